/*
 * Offers a register hook that takes an item register. The body is empty, so the register passed in
 * is left untouched.
 */
package jalbelio.compat;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;

public final class EvilCraftCompat {
    private EvilCraftCompat() {
    }

    public static void register(DeferredRegister<Item> items) {
        // This mod defines no EvilCraft content and EvilCraft's API is not available here, so
        // nothing is registered.
    }
}
