/*
 * A bat entity that carries a paused spell payload and delivers it by contact. The package-private
 * constructor aims it along a cast frame. On each server tick it checks its owner, its lifetime
 * and the restoration flag, steers toward a target from FocusCasting.findTarget, and resumes the
 * spell through FocusCasting when close enough. The payload, owner and both counters persist in
 * its saved tag.
 */
package jalbelio.inscription;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import thaumcraft.api.wands.WandActors;

import jalbelio.FutureFeatures;
import jalbelio.autocaster.AutocasterCombat;

public class SpellBat extends Bat {
    private UUID ownerId;
    /**
     * age ends the bat after 600 ticks; delay is the number of ticks left before it may strike
     * again.
     */
    private int age, delay;
    private FocusCasting.Payload spell;

    public SpellBat(EntityType<? extends Bat> type, Level level) { super(type, level); }
    SpellBat(ServerLevel level, ServerPlayer owner, FocusCasting.Payload payload, FocusCasting.Frame frame) {
        this(FocalArts.BAT.get(), level);
        spell = payload;
        // The owner is whatever WandActors resolves the player to, and it is looked up again by
        // UUID on every tick.
        ownerId = WandActors.resolve(owner).m_20148_();
        m_21557_(true);
        m_27456_(false);
        m_20242_(true);
        m_21153_(5f);
        // Starts 0.45 blocks ahead of the frame origin, moving 0.32 blocks per tick along the
        // frame direction.
        m_146884_(frame.origin().m_82549_(frame.direction().m_82490_(0.45)));
        m_20256_(frame.direction().m_82490_(0.32));
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel level)) return;
        var caster = ownerId == null ? null : AutocasterCombat.spellCaster(level.m_8791_(ownerId));
        // Discarded once the owner no longer resolves to a caster, the payload is missing, 600
        // ticks have passed or restoration is off.
        if (caster == null || spell == null || ++age > 600 || !FutureFeatures.Group.RESTORATION.enabled()) { m_146870_(); return; }
        m_27456_(false);
        if (delay > 0) delay--;
        // A node target value of 1 selects friendly targets, searched within 12 blocks.
        boolean friends = spell.design().nodes().get(spell.node()).value("target") == 1;
        LivingEntity target = FocusCasting.findTarget(caster, this, friends, 12);
        // With no target, speed decays to 0.7 of its value each tick, plus a sinusoidal wobble of
        // at most 0.04 per axis.
        if (target == null)
            m_20256_(m_20184_().m_82490_(0.7).m_82520_(Math.sin(age*0.11)*0.04,
                    Math.cos(age*.12)*0.04, Math.cos(age*.11)*0.04));
        else {
            Vec3 point = target.m_20191_().m_82399_();
            Vec3 direction = point.m_82546_(m_20182_()).m_82541_();
            // Blends 40% of the old velocity with 0.32 toward the target's bounding-box centre,
            // and turns to face that way.
            m_20256_(m_20184_().m_82490_(0.4).m_82549_(direction.m_82490_(0.32)));
            m_146922_((float) Math.toDegrees(Math.atan2(-direction.f_82479_, direction.f_82481_)));
            // Strikes within 2 blocks (squared distance under 4), then waits 40 ticks and loses 1
            // of its 5 starting health.
            if (delay == 0 && m_20182_().m_82557_(point) < 4) {
                FocusCasting.resume(caster, spell, new FocusCasting.Frame(point, direction, new EntityHitResult(target, point)));
                delay = 40;
                m_21153_(m_21223_()-1f);
            }
        }
        // Moves itself by its own velocity every tick.
        m_6478_(MoverType.SELF, m_20184_());
        if (age % 4 == 0) FocusCasting.sparkle(level, m_20182_(), spell.design().color(), 2, 0.1);
    }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        if (spell != null) tag.m_128365_("Spell", spell.save());
        tag.m_128405_("SpellAge", age);
        tag.m_128405_("AttackDelay", delay);
    }

    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ownerId = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        spell = FocusCasting.Payload.read(tag.m_128469_("Spell"));
        age = tag.m_128451_("SpellAge"); delay = tag.m_128451_("AttackDelay");
    }
}
