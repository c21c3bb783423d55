// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.DoorBlock: a two-block structure (only its type is checked).
package net.minecraft.world.level.block;

/**
 * No state properties here.
 */
public class DoorBlock extends Block {
    public DoorBlock(Properties properties) { super(properties); }
}
