/*
 * Runs an autocaster turret. Each tick, once past the f_46443_ check, it charges the wand in slot
 * 0 from the wand in slot 1. When it is enabled, off cooldown and holding a wand AutocasterFoci
 * accepts, it aims its proxy player at the target AutocasterCombat picks and uses the wand through
 * that proxy. The switch and the target flags live in synced entity data, so the screen can read
 * them, and they are saved with the two slots. The proxy is made lazily and bound once, with a
 * predicate that reads the flags live.
 */
package jalbelio.autocaster;

import com.mojang.authlib.GameProfile;

import java.util.Map;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.network.NetworkHooks;

import tc4revival.aspect.TCAspects;
import tc4revival.content.CastingWandItem;
import tc4revival.content.ShardType;
import tc4revival.content.WandFocusItem;

import thaumcraft.api.wands.WandActors;

/**
 * A turret holding a wand (slot 0) and a battery (slot 1). While enabled it casts the wand's focus
 * at the nearest target its flags select, through a proxy player bound to it as the wand actor.
 */
public class AutocasterEntity extends Entity implements Container {
    /**
     * These synced values are defined in m_8097_ and must be changed only through setEnabled and
     * setTargetFlags, so every change goes through the entity data.
     */
    private static final EntityDataAccessor<Boolean> ENABLED =
            SynchedEntityData.m_135353_(AutocasterEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> FLAGS =
            SynchedEntityData.m_135353_(AutocasterEntity.class, EntityDataSerializers.f_135028_);
    /** Centivis per primal moved from the battery into the wand each tick. */
    private static final int CHARGE = 10;
    /**
     * Exactly two slots that are never resized: index 0 holds the wand and index 1 the battery,
     * matching m_6643_.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);
    /**
     * Set lazily by caster and kept for the entity's life. It is not saved, so a reloaded turret
     * builds a new proxy from the same GameProfile arguments.
     */
    private ServerPlayer proxy;
    /**
     * Ticks left before the next cast. It is not saved, so it restarts at zero after loading.
     */
    private int cooldown;

    public AutocasterEntity(EntityType<? extends AutocasterEntity> type, Level level) { super(type, level); }

    /** A new autocaster is on and aims at hostile monsters only. */
    @Override protected void m_8097_() {
        f_19804_.m_135372_(ENABLED, true);
        f_19804_.m_135372_(FLAGS, 1);
    }

    public boolean enabled() { return f_19804_.m_135370_(ENABLED); }
    public void setEnabled(boolean enabled) { f_19804_.m_135381_(ENABLED, enabled); }
    public int targetFlags() { return f_19804_.m_135370_(FLAGS); }
    /**
     * Only the low four bits are kept, one per target kind. Example: 17 becomes 1, hostiles only;
     * loaded values pass through the same mask.
     */
    public void setTargetFlags(int flags) { f_19804_.m_135381_(FLAGS, flags & 15); }

    /**
     * The proxy player that casts for this autocaster, made on first use. It never joins the
     * level or the player list; WandActors resolves it to this entity, and its spells strike only
     * the kinds the target flags select.
     */
    ServerPlayer caster() {
        // On a level that is not a ServerLevel nothing is made, and null is returned.
        if (proxy == null && m_9236_() instanceof ServerLevel level) {
            proxy = FakePlayerFactory.get(level, new GameProfile(m_20148_(), "[Autocaster]"));
            // The predicate reads targetFlags at each check, so flag changes apply without
            // rebinding. Example: with flags 3 an Animal passes (3 & 2) and a Player does not (3 &
            // 4 is 0).
            WandActors.bind(proxy, this, e -> (targetFlags() & AutocasterCombat.kind(e)) != 0);
        }
        return proxy;
    }

    @Override public void m_8119_() {
        super.m_8119_();
        // Charging, cooldown and casting all run only when f_46443_ is false.
        if (m_9236_().f_46443_) return;
        ItemStack wand = items.get(0);
        if (!(wand.m_41720_() instanceof CastingWandItem casting)) return;
        // Charging comes before the switch and cooldown checks, so a switched-off or cooling
        // turret still fills its wand from the battery.
        charge(casting, wand);
        // The cooldown counts down only while a casting wand sits in slot 0, since the return
        // above skips this line otherwise.
        if (cooldown > 0) cooldown--;
        if (!enabled() || cooldown > 0 || !AutocasterFoci.acceptsWand(wand)) return;
        ServerPlayer caster = caster();
        LivingEntity target = AutocasterCombat.target(this, caster, AutocasterFoci.range(wand));
        if (target == null) return;
        // The proxy's eye sits at this eye, looking at the target's centre, with the wand in hand.
        Vec3 eye = m_146892_(), look = target.m_20191_().m_82399_().m_82546_(eye).m_82541_();
        caster.m_146884_(eye.m_82520_(0, -caster.m_20192_(), 0));
        // Yaw and pitch are taken in degrees from the look vector. Looking along +z gives yaw 0,
        // along -x gives atan2(1, 0) = 90, and straight up gives pitch -90.
        caster.m_146922_((float) Math.toDegrees(Math.atan2(-look.f_82479_, look.f_82481_)));
        caster.m_146926_((float) Math.toDegrees(-Math.asin(look.f_82480_)));
        caster.m_21008_(InteractionHand.MAIN_HAND, wand);
        wand.m_41682_(m_9236_(), caster, InteractionHand.MAIN_HAND);
        // The focus's cooldown in ticks, at least one; acceptsWand passed, so it is a focus.
        ItemStack focus = WandFocusItem.attached(wand);
        // Example: a 1200 ms cooldown gives 24 ticks, while 30 ms gives 0 by integer division and
        // is raised to 1, so there is at most one cast per tick.
        cooldown = Math.max(1, ((WandFocusItem) focus.m_41720_()).cooldownMillis(focus) / 50);
    }

    /** Moves up to CHARGE centivis of each primal from a battery wand into the casting wand. */
    private void charge(CastingWandItem casting, ItemStack wand) {
        ItemStack battery = items.get(1);
        // With no wand in slot 1 there is no charging this tick.
        if (!(battery.m_41720_() instanceof CastingWandItem source)) return;
        for (ShardType shard : ShardType.values()) {
            var aspect = TCAspects.catalog().require(shard.aspect);
            // Each primal asks for at most CHARGE, capped by what the battery holds, and recharge
            // returns what the casting wand took. Example: battery 6, so it asks for 6; if the
            // wand takes 4, then 4 is drained.
            int added = casting.recharge(wand, aspect, Math.min(CHARGE, CastingWandItem.vis(battery, aspect)));
            // Only the amount actually added is drained, with the proxy as the consuming player,
            // so this is also where the proxy can first be made.
            if (added > 0) source.consumeForPlayer(battery, caster(), Map.of(aspect, added), false, false, true);
        }
    }

    @Override public boolean m_6087_() { return !m_213877_(); }

    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Only a ServerPlayer opens the screen. The int written to the buffer goes to the
        // client-side AutocasterMenu that IForgeMenuType.create builds.
        if (player instanceof ServerPlayer sp) NetworkHooks.openScreen(sp, new MenuProvider() {
            public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player user) {
                return new AutocasterMenu(id, inventory, AutocasterEntity.this);
            }

            public Component m_5446_() { return Component.m_237115_("entity.jalbelio.autocaster"); }
        }, buffer -> buffer.writeInt(m_19879_()));
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    @Override protected void m_7380_(CompoundTag tag) {
        ContainerHelper.m_18973_(tag, items);
        // The keys Enabled and Targets must match the names m_7378_ reads.
        tag.m_128379_("Enabled", enabled());
        tag.m_128405_("Targets", targetFlags());
    }

    @Override protected void m_7378_(CompoundTag tag) {
        ContainerHelper.m_18980_(tag, items);
        setEnabled(tag.m_128471_("Enabled"));
        // Loaded flags go through setTargetFlags, so the saved value is masked to four bits again.
        setTargetFlags(tag.m_128451_("Targets"));
    }

    /**
     * The Container view exposes the same two slots as items; an index other than 0 or 1 throws
     * from the list.
     */
    public int m_6643_() { return 2; }
    public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    public ItemStack m_8020_(int slot) { return items.get(slot); }
    public ItemStack m_7407_(int slot, int amount) { return ContainerHelper.m_18969_(items, slot, amount); }
    public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
    public void m_6596_() {}
    /** Usable while it stands and the player is within 8 blocks. */
    public boolean m_6542_(Player player) { return !m_213877_() && player.m_20280_(this) <= 64; }
    public void m_6211_() { items.clear(); }
}
