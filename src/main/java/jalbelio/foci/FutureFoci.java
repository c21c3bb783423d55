/*
 * Registers the three future foci as items in the shared LegacyContent item register, and
 * registers their two projectile entity types and three sounds in this class's own registers under
 * "jalbelio". register must be called with the mod event bus so that the entity and sound
 * registers take effect.
 */
package jalbelio.foci;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import jalbelio.LegacyContent;

public final class FutureFoci
{
    public static final RegistryObject<ShardFocusItem> SHARD =
        LegacyContent.ITEMS.register( "focus_shard", ShardFocusItem::new );
    public static final RegistryObject<GrappleFocusItem> GRAPPLE =
        LegacyContent.ITEMS.register( "focus_grapple", GrappleFocusItem::new );
    public static final RegistryObject<BuilderFocusItem> BUILDER =
        LegacyContent.ITEMS.register( "focus_builder", BuilderFocusItem::new );

    private static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create( ForgeRegistries.ENTITY_TYPES, "jalbelio" );
    /**
     * The shard and grapple types differ only in the numbers given: 0.25 against 0.1 for both
     * m_20699_ arguments and 8 against 10 for m_20702_. The string passed to m_20712_ matches each
     * registry id.
     */
    public static final RegistryObject<EntityType<HomingShardEntity>> SHARD_ENTITY = ENTITIES.register(
        "homing_shard", () -> EntityType.Builder.<HomingShardEntity>m_20704_( HomingShardEntity::new, MobCategory.MISC )
            .m_20699_( 0.25f, 0.25f ).m_20702_( 8 ).m_20717_( 1 ).m_20712_( "jalbelio:homing_shard" ) );
    public static final RegistryObject<EntityType<GrappleEntity>> GRAPPLE_ENTITY = ENTITIES.register(
        "grapple", () -> EntityType.Builder.<GrappleEntity>m_20704_( GrappleEntity::new, MobCategory.MISC )
            .m_20699_( 0.1f, 0.1f ).m_20702_( 10 ).m_20717_( 1 ).m_20712_( "jalbelio:grapple" ) );

    private static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create( ForgeRegistries.SOUND_EVENTS, "jalbelio" );
    /**
     * The shard focus plays SCAN and the grapple focus plays ICE when they cast.
     */
    public static final RegistryObject<SoundEvent> SCAN = sound( "focus_scan" );
    public static final RegistryObject<SoundEvent> ZAP = sound( "focus_zap" );
    public static final RegistryObject<SoundEvent> ICE = sound( "focus_ice" );

    /**
     * Each sound is a variable-range event whose id is its registry name under jalbelio.
     */
    private static RegistryObject<SoundEvent> sound( String name )
    {
        return SOUNDS.register( name, () -> SoundEvent.m_262824_( ResourceLocation.parse( "jalbelio:" + name ) ) );
    }

    /**
     * BuilderConfig is registered first, before the deferred registers are attached to the bus.
     */
    public static void register( IEventBus bus )
    {
        BuilderConfig.register();
        ENTITIES.register( bus );
        SOUNDS.register( bus );
    }

    /**
     * A holder of static registry entries, never instantiated.
     */
    private FutureFoci() {}
}
