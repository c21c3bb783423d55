// Stand-in for Forge EventBus 6's net.minecraftforge.eventbus.api.Event: base event with cancellation.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCancelable() { return getClass().isAnnotationPresent(Cancelable.class); }

    public boolean isCanceled() { return canceled; }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) throw new UnsupportedOperationException("Event " + getClass().getName() + " is not cancelable");
        canceled = cancel;
    }

    /**
     * Forge's Result also has ALLOW; only DENY and DEFAULT exist here.
     */
    public enum Result { DENY, DEFAULT }
}
