// Stand-in for the host mod's tc4revival.content.EssenceCrystalItem: a crystal whose aspects are stored on the stack ("Aspects").
package tc4revival.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;

public class EssenceCrystalItem extends Item {
    public EssenceCrystalItem() { super(new Item.Properties()); }

    /** count crystals of one aspect each. */
    public ItemStack of(Aspect aspect, int count) {
        ItemStack stack = new ItemStack(this, count);
        stack.m_41698_("Aspects").m_128405_(aspect.tag(), 1);
        return stack;
    }

    public AspectAmounts storedAspects(ItemStack stack) {
        AspectAmounts out = new AspectAmounts();
        CompoundTag tag = stack.m_41737_("Aspects");
        if (tag != null)
            for (String key : tag.m_128431_()) TCAspects.catalog().find(key).ifPresent(a -> out.add(a, tag.m_128451_(key)));
        return out;
    }
}
