// Stand-in for Minecraft 1.20.1's net.minecraft.client.Options: the client's settings; only the jump key binding is kept.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
}
