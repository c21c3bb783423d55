/*
 * A projectile entity that carries a paused spell payload and behaves according to the part of its
 * current design node. A PROJECTILE flies at speed/3 blocks per tick and resumes the spell through
 * FocusCasting at impact; option 1 bounces it off blocks, and options 2 and 3 make it home. A MINE
 * falls, arms where it lands and fires on entities that come near. A CLOUD stays put and
 * repeatedly affects entities within its radius and random nearby blocks until its duration ends.
 * The payload, age, arming and touch timers persist in the saved tag.
 */
package jalbelio.inscription;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import thaumcraft.api.wands.WandActors;

import jalbelio.FutureFeatures;
import jalbelio.autocaster.AutocasterCombat;
import jalbelio.autocaster.AutocasterEntity;

public class SpellCarrier extends Projectile {
    private FocusCasting.Payload spell;
    /**
     * armedAge stays at -1 until a mine lands, then counts the ticks since landing.
     */
    private int age, armedAge = -1;
    private LivingEntity homingTarget;
    /**
     * touched maps entity UUIDs to the age at which the cloud may affect them again.
     */
    private final Map<UUID, Integer> touched = new HashMap<>();

    public SpellCarrier(EntityType<? extends SpellCarrier> type, Level level) { super(type, level); }
    SpellCarrier(ServerLevel level, ServerPlayer caster, FocusCasting.Payload payload, FocusCasting.Frame frame) {
        this(FocalArts.CARRIER.get(), level);
        spell = payload;
        var node = payload.design().nodes().get(payload.node());
        var actor = WandActors.resolve(caster);
        // An autocaster actor becomes the owner itself; otherwise the casting player does.
        m_5602_(actor instanceof AutocasterEntity ? actor : caster);
        m_146884_(frame.origin().m_82549_(frame.direction().m_82490_(0.08)));
        m_20256_(switch (node.part()) {
            // Speed 3 gives 1 block per tick; CLOUD and any other part start at rest.
            case PROJECTILE -> frame.direction().m_82490_(node.value("speed")/3d);
            case MINE -> frame.direction().m_82490_(0.55);
            default -> Vec3.f_82478_;
        });
    }

    protected void m_8097_() {}
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel level)) return;
        ServerPlayer owner = AutocasterCombat.spellCaster(m_19749_());
        // Discarded when the payload or caster is missing, the caster is in another level, 1200
        // ticks have passed, or restoration is off.
        if (spell == null || owner == null || owner.m_9236_() != level || ++age > 1200 || !FutureFeatures.Group.RESTORATION.enabled()) { m_146870_(); return; }
        var node = spell.design().nodes().get(spell.node());
        // Clouds and armed mines never reach the flight code below.
        if (node.part() == FocusPart.CLOUD) { cloud(level, owner, node); return; }
        if (armedAge >= 0) { mine(level, owner, node); return; }

        Vec3 motion = m_20184_();
        int option = node.value("option");
        if (node.part() == FocusPart.PROJECTILE && option >= 2) {
            // The target is refreshed every 5 ticks (age 1, 6, 11…) within 16 blocks; option 3
            // picks friendly targets.
            if (age % 5 == 1) homingTarget = FocusCasting.findTarget(owner, this, option == 3, 16);
            if (homingTarget != null && homingTarget.m_6084_()) {
                Vec3 desired = homingTarget.m_20191_().m_82399_().m_82546_(m_20182_()).m_82541_();
                // Turns only partly toward the target: the unit heading plus 0.275 of the desired
                // direction, renormalised and rescaled so the speed stays at speed/3.
                motion = motion.m_82541_().m_82549_(desired.m_82490_(0.275)).m_82541_().m_82490_(node.value("speed")/3d);
            }
        }
        // Ends rather than fly into an unloaded position.
        if (!level.m_46805_(BlockPos.m_274446_(m_20182_().m_82549_(motion)))) { m_146870_(); return; }
        HitResult hit = FocusCasting.trace(owner, m_20182_(), motion, this);
        FocusCasting.sparkle(level, m_20182_(), spell.design().color(), 2, 0.035);
        if (hit.m_6662_() == HitResult.Type.MISS) {
            m_146884_(m_20182_().m_82549_(motion));
            // Each tick a mine keeps 99% of its speed and gains 0.035 downward.
            m_20256_(node.part() == FocusPart.MINE ? motion.m_82490_(0.99).m_82520_(0,-0.035,0) : motion);
        } else if (node.part() == FocusPart.MINE) {
            armedAge = 0;
            // Rests 0.025 blocks short of the hit point along its path.
            m_146884_(hit.m_82450_().m_82546_(motion.m_82541_().m_82490_(0.025)));
            m_20256_(Vec3.f_82478_);
        } else if (option == 1 && hit instanceof BlockHitResult bounce) {
            Vec3 normal = Vec3.m_82528_(bounce.m_82434_().m_122436_());
            // Mirror reflection off the struck face, damped by 0.9: motion (0.5, -0.5, 0) hitting
            // a floor with normal (0, 1, 0) becomes (0.45, 0.45, 0), length about 0.64, so it
            // flies on; below 0.2 it ends.
            Vec3 reflected = motion.m_82546_(normal.m_82490_(2*motion.m_82526_(normal))).m_82490_(0.9);
            if (reflected.m_82553_() < 0.2) { m_146870_(); return; }
            m_146884_(hit.m_82450_().m_82549_(normal.m_82490_(0.03)));
            m_20256_(reflected);
        } else {
            // Any other impact resumes the spell at the hit point along the flight direction, then
            // the carrier ends.
            FocusCasting.resume(owner, spell, new FocusCasting.Frame(hit.m_82450_(), motion.m_82541_(), hit));
            m_146870_();
        }
    }

    private void mine(ServerLevel level, ServerPlayer owner, FocusDesign.Node node) {
        // Acts only on every fifth tick; it sparkles from landing on, but checks for entities only
        // once armedAge reaches 40.
        if (++armedAge % 5 != 0) return;
        FocusCasting.sparkle(level, m_20182_(), spell.design().color(), 2, 0.1);
        if (armedAge < 40) return;
        boolean friends = node.value("target") == 1;
        // Living, non-spectator entities within 1 block whose friendliness matches the node's
        // target setting.
        var targets = level.m_6443_(LivingEntity.class, m_20191_().m_82400_(1),
                e -> e.m_6084_() && !e.m_5833_() && FocusCasting.friendly(owner, e) == friends);
        targets.forEach(e -> affect(owner, e));
        // One trigger affects every entity found, then the mine is gone.
        if (!targets.isEmpty()) m_146870_();
    }

    private void cloud(ServerLevel level, ServerPlayer owner, FocusDesign.Node node) {
        // duration is in seconds: 5 gives 100 ticks of the carrier's age.
        if (age > node.value("duration") * 20) { m_146870_(); return; }
        double radius = node.value("radius");
        // Radius 3 gives 12 particles spread 1.26, every other tick.
        if (age % 2 == 0) FocusCasting.sparkle(level, m_20182_(), spell.design().color(), (int)(4*radius), radius*0.42);
        if (age % 5 != 0) return;
        // Expired timers are dropped first, so those entities can be affected again at this pulse.
        touched.values().removeIf(until -> until <= age);
        for (LivingEntity target : level.m_6443_(LivingEntity.class,
                m_20191_().m_82400_(radius), e -> e.m_6084_() && !e.m_5833_()
                && m_20280_(e) <= radius*radius)) {
            // putIfAbsent affects each entity inside the sphere at most once per 40 ticks.
            if (touched.putIfAbsent(target.m_20148_(), age + 40) == null) affect(owner, target);
        }
        // Casts as many random rays as the radius, each ending inside the cube around the carrier;
        // every block hit resumes the spell there.
        for (int i = 0; i < radius; i++) {
            Vec3 end = m_20182_().m_82520_((f_19796_.m_188500_()*2-1)*radius,
                    (f_19796_.m_188500_()*2-1)*radius, (f_19796_.m_188500_()*2-1)*radius);
            BlockHitResult hit = level.m_45547_(new ClipContext(m_20182_(), end,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.SOURCE_ONLY, this));
            if (hit.m_6662_() == HitResult.Type.BLOCK) {
                FocusCasting.resume(owner, spell,
                        new FocusCasting.Frame(hit.m_82450_(), end.m_82546_(m_20182_()).m_82541_(), hit));
            }
        }
    }

    private void affect(ServerPlayer owner, LivingEntity target) {
        Vec3 point = target.m_20191_().m_82399_();
        FocusCasting.resume(owner, spell, new FocusCasting.Frame(point,
                point.m_82546_(m_20182_()).m_82541_(), new EntityHitResult(target, point)));
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (spell != null) tag.m_128365_("Spell", spell.save());
        tag.m_128405_("Age", age); tag.m_128405_("Armed", armedAge);
        var list = new ListTag();
        touched.forEach((id, until) -> { var entry = new CompoundTag(); entry.m_128362_("id", id); entry.m_128405_("until", until); list.add(entry); });
        tag.m_128365_("Touched", list);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        spell = FocusCasting.Payload.read(tag.m_128469_("Spell"));
        age = tag.m_128451_("Age"); armedAge = tag.m_128451_("Armed");
        touched.clear();
        for (var raw : tag.m_128437_("Touched", 10)) {
            var entry = (CompoundTag) raw;
            // Timers that had already expired at the saved age are not restored.
            if (entry.m_128403_("id") && entry.m_128451_("until") > age) touched.put(entry.m_128342_("id"), entry.m_128451_("until"));
        }
    }
}
