// Stand-in for AE2's appeng.helpers.InterfaceLogic: an interface's config slots and its grid node.
package appeng.helpers;

import javax.annotation.Nullable;

import appeng.api.networking.IGridNode;
import appeng.util.ConfigInventory;

public class InterfaceLogic {
    private final ConfigInventory config = new ConfigInventory(9);
    @Nullable
    private final IGridNode node;

    public InterfaceLogic(@Nullable IGridNode node) {
        this.node = node;
    }

    public ConfigInventory getConfig() {
        return config;
    }

    @Nullable
    public IGridNode getActionableNode() {
        return node;
    }
}
