// Stand-in for AE2's appeng.blockentity.misc.InterfaceBlockEntity: an ME interface block, alone on its own grid.
package appeng.blockentity.misc;

import appeng.helpers.InterfaceLogic;
import appeng.helpers.InterfaceLogicHost;
import appeng.me.Grid;
import appeng.me.GridNode;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class InterfaceBlockEntity extends BlockEntity implements InterfaceLogicHost {
    /**
     * Each interface gets its own grid here; AE2's joins the grid of adjacent cables.
     */
    private final InterfaceLogic logic = new InterfaceLogic(new GridNode(new Grid()));

    public InterfaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public InterfaceLogic getInterfaceLogic() {
        return logic;
    }
}
