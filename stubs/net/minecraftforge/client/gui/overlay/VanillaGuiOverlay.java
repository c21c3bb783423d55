// Stand-in for Forge 47's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay: the vanilla HUD overlays' ids.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CROSSHAIR("crosshair");

    private final ResourceLocation id;

    VanillaGuiOverlay(String path) {
        id = new ResourceLocation("minecraft", path);
    }

    public ResourceLocation id() { return id; }
}
