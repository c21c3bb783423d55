// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.narration.NarratableEntry: a widget the narrator can read (narration is not rebuilt).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {}
