// Stand-in for Minecraft 1.20.1's net.minecraft.ChatFormatting: the text colours the mod names.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only two of Minecraft's many colours and formats are defined in this stub.
     */
    GOLD(0xFFAA00), GRAY(0xAAAAAA);

    private final int color;

    ChatFormatting(int color) { this.color = color; }
    public int getColor() { return color; }
}
