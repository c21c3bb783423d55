// Stand-in for Forge 47's net.minecraftforge.common.capabilities.ForgeCapabilities: the built-in capability tokens.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    /**
     * Built directly in this stub. Forge obtains these tokens from its CapabilityManager.
     */
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("IItemHandler");
    public static final Capability<IFluidHandler> FLUID_HANDLER = new Capability<>("IFluidHandler");
}
