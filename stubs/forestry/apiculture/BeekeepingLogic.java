// Stand-in for Forestry's forestry.apiculture.BeekeepingLogic: a housing's bee cycle; here it only reports the queen's remaining life.
package forestry.apiculture;

import forestry.api.apiculture.IBeeHousing;
import forestry.api.apiculture.IBeekeepingLogic;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class BeekeepingLogic implements IBeekeepingLogic {
    private final IBeeHousing housing;

    public BeekeepingLogic(IBeeHousing housing) {
        this.housing = housing;
    }

    /** Nothing is cached here: every call reads the queen again. */
    @Override
    public void clearCachedValues() {
    }

    /** The queen's "Health" as a percentage of its "MaxH"; 0 without a queen. */
    @Override
    public int getBeeProgressPercent() {
        ItemStack queen = housing.getBeeInventory().getQueen();
        CompoundTag tag = queen.m_41783_();
        if (queen.m_41619_() || tag == null || tag.m_128451_("MaxH") <= 0)
            return 0;
        return tag.m_128451_("Health") * 100 / tag.m_128451_("MaxH");
    }
}
