/*
 * Declares the magic apiary's block, block entity type and menu type in this class's own deferred
 * registers, and adds its block item to a register passed in. The RegistryObjects resolve lazily:
 * the block entity type and the block item look up APIARY only when their suppliers run during
 * registration. register must be called with the mod event bus; until then none of the three
 * registers is attached and nothing here resolves.
 */
package jalbelio.compat.bees;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The magic apiary: its block, block entity, item and menu.
 */
public final class BeeAuraContent {
    private static final String MOD = "jalbelio";
    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, MOD);
    private static final DeferredRegister<BlockEntityType<?>> TILES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD);
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD);
    public static final RegistryObject<MagicApiary.Device> APIARY = BLOCKS.register("magic_apiary",
            MagicApiary.Device::new);
    public static final RegistryObject<BlockEntityType<MagicApiary>> APIARY_TILE = TILES.register(
            "magic_apiary", () -> BlockEntityType.Builder.m_155273_(MagicApiary::new,
                    APIARY.get()).m_58966_(null));
    public static final RegistryObject<MenuType<MagicApiaryMenu>> APIARY_MENU = MENUS.register(
            "magic_apiary", () -> IForgeMenuType.create(MagicApiaryMenu::fromNetwork));

    private BeeAuraContent() {
    }

    public static void register(DeferredRegister<Item> items, IEventBus bus) {
        items.register("magic_apiary", () -> new BlockItem(APIARY.get(), new Item.Properties()));
        BLOCKS.register(bus);
        TILES.register(bus);
        MENUS.register(bus);
    }
}
