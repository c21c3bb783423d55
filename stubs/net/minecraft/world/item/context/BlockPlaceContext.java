// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.context.BlockPlaceContext: where a block would be placed, replacing the clicked one when it can.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        super(player.m_9236_(), player, hand, stack, hit);
        relativePos = hit.m_82425_().m_121945_(hit.m_82434_());
        replaceClicked = player.m_9236_().m_8055_(hit.m_82425_()).m_60629_(this);
    }

    @Override public BlockPos m_8083_() { return replaceClicked ? super.m_8083_() : relativePos; }
    public boolean m_7058_() { return replaceClicked; }
}
