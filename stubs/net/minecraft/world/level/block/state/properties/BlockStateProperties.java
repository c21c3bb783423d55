// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.properties.BlockStateProperties: shared property constants.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/**
 * Holds only this one constant; the real class defines many more.
 */
public class BlockStateProperties {
    public static final DirectionProperty f_61372_ = DirectionProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH,
            Direction.WEST, Direction.UP, Direction.DOWN);
}
