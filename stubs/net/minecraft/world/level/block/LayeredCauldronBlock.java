// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.LayeredCauldronBlock: a cauldron filled to LEVEL 1..3.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Has none of Minecraft's extinguishing, precipitation-filling or comparator behaviour; only
 * LEVEL.
 */
public class LayeredCauldronBlock extends Block {
    public static final IntegerProperty f_153514_ = IntegerProperty.m_61631_("level", 1, 3);

    public LayeredCauldronBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_153514_, 1));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_153514_); }
}
