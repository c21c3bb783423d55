// Stand-in for Forge 47's net.minecraftforge.fluids.FluidUtil: fills a held empty bucket from a block's fluid handler.
package net.minecraftforge.fluids;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;

/**
 * Unlike Forge's, which also empties containers into the handler and plays the fluid's fill sound,
 * this stub never plays a sound.
 */
public class FluidUtil {
    /** Only the empty-bucket direction: a full bucket of the handler's fluid is drained into it. */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, @Nullable Direction side) {
        ItemStack held = player.m_21120_(hand);
        BlockEntity tile = level.m_7702_(pos);
        if (tile == null || held.m_41720_() != Items.f_42446_) return false;
        IFluidHandler handler = tile.getCapability(ForgeCapabilities.FLUID_HANDLER, side).orElse(null);
        if (handler == null) return false;
        FluidStack simulated = handler.drain(1000, FluidAction.SIMULATE);
        Item filled = simulated.getFluid().m_6859_();
        if (simulated.getAmount() < 1000 || filled == Items.f_41852_) return false;
        handler.drain(1000, FluidAction.EXECUTE);
        if (held.m_41613_() == 1) player.m_21008_(hand, new ItemStack(filled));
        else {
            held.m_41774_(1);
            player.m_150109_().m_36054_(new ItemStack(filled));
        }
        return true;
    }
}
