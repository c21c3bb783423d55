// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate: a structure file's size, palette and blocks.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.block.Block;

public class StructureTemplate {
    private static final String[] LISTS = { "size", "palette", "palettes", "blocks" };
    private static final int[] TYPES = { 3, 10, 9, 10 };
    private Vec3i size = new Vec3i(0, 0, 0);
    private final ListTag[] lists = new ListTag[LISTS.length];

    public Vec3i m_163801_() { return size; }

    /** Reads a structure file: its size, and the palette(s) and blocks kept as written. */
    public void load(HolderGetter<Block> blocks, CompoundTag tag) {
        // Entities in the tag are never read here, unlike the real load.
        for (int i = 0; i < LISTS.length; i++) lists[i] = tag.m_128437_(LISTS[i], TYPES[i]);
        ListTag dims = lists[0];
        size = dims.size() == 3 ? new Vec3i(dims.m_128763_(0), dims.m_128763_(1), dims.m_128763_(2)) : new Vec3i(0, 0, 0);
    }

    /**
     * Writes back only the four stored lists; the real save also writes entities and the data
     * version.
     */
    public CompoundTag m_74618_(CompoundTag tag) {
        for (int i = 0; i < LISTS.length; i++)
            if (lists[i] != null && !lists[i].isEmpty()) tag.m_128365_(LISTS[i], lists[i].m_6426_());
        return tag;
    }

    /** Where a template-local position lands after the settings' mirror and then its rotation about the origin (the default pivot). */
    public static BlockPos m_74563_(StructurePlaceSettings settings, BlockPos pos) {
        int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
        switch (settings.m_74401_()) {
            case LEFT_RIGHT -> z = -z;
            case FRONT_BACK -> x = -x;
            default -> {}
        }
        return switch (settings.m_74404_()) {
            case CLOCKWISE_90 -> new BlockPos(-z, y, x);
            case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
            default -> new BlockPos(x, y, z);
        };
    }
}
