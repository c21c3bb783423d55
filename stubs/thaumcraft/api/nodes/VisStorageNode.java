// Stand-in for the host mod's thaumcraft.api.nodes.VisStorageNode: a block entity storing vis per aspect up to its base.
package thaumcraft.api.nodes;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;

public abstract class VisStorageNode extends BlockEntity {
    private final AspectAmounts base = new AspectAmounts(), aspects = new AspectAmounts();

    protected VisStorageNode(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    /** The most the node holds of each aspect. */
    public AspectAmounts base() { return base; }

    /** The current charge. */
    public AspectAmounts aspects() { return aspects; }

    /** Adds up to amount, never above base; returns what was added. */
    public int addCharge(Aspect aspect, int amount) {
        int added = Math.max(0, Math.min(amount, base.amount(aspect) - aspects.amount(aspect)));
        aspects.add(aspect, added);
        m_6596_();
        return added;
    }

    /** Takes all of amount, or nothing. */
    public boolean take(Aspect aspect, int amount) {
        if (amount < 0 || aspects.amount(aspect) < amount) return false;
        aspects.add(aspect, -amount);
        m_6596_();
        return true;
    }

    public void sync() {
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Base", write(base));
        tag.m_128365_("Aspects", write(aspects));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        read(tag.m_128469_("Base"), base);
        read(tag.m_128469_("Aspects"), aspects);
    }

    private static CompoundTag write(AspectAmounts amounts) {
        CompoundTag tag = new CompoundTag();
        amounts.view().forEach((a, n) -> tag.m_128405_(a.tag(), n));
        return tag;
    }

    private static void read(CompoundTag tag, AspectAmounts into) {
        for (Aspect a : into.aspects().toArray(new Aspect[0])) into.add(a, -into.amount(a));
        for (String key : tag.m_128431_()) TCAspects.catalog().find(key).ifPresent(a -> into.add(a, tag.m_128451_(key)));
    }
}
