/*
 * Wraps one fluid handler query. It looks up the target block entity's fluid capability without a
 * side and offers it water, as a dry run or for real, and returns how much was accepted.
 */
package jalbelio.expansion;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/// The block entities the everfull urn pushes water into.
final class UrnRecipients {
    private UrnRecipients() {
    }

    /**
     * Water in mB that the target's unsided fluid handler takes, simulated unless execute; 0 when
     * there is no target or no handler.
     */
    static int fill(@Nullable BlockEntity target, int amount, boolean execute) {
        // A null target and a target without the capability both leave handler null, which gives 0
        // below.
        IFluidHandler handler = target == null ? null
            : target.getCapability(ForgeCapabilities.FLUID_HANDLER).orElse(null);
        // SIMULATE reports the accepted amount without changing the tank; EXECUTE fills it.
        return handler == null ? 0 : handler.fill(new FluidStack(Fluids.f_76193_, amount),
            execute ? IFluidHandler.FluidAction.EXECUTE : IFluidHandler.FluidAction.SIMULATE);
    }
}
