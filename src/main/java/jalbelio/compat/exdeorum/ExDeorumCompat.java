/*
 * Offers a register hook with an item register and an event bus. Both are ignored, so calling it
 * adds no item, block or listener.
 */
package jalbelio.compat.exdeorum;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public final class ExDeorumCompat {
    private ExDeorumCompat() {
    }

    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        // This mod defines no Ex Deorum content and Ex Deorum's API is not available here, so
        // nothing is registered.
    }
}
