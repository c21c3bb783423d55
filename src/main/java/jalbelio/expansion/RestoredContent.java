/*
 * Declares the restored devices' blocks, block entity types and block items through deferred
 * registers. These entries are filled in once register attaches the registers to the mod event
 * bus. Each device block gets a block item of the same path through device. The planted crystals
 * are blocks only. The block entity and item suppliers call get on block entries, so they need the
 * blocks registered before they run.
 */
package jalbelio.expansion;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import tc4revival.content.ShardType;

import jalbelio.LegacyContent;

/// Blocks, block entity types and block items of the restored devices.
public final class RestoredContent {
    /**
     * Block entries here, under the shared mod id.
     */
    private static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(ForgeRegistries.BLOCKS, LegacyContent.MOD_ID);
    /**
     * Block entity types, declared after the blocks they are bound to.
     */
    private static final DeferredRegister<BlockEntityType<?>> TILES =
        DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, LegacyContent.MOD_ID);

    /**
     * Both smelter blocks are built by the same constructor under different paths.
     */
    public static final RegistryObject<Block> IRON_SMELTER = device("iron_smelter", RestoredSmelter.Device::new);
    public static final RegistryObject<Block> VOID_SMELTER = device("void_smelter", RestoredSmelter.Device::new);
    public static final RegistryObject<Block> URN = device("everfull_urn", EverfullUrn::new);
    /**
     * Both transceivers share one class; the flag is true for the jars variant and false for the
     * pipe variant.
     */
    public static final RegistryObject<Block> TO_JARS =
        device("essentia_transceiver_to_jars", () -> new EssentiaTransceiver(true));
    public static final RegistryObject<Block> TO_PIPE =
        device("essentia_transceiver_to_pipe", () -> new EssentiaTransceiver(false));
    /**
     * One crystal per primal shard, metadata 0..5. They have no block item: a shard held against
     * its ore plants them.
     */
    public static final Map<ShardType, RegistryObject<? extends Block>> PLANTED_CRYSTALS = new EnumMap<>(ShardType.class);

    static {
        // Only shards with metadata below 6 get a crystal. Each is registered as planted_crystal_
        // plus the lower-cased enum name, in enum order. Locale.ROOT keeps that path the same
        // whatever the system language.
        for (ShardType shard : ShardType.values())
            if (shard.metadata() < 6) PLANTED_CRYSTALS.put(shard, BLOCKS.register(
                "planted_crystal_" + shard.name().toLowerCase(Locale.ROOT), () -> new PlantedCrystal(shard)));
    }

    // Both smelter tiers share this type; RestoredSmelter reads the tier from the block state.
    public static final RegistryObject<BlockEntityType<RestoredSmelter>> SMELTER_ENTITY = TILES.register("restored_smelter",
        () -> BlockEntityType.Builder.m_155273_(RestoredSmelter::new, IRON_SMELTER.get(), VOID_SMELTER.get()).m_58966_(null));
    /**
     * Each builder lists the blocks allowed to carry the entity, and the null passed to the build
     * step means no data fixer type.
     */
    public static final RegistryObject<BlockEntityType<EverfullUrn.Tile>> URN_ENTITY = TILES.register("everfull_urn",
        () -> BlockEntityType.Builder.m_155273_(EverfullUrn.Tile::new, URN.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<EssentiaTransceiver.Tile>> TRANSCEIVER_ENTITY = TILES.register(
        "essentia_transceiver", () -> BlockEntityType.Builder.m_155273_(EssentiaTransceiver.Tile::new,
            TO_JARS.get(), TO_PIPE.get()).m_58966_(null));
    /**
     * Gathers every block in PLANTED_CRYSTALS, which the static block above fills before this
     * supplier can run.
     */
    public static final RegistryObject<BlockEntityType<PlantedCrystal.Tile>> CRYSTAL_ENTITY = TILES.register("planted_crystal",
        () -> BlockEntityType.Builder.m_155273_(PlantedCrystal.Tile::new,
            PLANTED_CRYSTALS.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));

    /// Registers the block and its item under the same path in the shared item register.
    private static RegistryObject<Block> device(String path, Supplier<Block> block) {
        RegistryObject<Block> entry = BLOCKS.register(path, block);
        // The item supplier calls entry.get, so it must run after block registration. The item
        // goes into LegacyContent's shared register, which register below does not attach to the
        // bus.
        LegacyContent.ITEMS.register(path, () -> new BlockItem(entry.get(), new Item.Properties()));
        return entry;
    }

    /**
     * Attaches both registers to the given bus and sets up the expansion network channel in the
     * same call.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        TILES.register(bus);
        ExpansionNetwork.register();
    }

    private RestoredContent() {
    }
}
