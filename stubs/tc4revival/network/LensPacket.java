// Stand-in for the host mod's tc4revival.network.LensPacket: what the scanner lens shows.
package tc4revival.network;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record LensPacket(ResourceLocation dimension, Component title, List<Component> lines, Component footer) {}
