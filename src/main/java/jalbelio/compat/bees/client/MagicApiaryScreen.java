/*
 * Draws the magic apiary menu on the client and registers its screen factory at client setup. The
 * factory is registered only when both forestry and mobees are loaded. The background pass draws
 * panels for the menu's slots, then two text lines built from the progress and boosts values
 * synced into MagicApiaryMenu.
 */
package jalbelio.compat.bees.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import jalbelio.compat.bees.BeeAuraContent;
import jalbelio.compat.bees.MagicApiaryMenu;
import jalbelio.devices.client.CrossbowScreen;

/**
 * The magic apiary's menu drawn as plain panels, one box per slot, with the queen's progress in
 * percent and the number of frames boosting it.
 */
public class MagicApiaryScreen extends AbstractContainerScreen<MagicApiaryMenu> {
    public MagicApiaryScreen(MagicApiaryMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        int x = f_97735_, y = f_97736_;
        CrossbowScreen.panels(g, x, y, f_97726_, f_97727_, f_97732_.f_38839_);
        g.m_280614_(f_96547_, Component.m_237110_("jalbelio.apiary.progress", f_97732_.progress), x + 8, y + 6, -12566464, false);
        // boosts holds one bit per frame slot, so its bit count is the frame count. For example,
        // flags 0b011 print 2.
        g.m_280614_(f_96547_, Component.m_237110_("jalbelio.apiary.boosts", Integer.bitCount(f_97732_.boosts)), x + 8, y + 16, -12566464, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        // m_280273_ runs before super and m_280072_ runs after it, so whatever m_280072_ draws
        // lands on top of the panels and slots.
        m_280273_(g);
        super.m_88315_(g, mx, my, partial);
        m_280072_(g, mx, my);
    }

    /** Kept apart from the screen, so the scan loads no bee class unless forestry and mobees are loaded. */
    @Mod.EventBusSubscriber(modid = "jalbelio", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        @SubscribeEvent
        public static void setup(FMLClientSetupEvent e) {
            if (ModList.get().isLoaded("forestry") && ModList.get().isLoaded("mobees"))
                e.enqueueWork(() -> MenuScreens.m_96206_(BeeAuraContent.APIARY_MENU.get(), MagicApiaryScreen::new));
        }
    }
}
