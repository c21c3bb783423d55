/*
 * Client-side effect that turns each received transfer message into an animated tube of essentia,
 * moving from the transfer's source to its destination and shedding small droplets on the way.
 * receive either starts a Trail or lengthens the newest trail for an equal transfer. tick advances
 * droplets and trails once per client tick and culls expired ones. render draws all trails in one
 * batch of ring-joined quads, then all droplets as camera-facing quads. All state lives in static
 * collections tied to the current client level, and every entry point calls world() first so that
 * a level change empties them.
 */
package jalbelio.expansion;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

import tc4revival.client.TCRenderTypes;

@Mod.EventBusSubscriber(modid = "jalbelio", value = Dist.CLIENT)
public final class EssentiaTrails {
    private static final ResourceLocation TUBE = ResourceLocation.parse("jalbelio:textures/misc/essentia.png");
    private static final ResourceLocation ATLAS = ResourceLocation.parse("jalbelio:textures/misc/tc6_particles.png");
    /**
     * Live trails, capped at 2048 by receive; new messages are dropped beyond that.
     */
    private static final List<Trail> trails = new ArrayList<>();
    /**
     * Maps a transfer to the newest trail started for it; an entry is removed only when that exact
     * trail expires.
     */
    private static final HashMap<ExpansionNetwork.Transfer, Trail> latest = new HashMap<>();
    /**
     * Live droplets, capped at 4096 by drop().
     */
    private static final List<Drop> drops = new ArrayList<>();
    private static ClientLevel world;

    private EssentiaTrails() {
    }

    /**
     * Compared by identity: any new level object, null included, wipes all three collections so
     * old trails never draw in another level.
     */
    private static void world(ClientLevel current) {
        if (world == current) {
            return;
        }
        world = current;
        trails.clear();
        latest.clear();
        drops.clear();
    }

    static void receive(ExpansionNetwork.Transfer transfer, Connection source) {
        var mc = Minecraft.m_91087_();
        world(mc.f_91073_);
        // Accepts the message only when a level exists, the client has a connection, the message
        // came over that very connection, and the transfer's dimension matches the current
        // level's.
        if (world == null || mc.m_91403_() == null || mc.m_91403_().m_104910_() != source
                || !world.m_46472_().m_135782_().equals(transfer.dimension())) {
            return;
        }
        // A repeat of a mapped transfer extends its trail by 5 points and 5 ticks, but only while
        // that trail is still growing and not yet shrinking into its target; otherwise a fresh
        // trail starts.
        var tail = latest.get(transfer);
        if (tail != null && tail.points.size() < tail.length && tail.shrinking < 0) {
            tail.length += 5;
            tail.lifetime += 5;
        } else if (trails.size() < 2048) {
            var next = new Trail(transfer);
            trails.add(next);
            latest.put(transfer, next);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so each trail and droplet advances exactly once per client
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        var mc = Minecraft.m_91087_();
        world(mc.f_91073_);
        // While m_91104_ returns true nothing advances, leaving trails and droplets frozen in
        // place.
        if (world == null || mc.m_91104_()) {
            return;
        }
        // Drop.tick both moves the droplet and reports expiry, so one removeIf pass does both.
        drops.removeIf(Drop::tick);
        trails.removeIf(trail -> {
            if (!trail.tick()) {
                return false;
            }
            // The two-argument remove leaves the map alone if a newer trail for the same transfer
            // has replaced this one.
            latest.remove(trail.transfer, trail);
            return true;
        });
    }

    /**
     * A tube whose head steers toward the target, keeping the recent head positions as points, at
     * most length of them.
     */
    private static final class Trail {
        final ExpansionNetwork.Transfer transfer;
        final ArrayList<Point> points = new ArrayList<>();
        final Vec3 target;
        final int phase;
        Vec3 head;
        Vec3 velocity;
        int age;
        int length = 20;
        int lifetime;
        /**
         * Stays -1 until the head's scale collapses, then holds the age at which that happened;
         * draw uses it to scroll the texture and receive to stop extending.
         */
        int shrinking = -1;
        /**
         * Base tube radius, 0.1 varied by a gaussian term scaled by 0.15; multiplied down each
         * tick inside one block of the target.
         */
        double scale;

        Trail(ExpansionNetwork.Transfer transfer) {
            this.transfer = transfer;
            this.head = transfer.source().m_252807_();
            this.target = transfer.destination().m_252807_();
            var state = world.m_8055_(transfer.source());
            // Heads leaving a transceiver start 0.05 out along its facing.
            if (state.m_60734_() instanceof EssentiaTransceiver) {
                head = head.m_82549_(Vec3.m_82528_(state.m_61143_(EssentiaTransceiver.FACING).m_122436_()).m_82490_(0.05D));
            }
            // 21 ticks per block of starting distance, at least 1: a head 3 blocks from the target
            // lives 63 ticks.
            lifetime = Math.max(1, (int) (head.m_82554_(target) * 21.0D));
            // Level time seeds both the sine-based starting velocity and the radius pulse, so
            // trails started on different ticks wiggle differently.
            phase = (int) world.m_46467_();
            scale = 0.1D * (1.0D + world.f_46441_.m_188583_() * 0.15D);
            velocity = new Vec3(Math.sin(phase / 4.0F), Math.sin(phase / 3.0F), Math.sin(phase / 2.0F)).m_82490_(0.015D);
            // Two seed points at the start: draw needs three, so the tube appears after the first
            // tick adds one.
            points.add(new Point(head, 0.001D));
            points.add(new Point(head, 0.001D));
        }

        boolean tick() {
            // Age increments even on the tick that ends the trail; length below 1 means the
            // shrinking phase has consumed the whole tail.
            if (age++ >= lifetime || length < 1) {
                return true;
            }
            // A small upward pull, then the move, then damping plus a pull toward the target of
            // 0.01 / clamp(distance, 0.001, 1): 0.01 beyond one block, 0.04 at a quarter block.
            velocity = velocity.m_82520_(0.0D, 0.002D, 0.0D);
            head = head.m_82549_(velocity);
            var delta = target.m_82546_(head);
            var distance = delta.m_82553_();
            velocity = new Vec3(damp(velocity.f_82479_), damp(velocity.f_82480_), damp(velocity.f_82481_))
                    .m_82549_(delta.m_82541_().m_82490_(0.01D / Math.max(0.001D, Math.min(1.0D, distance))));
            var radius = scale * (0.75D + Math.sin((phase + age) / 2.0F) * 0.25D);
            // Within one block, radius and scale are multiplied by sin(distance·π/2), about 0.707
            // at half a block; scale compounds tick after tick toward zero.
            if (distance < 1.0D) {
                var shrink = Math.sin(distance * Math.PI / 2.0D);
                radius *= shrink;
                scale *= shrink;
            }
            // Once scale drops to 0.001 or less, no more points are added; instead length loses
            // one each tick while a droplet forms at the target, until the trail ends.
            if (scale > 0.001D) {
                points.add(new Point(head, radius));
            } else {
                if (shrinking < 0) {
                    shrinking = age;
                }
                length--;
                var random = world.f_46441_;
                drop(target.m_82520_(random.m_188583_() * 0.075D, random.m_188583_() * 0.075D, random.m_188583_() * 0.075D),
                        transfer.color());
            }
            // One removal suffices, since each tick either adds one point or lowers length by one.
            if (points.size() > length && !points.isEmpty()) {
                points.remove(0);
            }
            // On about half the ticks a droplet is shed from either the second-newest point or one
            // of the three oldest.
            if (points.size() > 2 && world.f_46441_.m_188499_()) {
                var index = world.f_46441_.m_188499_() ? points.size() - 2 : world.f_46441_.m_188503_(3);
                drop(points.get(index).center(), transfer.color());
            }
            return false;
        }

        /**
         * Decays each component by 1.5% and clamps it to ±0.05.
         */
        private static double damp(double value) {
            return Mth.m_14008_(value * 0.985D, -0.05D, 0.05D);
        }

        /**
         * Builds an 8-vertex ring around each point, relative to the eye, and joins consecutive
         * rings with quads.
         */
        void draw(VertexConsumer out, Matrix4f pose, Vec3 eye, float partial) {
            var size = points.size();
            if (size < 3) {
                return;
            }
            Vec3[] previous = null;
            // Zero while growing; after shrinking begins the texture scrolls 0.075 per tick, with
            // partial for smooth frames.
            var scroll = shrinking < 0 ? 0.0F : 0.075F * (age - shrinking + partial);
            for (var i = 0; i < size; i++) {
                // c counts back from the head: the newest point has c = 0, the oldest c = size -
                // 1.
                var c = size - 1 - i;
                var point = points.get(i);
                var center = point.center().m_82546_(eye)
                        .m_82520_(Math.sin((c + age) / 6.0F) * 0.03D, Math.sin((c + age) / 7.0F) * 0.03D, Math.sin((c + age) / 8.0F) * 0.03D);
                // Direction from neighbouring points, clamped at both ends; u crosses it with X
                // when nearly vertical, else with Y, so the cross product never degenerates.
                var axis = points.get(Math.min(size - 1, i + 1)).center().m_82546_(points.get(Math.max(0, i - 1)).center()).m_82541_();
                var u = axis.m_82537_(Math.abs(axis.f_82480_) > 0.9D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D)).m_82541_();
                var v = axis.m_82537_(u);
                var radius = point.radius() * (1.0D + 0.2D * Math.sin((c + age) / 3.0F));
                // Tail taper: with size 20, c = 11 gives cos(0.3·π/2) ≈ 0.89, and the oldest
                // point, c = 19, gives a negative cosine clamped to 0.
                if (c > size - 10) {
                    radius *= Math.max(0.0D, Math.cos((c - (size - 12)) / 10.0D * Math.PI / 2.0D));
                }
                // The two rings nearest the head collapse to a point and the next three blend
                // toward scale, rounding the tip.
                if (c < 2) {
                    radius = 0.0D;
                } else if (c == 2) {
                    radius = (scale * 0.5D + radius) * 0.5D;
                } else if (c == 3) {
                    radius = (scale + radius) * 0.5D;
                } else if (c == 4) {
                    radius = (scale + radius * 2.0D) / 3.0D;
                }
                var ring = new Vec3[8];
                for (var k = 0; k < 8; k++) {
                    var angle = k * Math.PI / 4.0D;
                    ring[k] = center.m_82549_(u.m_82490_(radius * Math.cos(angle))).m_82549_(v.m_82490_(radius * Math.sin(angle)));
                }
                // The first ring has no predecessor; each later ring adds 8 quads whose u runs
                // around the ring and v steps 0.075 per point.
                if (previous != null) {
                    for (var k = 0; k < 8; k++) {
                        var next = (k + 1) % 8;
                        var a = k / 8.0F;
                        var b = (k + 1) / 8.0F;
                        var shade = (float) (1.0D - 0.1D * Math.sin((c + age) / 2.0F));
                        vertex(out, pose, previous[k], transfer.color(), shade, a, (c + 1) * 0.075F + scroll, 1.0F);
                        vertex(out, pose, previous[next], transfer.color(), shade, b, (c + 1) * 0.075F + scroll, 1.0F);
                        vertex(out, pose, ring[next], transfer.color(), shade, b, c * 0.075F + scroll, 1.0F);
                        vertex(out, pose, ring[k], transfer.color(), shade, a, c * 0.075F + scroll, 1.0F);
                    }
                }
                previous = ring;
            }
        }
    }

    /**
     * A droplet that falls under gravity and lives 20 to 29 ticks.
     */
    private static final class Drop {
        final int color;
        final int life;
        final float size;
        int age;
        Vec3 previous;
        Vec3 position;
        Vec3 velocity;

        Drop(Vec3 at, int rgb) {
            color = rgb;
            position = at;
            // previous trails position by one tick so render can interpolate between them.
            previous = at;
            var random = world.f_46441_;
            size = 0.4F + random.m_188501_() * 0.2F;
            life = 20 + random.m_188503_(10);
            velocity = new Vec3(random.m_188583_() * 0.005D, random.m_188583_() * 0.005D, random.m_188583_() * 0.005D);
        }

        /**
         * Returns true once age reaches life, which removes the droplet.
         */
        boolean tick() {
            previous = position;
            velocity = velocity.m_82520_(0.0D, -0.0004D, 0.0D);
            position = position.m_82549_(velocity);
            return ++age >= life;
        }
    }

    /**
     * Beyond 4096 droplets, new ones are discarded.
     */
    private static void drop(Vec3 at, int rgb) {
        if (drops.size() < 4096) {
            drops.add(new Drop(at, rgb));
        }
    }

    /**
     * Each 8-bit channel is scaled by shade and clamped to 1: 0xFF8000 at shade 0.9 gives red 0.9,
     * green about 0.45, blue 0.
     */
    private static void vertex(VertexConsumer out, Matrix4f pose, Vec3 pos, int rgb, float shade, float u, float v, float alpha) {
        var red = Math.min(1.0F, ((rgb >> 16) & 0xff) * shade / 255.0F);
        var green = Math.min(1.0F, ((rgb >> 8) & 0xff) * shade / 255.0F);
        var blue = Math.min(1.0F, (rgb & 0xff) * shade / 255.0F);
        out.m_252986_(pose, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
                .m_85950_(red, green, blue, alpha).m_7421_(u, v).m_85969_(15728880).m_5752_();
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Draws after the particles stage and does nothing when both lists are empty.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || trails.isEmpty() && drops.isEmpty()) {
            return;
        }
        var pose = event.getPoseStack();
        var eye = event.getCamera().m_90583_();
        var buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        // Two batches, tube texture then atlas; each is ended before the next buffer is taken.
        var tube = TCRenderTypes.softTranslucent(TUBE);
        var out = TCRenderTypes.buffer(buffers, tube);
        for (var trail : trails) {
            // Trail vertices are already eye-relative, so the pose matrix is used unchanged.
            trail.draw(out, pose.m_85850_().m_252922_(), eye, event.getPartialTick());
        }
        TCRenderTypes.endBatch(buffers, tube);
        var sprite = TCRenderTypes.softTranslucent(ATLAS);
        out = TCRenderTypes.buffer(buffers, sprite);
        for (var drop : drops) {
            // Droplet size lerps from its own size toward 0.2 over its life, times 0.1: size 0.5
            // at half life gives 0.035.
            var size = 0.1F * Mth.m_14179_((drop.age + event.getPartialTick()) / drop.life, drop.size, 0.2F);
            var at = drop.previous.m_165921_(drop.position, event.getPartialTick()).m_82546_(eye);
            // Each droplet gets its own push and pop: it is moved to its interpolated spot, then
            // rotated by the camera's orientation so the quad faces the viewer.
            pose.m_85836_();
            pose.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);
            pose.m_252781_(event.getCamera().m_253121_());
            var matrix = pose.m_85850_().m_252922_();
            vertex(out, matrix, new Vec3(-size, -size, 0.0D), drop.color, 1.0F, 25.0F / 64.0F, 1.0F / 64.0F, 0.5F);
            vertex(out, matrix, new Vec3(size, -size, 0.0D), drop.color, 1.0F, 26.0F / 64.0F, 1.0F / 64.0F, 0.5F);
            vertex(out, matrix, new Vec3(size, size, 0.0D), drop.color, 1.0F, 26.0F / 64.0F, 0.0F, 0.5F);
            vertex(out, matrix, new Vec3(-size, size, 0.0D), drop.color, 1.0F, 25.0F / 64.0F, 0.0F, 0.5F);
            pose.m_85849_();
        }
        TCRenderTypes.endBatch(buffers, sprite);
    }

    /**
     * One sampled head position with the tube radius at that moment.
     */
    private record Point(Vec3 center, double radius) {
    }
}
