/*
 * Boots the host once and checks what loading the mod produced: registry entries, the creative
 * tab's contents, the config files and two working network channels. ids and tab turn a registry
 * or the tab into lists of bare names, so the test can compare them with plain string lists. The
 * test ends by sending one message of each kind over both channels and reading the player's state,
 * to see that the last message was handled and not just accepted.
 */
package jalbelio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;

import jalbelio.expansion.ExpansionNetwork;
import jalbelio.inscription.FocalArts;
import jalbelio.inscription.FocusDesign;

class LoadTest {
    static List<String> ids(IForgeRegistry<?> registry) {
        // Keeps only keys whose m_135827_ is "jalbelio" and maps each through m_135815_. The
        // result holds names such as focal_inscriber, in the order the registry gives its keys.
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals("jalbelio")).map(ResourceLocation::m_135815_).toList();
    }

    /** The items the mod's creative tab lists. */
    static List<String> tab() {
        CreativeModeTab tab = ForgeRegistry.of(Registries.f_279569_).getValue(ResourceLocation.parse("jalbelio:restoration"));
        // Runs before m_260957_ is read, so the list built next reflects these display parameters.
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.f_244377_, false));
        return tab.m_260957_().stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_()).toList();
    }

    @Test
    void hostLoadsRegistersConfigsAndChannels() {
        TestHost.start();
        var items = ids(ForgeRegistries.ITEMS);
        assertTrue(items.containsAll(List.of("focal_inscriber", "lesser_focus", "advanced_focus", "greater_focus", "focus_shard",
            "focus_grapple", "focus_builder", "quartz_sliver", "alchemical_brass_ingot", "alchemical_brass_sheet")), items::toString);
        for (var registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.BLOCK_ENTITY_TYPES, ForgeRegistries.MENU_TYPES))
            assertTrue(ids(registry).contains("focal_inscriber"));
        assertTrue(ids(ForgeRegistries.ENTITY_TYPES).contains("spell_bat") && ids(ForgeRegistries.SOUND_EVENTS).contains("focus_zap"));
        // The tab must list exactly the mod's registered items, in the same order that ids returns
        // them.
        assertEquals(items, tab());
        // Expects exactly these two config files, in this order.
        assertEquals(List.of("jalbelio-revival-server.toml", "jalbelio-builder.toml"),
            ModLoadingContext.get().getConfigs().stream().map(config -> config.getFileName()).toList());
        // An unregistered message would be refused.
        FocalArts.CHANNEL.sendToServer(new FocalArts.Edit(99, 0, "", Optional.of(FocusDesign.EMPTY), false));
        // Like the edit above, this only has to get through; the origin, the block above it and 1
        // are arbitrary.
        ExpansionNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> TestHost.player), new ExpansionNetwork.Transfer(
            ResourceLocation.parse("minecraft:overworld"), BlockPos.f_121853_, BlockPos.f_121853_.m_7494_(), 1));
        // CloudJump is the one message whose effect is checked: once it is handled, the player's
        // m_20184_ must have a positive f_82480_.
        ExpansionNetwork.CHANNEL.sendToServer(new ExpansionNetwork.CloudJump());
        assertTrue(TestHost.player.m_20184_().f_82480_ > 0);
    }
}
