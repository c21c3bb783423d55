// Stand-in for AE2's appeng.api.networking.IGridNode: a device's connection to its grid.
package appeng.api.networking;

public interface IGridNode {
    boolean isActive();

    IGrid getGrid();
}
