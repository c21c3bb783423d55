// Stand-in for the host mod's tc4revival.content.LegacyOreBlock: an ore carrying its old metadata (infused ores are shard metadata + 1).
package tc4revival.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class LegacyOreBlock extends Block {
    private final int metadata;

    public LegacyOreBlock(int metadata) {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(1.5f));
        this.metadata = metadata;
    }

    public int metadata() { return metadata; }
}
