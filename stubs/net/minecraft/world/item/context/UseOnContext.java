// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.context.UseOnContext: who used which item on which block face.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class UseOnContext {
    private static final Direction[] BY_YAW = { Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST };
    private final Level level;
    @Nullable private final Player player;
    private final InteractionHand hand;
    private final ItemStack itemStack;
    private final BlockHitResult hitResult;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) { this(player.m_9236_(), player, hand, player.m_21120_(hand), hit); }

    protected UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        itemStack = stack;
        hitResult = hit;
    }

    public Level m_43725_() { return level; }
    @Nullable public Player m_43723_() { return player; }
    public InteractionHand m_43724_() { return hand; }
    public ItemStack m_43722_() { return itemStack; }
    public BlockPos m_8083_() { return hitResult.m_82425_(); }
    public Direction m_43719_() { return hitResult.m_82434_(); }
    public Vec3 m_43720_() { return hitResult.m_82450_(); }
    public boolean m_43721_() { return hitResult.m_82436_(); }
    public Direction m_8125_() { return player == null ? Direction.NORTH : BY_YAW[(int) Math.floor(player.m_146908_() / 90 + .5) & 3]; }
}
