// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player: inventory, abilities, open menu, experience and messages of a player.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /**
     * An empty menu with no slots here; Minecraft's inventory menu holds crafting, armor, offhand
     * and inventory slots.
     */
    public final AbstractContainerMenu f_36095_ = new AbstractContainerMenu(null, 0) {
        public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
        public boolean m_6875_(Player player) { return true; }
    };
    public AbstractContainerMenu f_36096_ = f_36095_;
    public int f_36078_;
    /** Host: chat lines and action-bar lines shown to this player, oldest first. */
    public final List<Component> messages = new ArrayList<>(), overlayMessages = new ArrayList<>();

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public Component m_7755_() { return Component.m_237113_(name); }
    public String m_6302_() { return name; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    @Override public float m_20192_() { return 1.62F; }
    @Override public void m_6135_() { super.m_6135_(); }

    /** Forge's player tick events wrap the tick. */
    @Override public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
    public double getBlockReach() { return m_7500_() ? 5 : 4.5; }

    public void m_5661_(Component message, boolean actionBar) { (actionBar ? overlayMessages : messages).add(message); }
    /**
     * Always true here; Minecraft refuses when both players share a team without friendly fire.
     */
    public boolean m_7099_(Player other) { return true; }
    /**
     * Ignores the stack; Minecraft also allows it without build rights when the stack's adventure
     * tags name the block.
     */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return abilities.mayBuild; }
    public boolean m_36187_(Level level, BlockPos pos, GameType mode) { return mode == GameType.SPECTATOR || mode == GameType.ADVENTURE && !abilities.mayBuild; }
    public void m_6749_(int levels) { f_36078_ = Math.max(0, f_36078_ + levels); }

    /**
     * Blocks every source for invulnerable players, unlike Minecraft, which lets sources that
     * bypass invulnerability through.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) { return !abilities.invulnerable && super.m_6469_(source, amount); }

    @Override public ItemStack m_21205_() { return inventory.m_36056_(); }
    @Override public ItemStack m_21206_() { return inventory.m_8020_(40); }
    @Override public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else inventory.m_6836_(40, stack);
    }

    public InteractionResult m_36346_(Entity entity, InteractionHand hand) { return m_5833_() ? InteractionResult.PASS : entity.m_6096_(this, hand); }

    /** Throws the stack from just below the eyes into the level. */
    @Nullable public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        // Spawns the item at rest with no pickup delay, unlike Minecraft, which throws it forward
        // and delays pickup.
        ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - .3, m_20189_(), stack);
        m_9236_().m_7967_(drop);
        return drop;
    }
}
