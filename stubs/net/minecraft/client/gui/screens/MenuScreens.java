// Stand-in for Minecraft 1.20.1's net.minecraft.client.gui.screens.MenuScreens: which screen shows which menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(
            MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        // A second registration replaces the first in this stub, where Minecraft throws
        // IllegalStateException for a duplicate.
        SCREENS.put(type, constructor);
    }

    /** Host: whether a screen is registered for the menu type; without one the client opens no menu. */
    public static boolean has(MenuType<?> type) { return SCREENS.containsKey(type); }

    /** Host: builds the screen registered for the menu's type and shows it; a type without one opens nothing. */
    @SuppressWarnings("unchecked")
    public static void open(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory, Component title) {
        var constructor = (ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(type);
        // A type with no screen is skipped silently here, where Minecraft logs a warning.
        if (constructor != null) Minecraft.m_91087_().m_91152_(constructor.m_96214_(menu, inventory, title));
    }

    /** U is bounded by Screen alone: with the MenuAccess bound too, javac cannot type the mod's implicit lambda. */
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
