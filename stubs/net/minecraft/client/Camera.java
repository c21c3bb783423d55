// Stand-in for Minecraft 1.20.1's net.minecraft.client.Camera: a position and an orientation.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    /**
     * This camera never moves from the origin or turns, unlike Minecraft's camera, which is set up
     * again every frame.
     */
    private Vec3 position = Vec3.f_82478_;
    private final Quaternionf rotation = new Quaternionf();

    public Vec3 m_90583_() { return position; }
    public Quaternionf m_253121_() { return rotation; }
}
