// Stand-in for Create's com.simibubi.create.content.schematics.SchematicPrinter: which blocks print after the rest of their layer.
package com.simibubi.create.content.schematics;

import net.minecraft.world.level.block.state.BlockState;

public class SchematicPrinter {
    /** Blocks with a block entity wait until their neighbours stand. */
    public static boolean shouldDeferBlock(BlockState state) {
        return state.m_155947_();
    }
}
