// Stand-in for Forge 47's net.minecraftforge.client.gui.overlay.NamedGuiOverlay: a HUD overlay by id (it draws nothing).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {}
