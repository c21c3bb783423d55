// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.BedBlock: a two-block structure (only its type is checked).
package net.minecraft.world.level.block;

/**
 * No state properties here.
 */
public class BedBlock extends Block {
    public BedBlock(Properties properties) { super(properties); }
}
