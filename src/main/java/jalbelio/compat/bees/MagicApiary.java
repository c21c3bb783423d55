/*
 * Implements the magic apiary as a block entity that is both a twelve-slot container and a
 * Forestry bee housing, with Forestry's BeekeepingLogic built around this object. One inventory
 * list is shared by the container methods, getQueen, boostFlags and NBT save and load. Device is
 * the block that creates it. On the server it opens the menu when the FORESTRY_BEES feature group
 * is enabled, and it drops the contents when the block is replaced.
 */
package jalbelio.compat.bees;

import java.util.function.Consumer;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.apiculture.IBeeHousingInventory;
import forestry.api.apiculture.IBeekeepingLogic;
import forestry.apiculture.BeekeepingLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import jalbelio.FutureFeatures;

/**
 * Holds Forestry's apiary layout: queen 0, drone 1, products 2-8 and frames 9-11. The menu opens
 * with this block's position in its buffer.
 */
public class MagicApiary extends BaseContainerBlockEntity implements IBeeHousing, IBeeHousingInventory {
    /**
     * This list always has twelve entries and is never null-filled. m_142466_ swaps in a fresh
     * twelve-entry list before loading.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(12, ItemStack.f_41583_);
    /**
     * Built once with this object as its IBeeHousing and returned unchanged by getBeekeepingLogic.
     * It is never replaced, not even when NBT is loaded.
     */
    private final IBeekeepingLogic logic = new BeekeepingLogic(this);

    public MagicApiary(BlockPos pos, BlockState state) {
        super(BeeAuraContent.APIARY_TILE.get(), pos, state);
    }

    public IBeekeepingLogic getBeekeepingLogic() {
        return logic;
    }

    /**
     * Bit i is set while frame slot i holds a frame, so the flags fit the 16 bits a DataSlot
     * syncs.
     */
    public int boostFlags() {
        // Example: frames in slots 9 and 11 but not 10 give 0b101, which is 5. MagicApiaryScreen
        // then shows its Integer.bitCount, 2.
        int flags = 0;
        for (int i = 0; i < 3; i++)
            if (!items.get(9 + i).m_41619_()) flags |= 1 << i;
        return flags;
    }

    @Override
    public IBeeHousingInventory getBeeInventory() {
        // The block entity serves as its own bee inventory, so Forestry is handed the same
        // twelve-slot list the menu uses.
        return this;
    }

    @Override
    public ItemStack getQueen() {
        return items.get(0);
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("block.jalbelio.magic_apiary");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inv) {
        return new MagicApiaryMenu(id, inv, this);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        m_6596_();
    }

    @Override
    public ItemStack m_7407_(int slot, int amt) {
        ItemStack result = ContainerHelper.m_18969_(items, slot, amt);
        // The block entity is marked changed only when something was actually taken. A take from
        // an empty slot, or of zero items, leaves it unmarked.
        if (!result.m_41619_()) m_6596_();
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6211_() {
        items.clear();
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return Container.m_272074_(this, player);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh list comes first because ContainerHelper fills only the slots present in the
        // tag. Reusing the old list would keep stale stacks in slots the tag leaves out.
        items = NonNullList.m_122780_(12, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
    }

    public static class Device extends BaseEntityBlock {

        public Device() {
            super(BlockBehaviour.Properties.m_284310_().m_60978_(2));
        }

        @Override
        public RenderShape m_7514_(BlockState state) {
            return RenderShape.MODEL;
        }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) {
            return new MagicApiary(pos, state);
        }

        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // With the FORESTRY_BEES group off, the block passes, so no menu opens and the click
            // is left to other handling.
            if (!FutureFeatures.Group.FORESTRY_BEES.enabled())
                return InteractionResult.PASS;
            // Only a server player opens the screen, and only when a MagicApiary is at this
            // position.
            if (player instanceof ServerPlayer serverPlayer && level.m_7702_(pos) instanceof MagicApiary apiary)
                NetworkHooks.openScreen(serverPlayer, apiary, (Consumer<FriendlyByteBuf>) buf -> buf.m_130064_(pos));
            return InteractionResult.m_19078_(level.f_46443_);
        }

        @Override
        public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
            // Bees and products drop when the block itself is replaced, not on a state change.
            if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof MagicApiary apiary)
                Containers.m_19002_(level, pos, apiary);
            // Contents drop before super runs, while the block entity can still be looked up at
            // pos.
            super.m_6810_(state, level, pos, next, moving);
        }
    }
}
