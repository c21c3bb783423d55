// Stand-in for Forestry's forestry.apiculture.gui.ContainerBeeHelper: lays out a bee housing's slots in its menu.
package forestry.apiculture.gui;

import forestry.core.gui.ContainerTile;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

public class ContainerBeeHelper {
    /**
     * Apiary layout of the housing: queen 0 and drone 1, then frames 9-11 when hasFrames, then
     * products 2-8.
     */
    public static void addSlots(ContainerTile<?> container, Container inventory, boolean hasFrames) {
        container.addSlot(new Slot(inventory, 0, 29, 39));
        container.addSlot(new Slot(inventory, 1, 29, 65));
        if (hasFrames)
            for (int i = 0; i < 3; i++)
                container.addSlot(new Slot(inventory, 9 + i, 66, 23 + i * 29));
        for (int i = 0; i < 7; i++)
            container.addSlot(new Slot(inventory, 2 + i, 116 + i % 2 * 18, 26 + i / 2 * 18));
    }
}
