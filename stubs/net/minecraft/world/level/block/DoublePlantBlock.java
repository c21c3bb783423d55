// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.DoublePlantBlock: a two-block structure (only its type is checked).
package net.minecraft.world.level.block;

/**
 * No half property here.
 */
public class DoublePlantBlock extends Block {
    public DoublePlantBlock(Properties properties) { super(properties); }
}
