// Stand-in for Forge 47's net.minecraftforge.client.event.InputEvent: player input events.
package net.minecraftforge.client.event;

import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    /** Fired when the attack, use or pick key acts; cancelling it stops the vanilla action. */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final boolean useItem;
        private final InteractionHand hand;

        public InteractionKeyMappingTriggered(boolean useItem, InteractionHand hand) {
            this.useItem = useItem;
            this.hand = hand;
        }

        public boolean isUseItem() { return useItem; }
        public InteractionHand getHand() { return hand; }
        /**
         * Ignored in this stub. In Forge it decides whether the hand swings when the event is
         * cancelled.
         */
        public void setSwingHand(boolean value) {}
    }
}
