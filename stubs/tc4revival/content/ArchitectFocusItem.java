// Stand-in for the host mod's tc4revival.content.ArchitectFocusItem: a focus with a sized selection area kept on the wand ("aread", "areax/y/z").
package tc4revival.content;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public abstract class ArchitectFocusItem extends WandFocusItem {
    public abstract int maximumArea(ItemStack focus);

    /** Whether the area also has a height, which adds selection 3. */
    public abstract boolean volume();

    /** The selection: 0 sizes x and z together, 1 only x, 2 only z, 3 only y. */
    public int dimension(ItemStack wand) {
        CompoundTag tag = wand.m_41783_();
        return tag == null ? 0 : tag.m_128451_("aread");
    }

    public int area(ItemStack wand, char axis) {
        CompoundTag tag = wand.m_41783_();
        return tag == null ? 0 : tag.m_128451_("area" + axis);
    }

    /** Shifted cycles the selection; otherwise the selected sizes grow, wrapping over 0..maximumArea. */
    public void toggle(ItemStack wand, boolean shifted) {
        int dim = dimension(wand);
        CompoundTag tag = wand.m_41784_();
        if (shifted) {
            tag.m_128405_("aread", (dim + 1) % (volume() ? 4 : 3));
            return;
        }
        int sizes = maximumArea(attached(wand)) + 1;
        for (char axis : new char[] {'x', 'y', 'z'})
            if (selects(dim, axis)) tag.m_128405_("area" + axis, (area(wand, axis) + 1) % sizes);
    }

    public boolean showAxis(ItemStack wand, Direction face, Direction.Axis axis) {
        return selects(dimension(wand), Character.toLowerCase(axis.name().charAt(0)));
    }

    private static boolean selects(int dim, char axis) {
        return switch (dim) {
            case 0 -> axis != 'y';
            case 1 -> axis == 'x';
            case 2 -> axis == 'z';
            default -> axis == 'y';
        };
    }

    @Override
    public boolean toggle(ItemStack wand, ItemStack focus, ServerPlayer player, boolean shifted) {
        toggle(wand, shifted);
        return true;
    }
}
