/*
 * Registers one plain item per comb id into the given item register, each with default properties.
 */
package jalbelio.compat.bees;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;

/**
 * Each id is also a key of /jalbelio/bee_sprite_colors.json, which LegacyBeeResources tints into
 * its texture.
 */
public final class MagicBeeProducts {
    private static final List<String> COMBS = List.of("aer_comb", "ignis_comb", "aqua_comb", "terra_comb",
            "ordo_comb", "perditio_comb");

    private MagicBeeProducts() {
    }

    public static void register(DeferredRegister<Item> items) {
        // A repeated id would register the same name twice, which DeferredRegister rejects.
        for (String id : COMBS)
            items.register(id, () -> new Item(new Item.Properties()));
    }
}
