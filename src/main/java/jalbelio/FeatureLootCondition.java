/*
 * Adds a loot condition type, registered as feature under this mod's id, whose test passes only
 * while its group is enabled, whatever the loot context holds. The Codec writes the group as its
 * constant name and reads it back with valueOf, so the JSON must spell the name exactly as the
 * enum does, letter case included. register must hand the deferred register to an event bus before
 * m_7940_ runs, because TYPE resolves through it.
 */
package jalbelio;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Loot condition {"condition": "jalbelio:feature", "group": "RESTORATION"}: passes while the named
 * group is on. The group is a Group constant name, as in the ownership table.
 */
public record FeatureLootCondition(FutureFeatures.Group group) implements LootItemCondition {
    private static final DeferredRegister<LootItemConditionType> TYPES =
            DeferredRegister.create(Registries.f_256976_, LegacyContent.MOD_ID);
    private static final RegistryObject<LootItemConditionType> TYPE = TYPES.register("feature",
            () -> new LootItemConditionType(new Codec()));

    public static void register(IEventBus bus) {
        TYPES.register(bus);
    }

    @Override
    public LootItemConditionType m_7940_() {
        return TYPE.get();
    }

    @Override
    public boolean test(LootContext context) {
        // The context is ignored, so the result follows only the group's state at the moment of
        // the roll and can differ between rolls when groups are switched.
        return group.enabled();
    }

    private static final class Codec implements Serializer<FeatureLootCondition> {
        @Override
        public void m_6170_(JsonObject json, FeatureLootCondition value, JsonSerializationContext context) {
            json.addProperty("group", value.group.name());
        }

        @Override
        public FeatureLootCondition m_7561_(JsonObject json, JsonDeserializationContext context) {
            // A missing group key throws a NullPointerException from getAsString on null, and an
            // unknown name throws IllegalArgumentException from valueOf, so a bad entry fails when
            // the table is parsed.
            return new FeatureLootCondition(FutureFeatures.Group.valueOf(json.get("group").getAsString()));
        }
    }
}
