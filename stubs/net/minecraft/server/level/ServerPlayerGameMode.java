// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.ServerPlayerGameMode: a player's game mode and its use-item flows.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerPlayerGameMode {
    GameType mode = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {}

    public GameType m_9290_() { return mode; }

    /** Right-click in the air: the item's use, whose returned stack replaces the held one (creative keeps the count). */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // Unlike Forge, no RightClickItem event is posted and item cooldowns are not checked here.
        if (mode == GameType.SPECTATOR) return InteractionResult.PASS;
        int count = stack.m_41613_();
        InteractionResultHolder<ItemStack> result = stack.m_41682_(level, player, hand);
        ItemStack after = result.m_19095_();
        if (after != stack) player.m_21008_(hand, after);
        // Creative restores only the count here. Minecraft also puts back the item's earlier
        // damage.
        if (mode == GameType.CREATIVE && after != ItemStack.f_41583_) after.m_41764_(count);
        if (after.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        return result.m_19089_();
    }

    /** Right-click on a block: the Forge event, then the block's use unless sneaking with an item, then the item's useOn. */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        PlayerInteractEvent.RightClickBlock event = ForgeHooks.onRightClickBlock(player, hand, pos, hit);
        if (event.isCanceled()) return event.getCancellationResult();
        // A spectator always gets PASS here, where Minecraft would first open the block's menu if
        // it has one.
        if (mode == GameType.SPECTATOR) return InteractionResult.PASS;
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        // The event's useBlock result and Forge's onItemUseFirst are ignored here.
        if (!(player.m_6144_() && holding)) {
            InteractionResult result = level.m_8055_(pos).m_60664_(level, player, hand, hit);
            if (result.m_19077_()) return result;
        }
        if (stack.m_41619_() || event.getUseItem() == Event.Result.DENY) return InteractionResult.PASS;
        int count = stack.m_41613_();
        InteractionResult result = stack.m_41661_(new UseOnContext(player, hand, hit));
        if (mode == GameType.CREATIVE) stack.m_41764_(count);
        return result;
    }
}
