// Start example: loads jalbelio into the stand-in host, starts a server with one player on the local client,
// ticks a few times and prints what the mod registered.
package host;

import jalbelio.JalbeLio;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public class Start {
    public static void main(String[] args) {
        // The mod is loaded before the server starts, and the registries are read only after the
        // ticks below.
        StandInLoader.load(JalbeLio.class);
        MinecraftServer server = StandInLoader.startServer();
        // The player is added on the server and then joined on the local client, so the ticks run
        // with one player present.
        ServerPlayer player = server.addPlayer("Player", server.m_129783_());
        Minecraft.m_91087_().join(player);
        // Twenty server ticks run before anything is printed.
        for (int i = 0; i < 20; i++) server.tickServer();
        print("items", ForgeRegistries.ITEMS);
        print("blocks", ForgeRegistries.BLOCKS);
        print("entity types", ForgeRegistries.ENTITY_TYPES);
        print("block entity types", ForgeRegistries.BLOCK_ENTITY_TYPES);
        print("menus", ForgeRegistries.MENU_TYPES);
    }

    private static void print(String what, IForgeRegistry<?> registry) {
        // Only ids whose m_135827_ equals jalbelio are listed, so each line shows just this mod's
        // entries in that registry.
        System.out.println(what + ": " + registry.getKeys().stream().filter(id -> id.m_135827_().equals("jalbelio")).toList());
    }
}
