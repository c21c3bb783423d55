// Stand-in for the host mod's thaumcraft.api.wands.placement.PlacementSettings: a placing focus's shape and size, kept in a wand sub-tag ("mode", "size").
package thaumcraft.api.wands.placement;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PlacementSettings {
    public enum Mode { PLANE, LINE, CUBE }

    public static final int MAX_SIZE = 4;

    public static Mode mode(ItemStack wand, String settingsKey) {
        CompoundTag tag = wand.m_41737_(settingsKey);
        return Mode.values()[tag == null ? 0 : Math.floorMod(tag.m_128451_("mode"), Mode.values().length)];
    }

    /** Half the shape's width; 1 until toggled. */
    public static int size(ItemStack wand, String settingsKey) {
        CompoundTag tag = wand.m_41737_(settingsKey);
        return tag == null || !tag.m_128441_("size") ? 1 : tag.m_128451_("size");
    }

    /** Shifted cycles the size over 0..MAX_SIZE, otherwise the mode; tells the player the new setting. */
    public static void toggle(ItemStack wand, String settingsKey, boolean shifted, Player player) {
        if (shifted) {
            int size = (size(wand, settingsKey) + 1) % (MAX_SIZE + 1);
            wand.m_41698_(settingsKey).m_128405_("size", size);
            player.m_5661_(Component.m_237110_("thaumcraft.placement.size", size), true);
        } else {
            Mode mode = Mode.values()[(mode(wand, settingsKey).ordinal() + 1) % Mode.values().length];
            wand.m_41698_(settingsKey).m_128405_("mode", mode.ordinal());
            player.m_5661_(Component.m_237115_("thaumcraft.placement.mode." + mode.name().toLowerCase(java.util.Locale.ROOT)), true);
        }
    }
}
