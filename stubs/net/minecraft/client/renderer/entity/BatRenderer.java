// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.BatRenderer: the bat renderer; draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;

public class BatRenderer extends EntityRenderer<Bat> {
    public BatRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override public ResourceLocation m_5478_(Bat bat) {
        return new ResourceLocation("minecraft", "textures/entity/bat.png");
    }
}
