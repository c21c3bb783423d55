// Part of the host-mod stand-in: the host's aura node block entity, a vis store whose base the host sets through base().add(..).
package tc4revival.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import thaumcraft.api.nodes.VisStorageNode;

public class AuraNode extends VisStorageNode {
    public AuraNode(BlockPos pos, BlockState state) { super(TCItems.NODE_ENTITY.get(), pos, state); }
}
