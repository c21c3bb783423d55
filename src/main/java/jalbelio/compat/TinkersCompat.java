/*
 * Offers a register hook that takes the mod event bus. Its empty body subscribes and registers
 * nothing.
 */
package jalbelio.compat;

import net.minecraftforge.eventbus.api.IEventBus;

public final class TinkersCompat {
    private TinkersCompat() {
    }

    public static void register(IEventBus bus) {
        // This mod defines no Tinkers' materials or traits and Tinkers' API is not available here,
        // so nothing is registered.
    }
}
