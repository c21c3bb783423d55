// Stand-in for the host mod's tc4revival.content.AlchemyFurnaceBlockEntity: burns fuel to smelt items into their aspects and exports them to the storage stacked above.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;

import thaumcraft.api.aspects.EssentiaStorageApi;

public class AlchemyFurnaceBlockEntity extends BlockEntity implements MenuProvider {
    /** Ticks one fuel item burns, and ticks one item takes at smelting speed 1. */
    public static final int BURN_TICKS = 1600, COOK_TICKS = 80;
    public static final int INPUT = 0, FUEL = 1;
    private final ItemStack[] items = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final AspectAmounts contents = new AspectAmounts();
    private int burn, burnTotal, cook;
    /** Slots: 0 burn time left, 1 burn time of the last fuel, 2 smelting progress, 3 ticks per item. */
    protected final ContainerData data = new ContainerData() {
        public int m_6413_(int index) {
            return switch (index) { case 0 -> burn; case 1 -> burnTotal; case 2 -> cook; default -> cookTime(); };
        }

        public void m_8050_(int index, int value) {
            if (index == 0) burn = value;
            else if (index == 1) burnTotal = value;
            else if (index == 2) cook = value;
        }

        public int m_6499_() { return 4; }
    };

    public AlchemyFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** Most aspects held before smelting stops. */
    public int capacity() { return 50; }

    /** Smelting runs this many times faster than COOK_TICKS per item. */
    protected double smeltingSpeed() { return 1.0; }

    /** Ticks between exports of one unit. */
    public int exportInterval() { return 20; }

    /** How many blocks above are searched for storage to export into. */
    public int alembicLimit() { return 5; }

    /** What the furnace keeps of one item's aspects. */
    protected AspectAmounts smeltedYield(AspectAmounts input) { return input; }

    public boolean burning() { return burn > 0; }

    public AspectAmounts contents() { return contents; }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        m_6596_();
    }

    private int cookTime() { return Math.max(1, (int) Math.round(COOK_TICKS / smeltingSpeed())); }

    public void tick() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        boolean was = burning();
        if (burn > 0) burn--;
        AspectAmounts in = TCAspects.of(items[INPUT]);
        boolean fits = in.total() > 0 && contents.total() + in.total() <= capacity();
        if (fits && burn == 0 && !items[FUEL].m_41619_()) {
            burn = burnTotal = BURN_TICKS;
            items[FUEL].m_41774_(1);
        }
        if (fits && burn > 0) {
            if (++cook >= cookTime()) {
                cook = 0;
                smeltedYield(in).view().forEach(contents::add);
                items[INPUT].m_41774_(1);
            }
        } else cook = 0;
        if (f_58857_.m_46467_() % exportInterval() == 0) export();
        if (was != burning() && m_58900_().m_60734_() instanceof AlchemyFurnaceBlock)
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(AlchemyFurnaceBlock.LIT, burning()), 3);
        m_6596_();
    }

    /** Moves one unit into the first storage above that takes one. */
    private void export() {
        for (int up = 1; up <= alembicLimit(); up++) {
            EssentiaStorageApi.Inventory target = EssentiaStorageApi.atInventory(f_58857_, f_58858_.m_7918_(0, up, 0));
            for (Aspect aspect : contents.aspects())
                if (target.insert(aspect, 1, false) > 0) {
                    contents.add(aspect, -1);
                    return;
                }
        }
    }

    @Override
    public Component m_5446_() { return Component.m_237115_("container.thaumcraft.alchemy_furnace"); }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return null; }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Input", items[INPUT].m_41739_(new CompoundTag()));
        tag.m_128365_("Fuel", items[FUEL].m_41739_(new CompoundTag()));
        CompoundTag aspects = new CompoundTag();
        contents.view().forEach((a, n) -> aspects.m_128405_(a.tag(), n));
        tag.m_128365_("Aspects", aspects);
        tag.m_128385_("Burn", new int[] {burn, burnTotal, cook});
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items[INPUT] = ItemStack.m_41712_(tag.m_128469_("Input"));
        items[FUEL] = ItemStack.m_41712_(tag.m_128469_("Fuel"));
        for (Aspect a : contents.aspects().toArray(new Aspect[0])) contents.add(a, -contents.amount(a));
        CompoundTag aspects = tag.m_128469_("Aspects");
        for (String key : aspects.m_128431_()) TCAspects.catalog().find(key).ifPresent(a -> contents.add(a, aspects.m_128451_(key)));
        int[] burnState = tag.m_128465_("Burn");
        if (burnState.length == 3) { burn = burnState[0]; burnTotal = burnState[1]; cook = burnState[2]; }
    }
}
