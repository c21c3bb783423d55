/*
 * Client-side registrations on the mod event bus. They bind `FocalScreen` to the focal menu,
 * colour the three focus items through `InscribedFocus.color`, and give the carrier entity a
 * renderer that draws nothing and the bat a custom texture. They also register a block-entity
 * renderer that floats and spins the focus above the table. While a `FocalWork` tag is present,
 * the renderer also circles one essence crystal per required crystal type around the focus.
 */
package jalbelio.inscription.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.BatRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import tc4revival.aspect.TCAspects;
import tc4revival.content.TCItems;

import jalbelio.inscription.FocalArts;
import jalbelio.inscription.FocalTable;
import jalbelio.inscription.InscribedFocus;

@Mod.EventBusSubscriber(modid = "jalbelio", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class FocalVisuals {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent e) {
        // The binding is deferred through `enqueueWork` instead of running directly inside the
        // event.
        e.enqueueWork(() -> MenuScreens.m_96206_(FocalArts.MENU.get(),
                (menu, inventory, title) -> new FocalScreen(menu, inventory, title)));
    }

    @SubscribeEvent
    public static void colors(RegisterColorHandlersEvent.Item e) {
        // The layer is ignored, and the cast relies on the handler being registered only for these
        // three items.
        e.register((s, layer) -> ((InscribedFocus) s.m_41720_()).color(s),
                FocalArts.LESSER.get(), FocalArts.ADVANCED.get(), FocalArts.GREATER.get());
    }

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(FocalArts.CARRIER.get(), NoopRenderer::new);
        e.registerEntityRenderer(FocalArts.BAT.get(), ctx -> new BatRenderer(ctx) {
            @Override
            public ResourceLocation m_5478_(Bat bat) {
                return ResourceLocation.parse("jalbelio:textures/entity/spellbat.png");
            }
        });
        // The factory ignores `ctx` and forwards every call to `draw`.
        e.registerBlockEntityRenderer(FocalArts.TILE.get(),
                ctx -> (table, partial, pose, buffers, light, overlay) ->
                draw(table, partial, pose, buffers, light, overlay));
    }

    private static void draw(FocalTable table, float partial, PoseStack pose,
                             MultiBufferSource buffers,
                             int light, int overlay) {
        ItemStack focus = table.m_8020_(0);
        // Nothing is drawn for an empty slot or a table with no level.
        if (focus.m_41619_() || table.m_58904_() == null) return;
        ItemRenderer render = Minecraft.m_91087_().m_91291_();
        // Adding the partial tick to the game time keeps the bob and spin smooth between ticks.
        float ticks = table.m_58904_().m_46467_() + partial;
        pose.m_85836_();
        // Bobs 0.025 around a height of 1.19 above the block centre.
        pose.m_85837_(0.5, 1.19 + Math.sin(ticks * 0.08) * 0.025, 0.5);
        pose.m_252781_(Axis.f_252436_.m_252977_(ticks * 2.0F));
        pose.m_85841_(0.45F, 0.45F, 0.45F);
        render.m_269128_(focus, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, pose, buffers, table.m_58904_(), 0);
        // The push/pop pairs keep each item's transforms from affecting the next item.
        pose.m_85849_();

        // While the focus is being engraved, the required crystals orbit it
        if (focus.m_41737_("FocalWork") == null) return;
        Set<String> types = FocalTable.editable(focus).crystals().keySet();
        int i = 0;
        for (String tag : types) {
            // Spaces the crystals evenly: with 3 types the offsets are 0, 2π/3 and 4π/3. The
            // post-increment means the angle uses 0..n-1 while the render call below gets 1..n.
            double angle = ticks * 0.075 + Math.PI * 2.0 * i++ / types.size();
            pose.m_85836_();
            pose.m_85837_(0.5 + 0.33 * Math.cos(angle), 1.12, 0.5 + 0.33 * Math.sin(angle));
            pose.m_252781_(Axis.f_252436_.m_252977_(-ticks * 3.0F));
            pose.m_85841_(0.22F, 0.22F, 0.22F);
            render.m_269128_(TCItems.ESSENCE_CRYSTAL.get()
                            .of(TCAspects.catalog().require(tag), 1),
                    ItemDisplayContext.FIXED, 0xF000F0, OverlayTexture.f_118083_, pose, buffers, table.m_58904_(), i);
            pose.m_85849_();
        }
    }

    private FocalVisuals() {}
}
