// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.culling.Frustum: the view volume (no culling is done).
package net.minecraft.client.renderer.culling;

public class Frustum {}
