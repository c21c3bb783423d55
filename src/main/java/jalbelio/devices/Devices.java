/*
 * Declares the automated crossbow's entity type, placing item and menu type, plus the pattern
 * crafter's block and block entity type. register attaches the deferred registers to the mod bus.
 * CrossbowItem spawns AutomatedCrossbow entities. CrafterBlock routes plain clicks to cyclePreset,
 * wand clicks caught by wandClick to setNext, ticks to tick, and block replacement to dropPending.
 * Items go into LegacyContent.ITEMS, which this class never attaches to a bus.
 */
package jalbelio.devices;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import tc4revival.content.CastingWandItem;

import jalbelio.LegacyContent;

/** The automated crossbow with its menu and placing item, and the pattern crafter with its block item. */
public final class Devices {
    private static final String MOD = LegacyContent.MOD_ID;
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD);
    private static final DeferredRegister<BlockEntityType<?>> TILES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD);
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD);
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD);

    public static final RegistryObject<EntityType<AutomatedCrossbow>> CROSSBOW = ENTITIES.register("automated_crossbow",
            () -> EntityType.Builder.m_20704_(AutomatedCrossbow::new, MobCategory.MISC)
                    .m_20699_(0.8F, 0.9F).m_20702_(8).m_20712_(MOD + ":automated_crossbow"));
    /**
     * This item is added to LegacyContent.ITEMS as soon as Devices is initialised. The pattern
     * crafter's block item is added only when register runs.
     */
    public static final RegistryObject<Item> CROSSBOW_ITEM = LegacyContent.ITEMS.register("automated_crossbow",
            CrossbowItem::new);
    public static final RegistryObject<MenuType<CrossbowMenu>> CROSSBOW_MENU = MENUS.register("automated_crossbow",
            () -> IForgeMenuType.create(CrossbowMenu::new));
    public static final RegistryObject<CrafterBlock> CRAFTER = BLOCKS.register("pattern_crafter", CrafterBlock::new);
    public static final RegistryObject<BlockEntityType<PatternCrafter>> CRAFTER_TILE = TILES.register("pattern_crafter",
            () -> BlockEntityType.Builder.m_155273_(PatternCrafter::new, CRAFTER.get()).m_58966_(null));

    private Devices() {}

    public static void register(IEventBus bus) {
        // The supplier calls CRAFTER.get() only when items are registered, so the block must
        // already be registered by then.
        LegacyContent.ITEMS.register("pattern_crafter", () -> new BlockItem(CRAFTER.get(), new Item.Properties()));
        // Each register needs the mod bus passed here. Until register runs, none of these
        // RegistryObjects resolve.
        BLOCKS.register(bus);
        TILES.register(bus);
        MENUS.register(bus);
        ENTITIES.register(bus);
    }

    /** Places an automated crossbow on the clicked face, owned by the player who places it. */
    static class CrossbowItem extends Item {
        CrossbowItem() { super(new Item.Properties()); }

        @Override
        public InteractionResult m_6225_(UseOnContext context) {
            Level level = context.m_43725_();
            Player player = context.m_43723_();
            // Only the server spawns the turret and takes the item; the client just reports the
            // result.
            if (!level.f_46443_) {
                // The turret goes into the block beside the clicked face. Clicking the top of the
                // block at (3, 64, 7) spawns it at (3.5, 65, 7.5).
                BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
                level.m_7967_(new AutomatedCrossbow(level, player, pos.m_123341_() + .5, pos.m_123342_(), pos.m_123343_() + .5));
                // With a null player, one item is always used up. A player uses one up unless
                // m_150110_().f_35937_ is set.
                if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }
    }

    /**
     * Wand clicks enter the crafter's pattern, any other click cycles its presets. Its block entity
     * ticks on both sides: PatternCrafter.tick crafts on the server and spins on the client.
     */
    @Mod.EventBusSubscriber(modid = "jalbelio")
    public static class CrafterBlock extends BaseEntityBlock {
        public CrafterBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 10).m_60918_(SoundType.f_56742_)); }

        @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
        @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new PatternCrafter(pos, state); }

        @Override
        public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
            // The ticker is handed out only for CRAFTER_TILE. It ignores level, position and
            // state, and calls crafter.tick on both sides.
            return m_152132_(type, CRAFTER_TILE.get(), (tickLevel, pos, tickState, crafter) -> crafter.tick());
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // Presets change only on the server, with the clicking player passed along.
            if (!level.f_46443_ && level.m_7702_(pos) instanceof PatternCrafter crafter) crafter.cyclePreset(player);
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
            // Only when the block itself is replaced, not on a state change.
            if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof PatternCrafter crafter) crafter.dropPending();
            super.m_6810_(state, level, pos, next, moving);
        }

        /**
         * Wand clicks are taken here, before the block's and the wand's own use, since a sneaking
         * click with an item in hand never reaches m_6227_.
         */
        @SubscribeEvent
        public static void wandClick(PlayerInteractEvent.RightClickBlock event) {
            Level level = event.getLevel();
            // Every right click on any block reaches this handler. It returns at once unless a
            // CastingWandItem is in hand and a PatternCrafter sits at the position.
            if (!(event.getItemStack().m_41720_() instanceof CastingWandItem)
                    || !(level.m_7702_(event.getPos()) instanceof PatternCrafter crafter)) return;
            // The pattern changes only on the server, and the clicking hand is passed along.
            if (!level.f_46443_) crafter.setNext(event.getEntity(), event.getHand());
            event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
            // Cancelling on both sides stops the block's and the wand's own use. The result set
            // just before matches what m_6227_ returns.
            event.setCanceled(true);
        }
    }
}
