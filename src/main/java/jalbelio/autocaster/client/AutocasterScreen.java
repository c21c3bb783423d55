/*
 * Draws the autocaster menu and sends button clicks as menu button ids 0 to 4. Each frame it reads
 * the lamp states from the turret's synced flags and switch, keeping no copy of its own.
 */
package jalbelio.autocaster.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import jalbelio.autocaster.AutocasterMenu;

/**
 * Screen of the autocaster menu: buttons 0 to 3 flip the hostile, animal, player and other target
 * flags, button 4 switches the autocaster on or off. A lamp beside each button shows its state.
 */
public class AutocasterScreen extends AbstractContainerScreen<AutocasterMenu> {
    /**
     * The order is the flag bit order: index i stands for bit 1 << i, as AutocasterCombat.kind
     * gives it, with the switch last. Reordering breaks both the buttons and the lamps.
     */
    private static final String[] BUTTONS = {"hostile", "animals", "players", "others", "enabled"};
    private static final int ON = -14366120, OFF = -12566464;

    public AutocasterScreen(AutocasterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        for (int i = 0; i < BUTTONS.length; i++) {
            // Each lambda captures its own copy of the index, so every button sends a different
            // id.
            int button = i;
            // The flags stand in a column right of the slots; the switch sits below them.
            m_142416_(Button.m_253074_(Component.m_237115_("jalbelio.autocaster." + BUTTONS[i]),
                            b -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, button))
                    .m_252987_(f_97735_ + 96, f_97736_ + 6 + i * 15, 64, 14).m_253136_());
        }
    }

    private boolean on(int button) {
        // Example: flags 5 light hostile (5 >> 0 & 1) and players (5 >> 2 & 1), but not animals or
        // others.
        return button == 4 ? f_97732_.turret.enabled() : (f_97732_.turret.targetFlags() >> button & 1) != 0;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        int x = f_97735_, y = f_97736_;
        g.m_280509_(x, y, x + f_97726_, y + f_97727_, -4144960);
        // Wand and battery slot frames.
        g.m_280509_(x + 35, y + 28, x + 53, y + 46, -7631989);
        g.m_280509_(x + 64, y + 28, x + 82, y + 46, -7631989);
        for (int i = 0; i < BUTTONS.length; i++)
            g.m_280509_(x + 163, y + 9 + i * 15, x + 171, y + 17 + i * 15, on(i) ? ON : OFF);
    }
}
