/*
 * Checks that with gtceu counted as loaded, the old gtceu brass ingot and plate ids remap to the
 * mod's own items, while an unrelated gtceu id stays at Items.f_41852_. In OldIdsTest the same
 * ingot id stays unmapped. This needs a class of its own because TestHost.start loads the mod only
 * once per JVM.
 */
package jalbelio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class OldIdsGtceuTest {
    @Test
    void gtceuBrassRemapsWithGtceu() {
        TestHost.start("gtceu");
        assertEquals(List.of(LegacyContent.BRASS.get(), ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("jalbelio:alchemical_brass_sheet")),
            Items.f_41852_), OldIdsTest.remapped("gtceu:alchemical_brass_ingot", "gtceu:alchemical_brass_plate", "gtceu:steel_ingot"));
    }
}
