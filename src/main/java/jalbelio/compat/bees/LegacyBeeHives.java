/*
 * Offers a register hook with an item register and an event bus. Both are ignored, so calling it
 * adds no block, item or listener.
 */
package jalbelio.compat.bees;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public final class LegacyBeeHives {
    private LegacyBeeHives() {
    }

    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        // No hive is defined anywhere in this mod and Forestry's hive API is not available here,
        // so nothing is registered.
    }
}
