/*
 * Sets up the autocaster's client side: a menu screen factory during client setup, and an entity
 * renderer when renderers are registered. Both handlers are static, keep no state and run on the
 * mod event bus on the client only. The renderer draws the autocaster's item model in place of an
 * entity model.
 */
package jalbelio.autocaster.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import jalbelio.autocaster.AutocasterEntity;
import jalbelio.autocaster.Autocasters;

@Mod.EventBusSubscriber(modid = "jalbelio", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AutocasterVisuals {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent e) {
        // The factory is registered as queued work, not directly in the handler. It builds a new
        // AutocasterScreen for every menu that opens.
        e.enqueueWork(() -> MenuScreens.m_96206_(Autocasters.MENU.get(),
                (menu, inventory, title) -> new AutocasterScreen(menu, inventory, title)));
    }

    /** The autocaster is drawn as its item, 0.4 blocks up, turned with the entity's yaw. */
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(Autocasters.ENTITY.get(), ctx -> new EntityRenderer<AutocasterEntity>(ctx) {
            @Override
            public ResourceLocation m_5478_(AutocasterEntity turret) {
                // Every autocaster reports this same fixed texture location.
                return ResourceLocation.parse("jalbelio:textures/item/autocaster.png");
            }

            @Override
            public void m_7392_(AutocasterEntity turret, float yaw, float partial, PoseStack pose,
                                MultiBufferSource buffers, int light) {
                // m_85836_ and m_85849_ bracket the lift and the turn. The transform therefore
                // applies only to the item and is undone before super draws.
                pose.m_85836_();
                pose.m_85837_(0, 0.4, 0);
                pose.m_252781_(Axis.f_252436_.m_252977_(-yaw));
                // A fresh ItemStack of the autocaster item is built every frame. The turret's
                // m_9236_() and m_19879_() values go to the item renderer with the light value, so
                // each turret passes its own values.
                Minecraft.m_91087_().m_91291_().m_269128_(new ItemStack(Autocasters.ITEM.get()),
                        ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, pose, buffers, turret.m_9236_(), turret.m_19879_());
                pose.m_85849_();
                super.m_7392_(turret, yaw, partial, pose, buffers, light);
            }
        });
    }

    private AutocasterVisuals() {}
}
