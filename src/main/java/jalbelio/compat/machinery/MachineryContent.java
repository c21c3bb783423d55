/*
 * Offers a register hook with an item register and the mod bus. Both are left untouched, so
 * calling it registers no item and subscribes no listener.
 */
package jalbelio.compat.machinery;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public final class MachineryContent {
    private MachineryContent() {
    }

    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        // This mod defines no Modular Machinery ports or requirements and that mod's API is not
        // available here, so nothing is registered.
    }
}
