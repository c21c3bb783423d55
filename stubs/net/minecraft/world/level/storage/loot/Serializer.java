// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.storage.loot.Serializer: JSON form of a loot function or condition.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

public interface Serializer<T> {
    void m_6170_(JsonObject json, T value, JsonSerializationContext context);

    T m_7561_(JsonObject json, JsonDeserializationContext context);
}
