// Stand-in for Forge 47's net.minecraftforge.common.crafting.CraftingHelper: serializers of custom ingredients and recipe conditions, by type id.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

public class CraftingHelper {
    private static final Map<ResourceLocation, IIngredientSerializer<?>> INGREDIENTS = new HashMap<>();
    private static final Map<ResourceLocation, IConditionSerializer<?>> CONDITIONS = new HashMap<>();

    public static <T extends Ingredient> IIngredientSerializer<T> register(ResourceLocation key, IIngredientSerializer<T> serializer) {
        if (INGREDIENTS.putIfAbsent(key, serializer) != null) throw new IllegalStateException("Duplicate ingredient serializer: " + key);
        return serializer;
    }

    public static <T extends ICondition> IConditionSerializer<T> register(IConditionSerializer<T> serializer) {
        if (CONDITIONS.putIfAbsent(serializer.getID(), serializer) != null) throw new IllegalStateException("Duplicate condition serializer: " + serializer.getID());
        return serializer;
    }

    /** A typed ingredient object, read by the serializer its "type" names. */
    public static Ingredient getIngredient(JsonElement json) {
        // Arrays, and item or tag objects without a type, throw here. Forge reads those as vanilla
        // ingredients.
        JsonObject object = json.getAsJsonObject();
        IIngredientSerializer<?> serializer = INGREDIENTS.get(ResourceLocation.parse(type(object)));
        if (serializer == null) throw new JsonSyntaxException("Unknown ingredient type: " + type(object));
        return serializer.parse(object);
    }

    /** The network form: the serializer's id was read by the caller; the serializer reads the rest. */
    public static Ingredient getIngredient(ResourceLocation type, FriendlyByteBuf buffer) {
        IIngredientSerializer<?> serializer = INGREDIENTS.get(type);
        if (serializer == null) throw new IllegalArgumentException("Unknown ingredient type: " + type);
        return serializer.parse(buffer);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Ingredient> void write(FriendlyByteBuf buffer, T ingredient) {
        IIngredientSerializer<T> serializer = (IIngredientSerializer<T>) ingredient.getSerializer();
        ResourceLocation key = INGREDIENTS.entrySet().stream().filter(e -> e.getValue() == serializer)
            .map(Map.Entry::getKey).findFirst().orElseThrow(() -> new IllegalArgumentException("Unregistered ingredient serializer"));
        buffer.m_130130_(-1);
        buffer.m_130085_(key);
        serializer.write(buffer, ingredient);
    }

    public static ICondition getCondition(JsonObject json) {
        IConditionSerializer<?> serializer = CONDITIONS.get(ResourceLocation.parse(type(json)));
        if (serializer == null) throw new JsonSyntaxException("Unknown condition type: " + type(json));
        return serializer.read(json);
    }

    private static String type(JsonObject json) {
        if (!json.has("type")) throw new JsonSyntaxException("Missing type");
        return json.get("type").getAsString();
    }
}
