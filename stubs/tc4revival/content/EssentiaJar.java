// Part of the host-mod stand-in: the host's essentia jar, holding up to 250 units of one aspect.
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.TCAspects;

public class EssentiaJar extends BlockEntity implements EssentiaSource {
    public static final int CAPACITY = 250;
    private Aspect aspect;
    private int amount;

    public EssentiaJar(BlockPos pos, BlockState state) { super(TCItems.JAR_ENTITY.get(), pos, state); }

    @Override
    public int containerContains(Aspect aspect) { return aspect != null && aspect.equals(this.aspect) ? amount : 0; }

    @Override
    public boolean takeFromContainer(Aspect aspect, int amount) {
        if (amount <= 0 || containerContains(aspect) < amount) return false;
        this.amount -= amount;
        if (this.amount == 0) this.aspect = null;
        m_6596_();
        return true;
    }

    /** Fills with what fits of amount; an empty jar takes any aspect. Returns the units accepted. */
    public int insert(Aspect aspect, int amount, boolean simulate) {
        if (aspect == null || this.aspect != null && !this.aspect.equals(aspect)) return 0;
        int accepted = Math.max(0, Math.min(amount, CAPACITY - this.amount));
        if (!simulate && accepted > 0) {
            this.aspect = aspect;
            this.amount += accepted;
            m_6596_();
        }
        return accepted;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (aspect != null) {
            tag.m_128359_("Aspect", aspect.tag());
            tag.m_128405_("Amount", amount);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        aspect = TCAspects.catalog().find(tag.m_128461_("Aspect")).orElse(null);
        amount = aspect == null ? 0 : tag.m_128451_("Amount");
    }
}
