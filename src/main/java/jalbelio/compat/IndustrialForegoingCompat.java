/*
 * Offers a register hook that takes the mod event bus. The body is empty, so the bus is left
 * untouched.
 */
package jalbelio.compat;

import net.minecraftforge.eventbus.api.IEventBus;

public final class IndustrialForegoingCompat {
    private IndustrialForegoingCompat() {
    }

    public static void register(IEventBus bus) {
        // This mod defines no Industrial Foregoing content and that mod's API is not available
        // here, so nothing is registered.
    }
}
