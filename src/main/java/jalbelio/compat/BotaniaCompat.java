/*
 * Offers a register hook that takes the item register and the mod bus. Its body is empty, so
 * calling it at any time changes nothing.
 */
package jalbelio.compat;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

public final class BotaniaCompat {
    private BotaniaCompat() {
    }

    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        // This mod defines no Botania content and Botania's API is not available here, so nothing
        // is registered.
    }
}
