// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.predicates.LootItemConditionType: a registered condition kind and its JSON form.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.Serializer;

public class LootItemConditionType {
    private final Serializer<? extends LootItemCondition> serializer;

    public LootItemConditionType(Serializer<? extends LootItemCondition> serializer) { this.serializer = serializer; }

    public Serializer<? extends LootItemCondition> getSerializer() { return serializer; }
}
