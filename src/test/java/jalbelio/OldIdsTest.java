/*
 * Posts Forge missing-mapping events for item and block ids from older mods and checks what the
 * registries resolve those ids to afterwards. remapped is shared with OldIdsGtceuTest. It posts
 * one item event for all the given ids, then looks each id up again, so the result shows whatever
 * a handler remapped it to during the post.
 */
package jalbelio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import org.junit.jupiter.api.Test;

import jalbelio.inscription.FocalArts;

class OldIdsTest {
    /** What each missing item id names once a world load has posted them. */
    static List<Object> remapped(String... ids) {
        var missing = java.util.Arrays.stream(ids).map(ResourceLocation::parse).toList();
        // The lookup right after this relies on the handlers having acted during this post.
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(ForgeRegistries.Keys.ITEMS, missing));
        return missing.stream().<Object>map(ForgeRegistries.ITEMS::getValue).toList();
    }

    @Test
    void oldIdsRemap() {
        TestHost.start();
        // Only known old ids remap. Unknown names in the old namespaces, and the gtceu brass id
        // while gtceu isn't loaded, all give Items.f_41852_.
        assertEquals(List.of(LegacyContent.BRASS.get(), FocalArts.LESSER.get(), Items.f_41852_, Items.f_41852_, Items.f_41852_),
            remapped("thaumcraft:alchemical_brass_ingot", "thaumicomniverse:lesser_focus", "thaumicomniverse:gone",
                "thaumcraft:other", "gtceu:alchemical_brass_ingot"));
        var urn = ResourceLocation.parse("thaumicomniverse:everfull_urn");
        // Blocks go through their own event. Afterwards the old urn id resolves to the very same
        // block object as the new id.
        MinecraftForge.EVENT_BUS.post(new MissingMappingsEvent(ForgeRegistries.Keys.BLOCKS, List.of(urn)));
        assertSame(ForgeRegistries.BLOCKS.getValue(ResourceLocation.parse("jalbelio:everfull_urn")), ForgeRegistries.BLOCKS.getValue(urn));
    }
}
