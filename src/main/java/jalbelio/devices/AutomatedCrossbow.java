/*
 * Implements a placed crossbow turret as an entity that is also a one-slot container and a menu
 * provider. Each server tick counts cooldown down. When the count runs out with ammunition loaded,
 * target picks a candidate and fire launches one arrow out of the slot. The owner UUID is set once
 * at placement and saved with the ammunition in NBT. It decides allies, who may open the menu, and
 * what is stamped on each arrow.
 */
package jalbelio.devices;

import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A crossbow turret with one ammunition slot. It shoots its arrows at the nearest hostile mob it
 * sees in range, owns every arrow it fires and stamps it with its owner for CrossbowSafety.
 */
public class AutomatedCrossbow extends Entity implements Container, MenuProvider {
    /**
     * Measured in blocks. The search box grows by this amount on every side, and the distance
     * filter compares squared distance with RANGE * RANGE, which is 256.
     */
    private static final double RANGE = 16;
    @Nullable private UUID owner;
    private ItemStack ammo = ItemStack.f_41583_;
    /**
     * Counts ticks until the next look for a target. It is not written to NBT, so a reloaded
     * turret starts at 0 and can act on its first tick.
     */
    private int cooldown;

    public AutomatedCrossbow(EntityType<? extends AutomatedCrossbow> type, Level level) { super(type, level); }

    AutomatedCrossbow(Level level, @Nullable Player placer, double x, double y, double z) {
        this(Devices.CROSSBOW.get(), level);
        // A null placer leaves the turret ownerless, so m_7307_ falls back to the default check
        // and no player can open it.
        owner = placer == null ? null : placer.m_20148_();
        m_6034_(x, y, z);
    }

    /** Plain arrows are its ammunition. */
    public static boolean accepts(ItemStack stack) { return stack.m_150930_(Items.f_42412_); }

    @Override protected void m_8097_() {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    @Override public boolean m_6087_() { return true; }

    @Override public void m_8119_() {
        super.m_8119_();
        // Short-circuiting keeps cooldown frozen on the client and whenever ammo.m_41619_() holds.
        // Example: a shot sets cooldown to 20, the next tick brings it to 19, and the twentieth
        // tick brings it to 0, which passes.
        if (m_9236_().f_46443_ || ammo.m_41619_() || --cooldown > 0) return;
        LivingEntity target = target();
        // With no target it looks again after 5 ticks; after a shot it reloads for 20.
        cooldown = target == null ? 5 : 20;
        if (target != null) fire(target);
    }

    @Nullable private LivingEntity target() {
        Vec3 eye = m_146892_();
        LivingEntity best = null;
        // The search box is a cube, so the squared-distance test trims its corners. Anything
        // m_7307_ treats as an ally is never chosen.
        for (LivingEntity mob : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(RANGE),
                mob -> mob instanceof Enemy && mob.m_6084_() && !m_7307_(mob) && m_20280_(mob) <= RANGE * RANGE))
            if ((best == null || m_20280_(mob) < m_20280_(best)) && m_9236_().m_45547_(new ClipContext(eye, mob.m_146892_(),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS)
                best = mob;
        return best;
    }

    private void fire(LivingEntity target) {
        Vec3 eye = m_146892_(), aim = target.m_20191_().m_82399_().m_82546_(eye);
        // This turns the turret to face its target. A target straight along +z gives atan2(0, z),
        // which is 0 degrees; a target along +x gives -90.
        m_146922_((float) Math.toDegrees(Math.atan2(-aim.f_82479_, aim.f_82481_)));
        Arrow arrow = new Arrow(m_9236_(), eye.f_82479_, eye.f_82480_, eye.f_82481_);
        arrow.m_5602_(this);
        // An ownerless turret stamps nothing, so CrossbowSafety finds no OWNER entry on its
        // arrows.
        if (owner != null) arrow.getPersistentData().m_128362_(CrossbowSafety.OWNER, owner);
        // The arrow came out of the slot, so it can be picked up again.
        arrow.f_36705_ = AbstractArrow.Pickup.ALLOWED;
        // Aims higher by a fifth of the horizontal distance to make up for the drop.
        arrow.m_6686_(aim.f_82479_, aim.f_82480_ + Math.sqrt(aim.f_82479_ * aim.f_82479_ + aim.f_82481_ * aim.f_82481_) * .2,
                aim.f_82481_, 1.6F, 1);
        m_9236_().m_7967_(arrow);
        ammo.m_41774_(1);
    }

    /** Allied with its owner, the owner's pets and whoever the owner is allied with. */
    @Override public boolean m_7307_(Entity other) {
        if (owner == null) return super.m_7307_(other);
        if (owner.equals(other.m_20148_()) || other instanceof OwnableEntity pet && owner.equals(pet.m_21805_())) return true;
        // The owner is looked up in this level only. If m_46003_ returns null, only the default
        // alliance check remains.
        Player player = m_9236_().m_46003_(owner);
        return player != null && player.m_7307_(other) || super.m_7307_(other);
    }

    /** Only the owner opens it; the buffer carries the entity id that CrossbowMenu reads back. */
    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // An ownerless turret has a null owner, and equals against null is false, so everyone gets
        // PASS.
        if (!player.m_20148_().equals(owner)) return InteractionResult.PASS;
        if (player instanceof ServerPlayer serverPlayer)
            NetworkHooks.openScreen(serverPlayer, this, (Consumer<FriendlyByteBuf>) buf -> buf.writeInt(m_19879_()));
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return new CrossbowMenu(id, inventory, this); }
    @Override public Component m_5446_() { return Component.m_237115_("entity.jalbelio.automated_crossbow"); }

    @Override public int m_6643_() { return 1; }
    @Override public boolean m_7983_() { return ammo.m_41619_(); }
    @Override public ItemStack m_8020_(int slot) { return slot == 0 ? ammo : ItemStack.f_41583_; }
    /**
     * The removed stack comes from ammo.m_41620_ on the slot's own stack. Any other slot number
     * yields the empty stack and changes nothing.
     */
    @Override public ItemStack m_7407_(int slot, int amount) { return slot == 0 ? ammo.m_41620_(amount) : ItemStack.f_41583_; }
    @Override public ItemStack m_8016_(int slot) {
        ItemStack taken = m_8020_(slot);
        if (slot == 0) ammo = ItemStack.f_41583_;
        return taken;
    }
    @Override public void m_6836_(int slot, ItemStack stack) { if (slot == 0) ammo = stack; }
    /**
     * There is nothing to flag here: the slot lives in the entity itself and is saved by m_7380_.
     */
    @Override public void m_6596_() {}
    /**
     * This is squared distance, so 64 means within 8 blocks, and it counts only while m_6084_
     * holds.
     */
    @Override public boolean m_6542_(Player player) { return m_6084_() && player.m_20280_(this) <= 64; }
    @Override public void m_6211_() { ammo = ItemStack.f_41583_; }
    @Override public boolean m_7013_(int slot, ItemStack stack) { return accepts(stack); }

    @Override protected void m_7380_(CompoundTag tag) {
        if (owner != null) tag.m_128362_("Owner", owner);
        tag.m_128365_("Ammo", ammo.m_41739_(new CompoundTag()));
    }

    @Override protected void m_7378_(CompoundTag tag) {
        // The Owner key is optional, matching m_7380_, which writes it only for an owned turret.
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        ammo = ItemStack.m_41712_(tag.m_128469_("Ammo"));
    }
}
