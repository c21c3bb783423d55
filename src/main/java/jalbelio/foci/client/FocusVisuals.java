/*
 * Renders the foci effects on the client. It registers renderers for the homing shard and grapple
 * entities, and each draws a camera-facing sprite from a shared particle atlas plus a trail or
 * rope. After translucent blocks it also draws short flashes and the builder-focus preview. Entity
 * code queues flashes through burst(), and renderWorld ages and draws them. Both methods empty the
 * queue when the client level changes, so a flash is only drawn in the level it was queued for.
 * Every shape is built from the quad and vertex helpers, which emit textured quads in whatever
 * pose the caller has set up.
 */
package jalbelio.foci.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

import tc4revival.client.TCRenderTypes;
import tc4revival.content.CastingWandItem;
import tc4revival.content.WandFocusItem;

import jalbelio.foci.BuilderBlueprint;
import jalbelio.foci.BuilderFocusItem;
import jalbelio.foci.FutureFoci;
import jalbelio.foci.GrappleEntity;
import jalbelio.foci.HomingShardEntity;

@Mod.EventBusSubscriber(modid = "jalbelio", value = Dist.CLIENT)
public final class FocusVisuals {
    /**
     * Sprite sheet for the shard, grapple and burst quads. Each caller picks a cell as fractions
     * of a 16- or 8-cell grid.
     */
    public static final ResourceLocation ATLAS = ResourceLocation.parse(
            "jalbelio:textures/misc/tc5_particles.png");
    private static final ResourceLocation BEAM = ResourceLocation.parse(
            "jalbelio:textures/misc/tc5_beaml.png");
    private FocusVisuals() {}
    /**
     * One flash: the position at queue time and the game tick it was queued on, which is used to
     * grow, fade and expire it.
     */
    private record Burst(Vec3 p, long start) {}
    /**
     * burst() caps this at 512 entries, and later bursts are dropped until older ones expire.
     */
    private static final List<Burst> BURSTS = new ArrayList<>();
    /**
     * The level the queued bursts belong to, compared by identity so that switching levels
     * discards stale positions.
     */
    private static ClientLevel burstLevel;
    public static void burst(Entity e) {
        Minecraft mc = Minecraft.m_91087_();
        // Bursts from entities outside the level currently being rendered are ignored.
        if (e.m_9236_() != mc.f_91073_) return;
        if (burstLevel != mc.f_91073_) { BURSTS.clear(); burstLevel = mc.f_91073_; }
        if (BURSTS.size() < 512) BURSTS.add(new Burst(e.m_20182_(), mc.f_91073_.m_46467_()));
    }
    /**
     * Renderer registration is a mod-bus event, so it needs its own subscriber class apart from
     * the outer one on the default bus.
     */
    @Mod.EventBusSubscriber(modid = "jalbelio", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
            e.registerEntityRenderer(FutureFoci.SHARD_ENTITY.get(), ShardRenderer::new);
            e.registerEntityRenderer(FutureFoci.GRAPPLE_ENTITY.get(), GrappleRenderer::new);
        }
    }
    /**
     * Emits one vertex with colour, UV and a fixed packed light value, so the light level the
     * renderers receive has no effect on these vertices.
     */
    private static void vertex(VertexConsumer b, Matrix4f m, Vec3 p, float u, float v,
            float r, float g, float bl, float a) {
        b.m_252986_(m, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(r, g, bl, a).m_7421_(u, v).m_85969_(15728880).m_5752_();
    }
    /**
     * Builds a square of half-size s in the XY plane of m, centred on the origin, textured with
     * cell (u, v) of width w; the top edge maps to v and the bottom to v + w. For example, s =
     * 0.25, u = 0.5, v = 0.25, w = 1/16 spans -0.25..0.25 and UV (0.5, 0.25)..(0.5625, 0.3125).
     * Callers rotate the pose to the camera first so the square faces the viewer.
     */
    private static void quad(VertexConsumer b, Matrix4f m, float s, float u, float v,
            float w, float r, float g, float bl, float a) {
        vertex(b, m, new Vec3(-s, -s, 0), u, v + w, r, g, bl, a);
        vertex(b, m, new Vec3(s, -s, 0), u + w, v + w, r, g, bl, a);
        vertex(b, m, new Vec3(s, s, 0), u + w, v, r, g, bl, a);
        vertex(b, m, new Vec3(-s, s, 0), u, v, r, g, bl, a);
    }
    public static class ShardRenderer extends EntityRenderer<HomingShardEntity> {
        public ShardRenderer(EntityRendererProvider.Context c) { super(c); }
        @Override public ResourceLocation m_5478_(HomingShardEntity e) { return ATLAS; }
        @Override public void m_7392_(HomingShardEntity e, float yaw, float ticks,
                PoseStack p, MultiBufferSource buffers, int light) {
            VertexConsumer b;
            p.m_85836_();
            // Turns the pose to the camera's orientation so the sprite faces the viewer.
            p.m_252781_(f_114476_.m_253208_());
            b = buffers.m_6299_(TCRenderTypes.softParticle(ATLAS));
            // Half-size grows with strength as (0.4 + strength * 0.1) / 2, so strength 2 gives
            // 0.3. The frame cycles through cells 8..15 of row 4 by tick count.
            quad(b, p.m_85850_().m_252922_(), (0.4f + e.strength() * 0.1f) / 2,
                    (8 + e.f_19797_ % 8) / 16f, 4 / 16f, 1 / 16f, 0.405f, 0.075f, 0.525f, 1);
            // Popped before the trail, so the trail points are placed in unrotated space relative
            // to the entity.
            p.m_85849_();
            // Uses the interpolated position because the pose origin sits at the entity, so trail
            // points must be made relative to it.
            Vec3 t = e.m_20318_(ticks);
            Vec3 cam = f_114476_.f_114358_.m_90583_().m_82546_(t);
            b = buffers.m_6299_(TCRenderTypes.runes(BEAM));
            Matrix4f m = p.m_85850_().m_252922_();
            // The first segment starts at the entity itself and runs to the first trail point.
            Vec3 old = Vec3.f_82478_;
            int size = e.trail.size(), i = 0;
            for (Vec3 pos : e.trail) {
                Vec3 vec = pos.m_82546_(t), sv = vec.m_82546_(old);
                // Segment direction crossed with the direction to the camera gives the ribbon's
                // width axis, so the ribbon widens across the view.
                Vec3 side = sv.m_82537_(cam.m_82546_(old)).m_82541_();
                // Half-width tapers linearly toward zero at the last point. With 4 points, segment
                // 0 runs from 0.25 to 0.1875 and segment 3 from 0.0625 to 0.
                double s = 0.25 * (size - i) / Math.max(1, size),
                        s2 = 0.25 * (size - i - 1) / Math.max(1, size);
                // Each segment is one quad covering the whole beam texture, with U along its
                // length and V across it.
                vertex(b, m, old.m_82549_(side.m_82490_(s)), 0, 0, 0.405f, 0.075f, 0.525f, 1);
                vertex(b, m, old.m_82546_(side.m_82490_(s)), 0, 1, 0.405f, 0.075f, 0.525f, 1);
                vertex(b, m, vec.m_82546_(side.m_82490_(s2)), 1, 1, 0.405f, 0.075f, 0.525f, 1);
                vertex(b, m, vec.m_82549_(side.m_82490_(s2)), 1, 0, 0.405f, 0.075f, 0.525f, 1);
                old = vec;
                i++;
            }
            super.m_7392_(e, yaw, ticks, p, buffers, light);
        }
    }
    public static class GrappleRenderer extends EntityRenderer<GrappleEntity> {
        public GrappleRenderer(EntityRendererProvider.Context c) { super(c); }
        @Override public ResourceLocation m_5478_(GrappleEntity e) { return ATLAS; }
        /**
         * An owned grapple keeps rendering even when the hook is outside the frustum, so the rope
         * to the owner does not vanish.
         */
        @Override public boolean m_5523_(GrappleEntity e, Frustum f, double x, double y, double z) {
            return e.m_19749_() != null || super.m_5523_(e, f, x, y, z);
        }
        @Override public void m_7392_(GrappleEntity e, float yaw, float ticks, PoseStack p,
                MultiBufferSource buffers, int light) {
            VertexConsumer b = buffers.m_6299_(TCRenderTypes.runes(ATLAS));
            p.m_85836_();
            p.m_252781_(f_114476_.m_253208_());
            // Pulsing half-size: because sine ranges over -1..1, this swings between 0.5 and 0.7.
            float s = (1 + (float) Math.sin(e.f_19797_ / 5f) * 0.2f + 0.2f) / 2;
            // Frames 1..6 on the last row of an 8-cell grid. Sticky hooks are tinted (0, 1, 0.2);
            // others are untinted.
            quad(b, p.m_85850_().m_252922_(), s, (1 + e.f_19797_ % 6) / 8f, 7 / 8f, 1 / 8f,
                    e.sticky() ? 0 : 1, 1, e.sticky() ? 0.2f : 1, 1);
            p.m_85849_();
            Entity owner = e.m_19749_();
            if (owner != null) {
                // Vector from the hook to the owner's mid-height, both interpolated.
                Vec3 v = owner.m_20318_(ticks).m_82520_(0, owner.m_20206_() / 2, 0)
                        .m_82546_(e.m_20318_(ticks));
                // One bead per fifth of a block, clamped to 2..1024. A 10-block rope gives n = 50,
                // and because the loop includes both ends it draws 51 beads.
                int n = Math.max(2, Math.min(1024, (int) (v.m_82553_() * 5)));
                for (int i = 0; i <= n; i++) {
                    double d = (double) i / n;
                    Vec3 pos = v.m_82490_(d);
                    // Both endpoints stay on the line so the rope stays attached to hook and
                    // owner. Interior beads sway by sines of different periods scaled by
                    // amplitude.
                    if (i > 0 && i < n)
                        pos = pos.m_82520_(Math.sin(i / 10f) * e.amplitude,
                                Math.sin(i / 8f) * e.amplitude,
                                Math.sin(i / 6f) * e.amplitude);
                    // Each bead is pushed, moved and rotated on its own so that every bead faces
                    // the camera.
                    p.m_85836_();
                    p.m_85837_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                    p.m_252781_(f_114476_.m_253208_());
                    // The index shifts the frame along the 13 cells of row 2, so the animation
                    // runs down the rope.
                    quad(b, p.m_85850_().m_252922_(), 0.075f, (e.f_19797_ + i) % 13 / 16f,
                            2 / 16f, 1 / 16f, 1, 1, 1, 1);
                    p.m_85849_();
                }
            }
            super.m_7392_(e, yaw, ticks, p, buffers, light);
        }
    }
    @SubscribeEvent public static void renderWorld(RenderLevelStageEvent e) {
        // Filtering to this stage means the effects draw once per frame, over translucent
        // geometry.
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        if (burstLevel != mc.f_91073_) { BURSTS.clear(); burstLevel = mc.f_91073_; }
        PoseStack p = e.getPoseStack();
        // These quads go into the shared buffer source. That batch is flushed at the end only if
        // something was added.
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        // The event's pose is camera-relative, so world positions are offset by the camera
        // position below.
        Vec3 cam = e.getCamera().m_90583_();
        // Drops bursts older than 12 ticks. The alpha 1 - age/12 reaches zero at that same age,
        // and any partial tick beyond it is clamped by Math.max.
        BURSTS.removeIf(b -> mc.f_91073_.m_46467_() - b.start > 12);
        boolean drew = !BURSTS.isEmpty();
        for (Burst b : BURSTS) {
            // Age includes the partial tick for smooth motion. At age 6.5 the half-size is 0.15 +
            // 0.1625 = 0.3125 and the alpha is about 0.458.
            float age = mc.f_91073_.m_46467_() - b.start + e.getPartialTick();
            Vec3 v = b.p.m_82546_(cam);
            p.m_85836_();
            p.m_85837_(v.f_82479_, v.f_82480_, v.f_82481_);
            p.m_252781_(mc.m_91290_().m_253208_());
            quad(buffers.m_6299_(TCRenderTypes.runes(ATLAS)), p.m_85850_().m_252922_(),
                    0.15f + age * 0.025f, (8 + (int) age % 8) / 16f, 4 / 16f, 1 / 16f,
                    0.7f, 0.3f, 1, Math.max(0, 1 - age / 12f));
            p.m_85849_();
        }
        // The builder preview is drawn only while no screen is open.
        if (mc.f_91080_ == null) {
            // Hands are checked main then off. Only the first hand holding a builder-focused wand
            // draws a preview.
            for (InteractionHand hand : InteractionHand.values()) {
                ItemStack wand = mc.f_91074_.m_21120_(hand);
                // Sceptres, wands without a builder focus and other items are skipped.
                if (!(wand.m_41720_() instanceof CastingWandItem w) || w.isSceptre(wand)
                        || !(WandFocusItem.attached(wand).m_41720_() instanceof BuilderFocusItem focus))
                    continue;
                BlockHitResult hit = BuilderFocusItem.target(mc.f_91074_);
                // A preview needs either a targeted block or a selected blueprint.
                if (hit.m_6662_() != HitResult.Type.BLOCK && !BuilderBlueprint.selected(mc.f_91074_, wand))
                    continue;
                BuilderClient.render(e, wand, focus, hit);
                drew = true;
                // Stops after one hand so the preview is drawn at most once per frame.
                break;
            }
        }
        if (drew) buffers.m_109911_();
    }
}
