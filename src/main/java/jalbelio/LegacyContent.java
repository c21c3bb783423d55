package jalbelio;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * This is the shared item register. Compat classes add their entries to it before JalbeLio
 * attaches it to the bus.
 */
public final class LegacyContent {
    public static final String MOD_ID = "jalbelio";
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final RegistryObject<Item> QUARTZ_SLIVER = ITEMS.register("quartz_sliver",
        () -> new Item(new Item.Properties()));
    /**
     * This item is the remap target for the old thaumcraft brass ingot and the creative tab icon.
     */
    public static final RegistryObject<Item> BRASS = ITEMS.register("alchemical_brass_ingot",
        () -> new Item(new Item.Properties()));
}
