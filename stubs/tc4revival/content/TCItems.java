// Stand-in for the host mod's tc4revival.content.TCItems: the host's items, blocks and block entities under "thaumcraft"; register(bus) is the host mod's registration entry.
package tc4revival.content;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TCItems {
    public static final String MOD_ID = "thaumcraft";
    static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD_ID);

    public static final RegistryObject<EssenceCrystalItem> ESSENCE_CRYSTAL = ITEMS.register("essence_crystal", EssenceCrystalItem::new);
    /** Capacities in centivis per primal. */
    public static final RegistryObject<CastingWandItem> WAND = ITEMS.register("wand_casting", () -> new CastingWandItem(2500, false, false)),
        STAFF = ITEMS.register("staff", () -> new CastingWandItem(5000, true, false));
    private static final Map<ShardType, RegistryObject<Item>> SHARDS = new EnumMap<>(ShardType.class);
    public static final Map<ShardType, RegistryObject<LegacyOreBlock>> ORES = new EnumMap<>(ShardType.class);

    public static final RegistryObject<Block> JAR = BLOCKS.register("essentia_jar", () -> new DeviceBlock(EssentiaJar::new)),
        NODE = BLOCKS.register("aura_node", () -> new DeviceBlock(AuraNode::new));
    public static final RegistryObject<BlockEntityType<EssentiaJar>> JAR_ENTITY = BLOCK_ENTITIES.register("essentia_jar",
        () -> BlockEntityType.Builder.m_155273_(EssentiaJar::new, JAR.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<AuraNode>> NODE_ENTITY = BLOCK_ENTITIES.register("aura_node",
        () -> BlockEntityType.Builder.m_155273_(AuraNode::new, NODE.get()).m_58966_(null));

    static {
        for (ShardType type : ShardType.values()) {
            SHARDS.put(type, ITEMS.register("shard_" + type.aspect, () -> new Item(new Item.Properties())));
            // Infused ore metadata is one above its shard's.
            ORES.put(type, BLOCKS.register("infused_ore_" + type.aspect, () -> new LegacyOreBlock(type.metadata() + 1)));
        }
    }

    public static Item shard(ShardType type) { return SHARDS.get(type).get(); }

    /** The host mod's registration: its registers join the given mod bus before the registry events. */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
        TCSounds.SOUNDS.register(bus);
    }
}
