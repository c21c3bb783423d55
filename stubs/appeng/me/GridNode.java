// Stand-in for AE2's appeng.me.GridNode: a device's node on a grid, active while the grid has energy.
package appeng.me;

import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;

public class GridNode implements IGridNode {
    private final Grid grid;

    public GridNode(Grid grid) {
        this.grid = grid;
    }

    @Override
    public boolean isActive() {
        return grid.powered();
    }

    @Override
    public IGrid getGrid() {
        return grid;
    }
}
