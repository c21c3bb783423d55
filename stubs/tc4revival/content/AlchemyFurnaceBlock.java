// Stand-in for the host mod's tc4revival.content.AlchemyFurnaceBlock: base block of alchemical furnaces, lit while burning.
package tc4revival.content;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public abstract class AlchemyFurnaceBlock extends BaseEntityBlock {
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");

    protected AlchemyFurnaceBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(2.0f));
        m_49959_(m_49966_().m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(LIT);
    }
}
