// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.crafting.Ingredient (with Forge's isSimple/getSerializer): a set of accepted items.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient();
    private final ItemStack[] items;

    protected Ingredient() { this(Stream.empty()); }
    protected Ingredient(Stream<ItemStack> items) { this.items = items.filter(stack -> !stack.m_41619_()).toArray(ItemStack[]::new); }

    public static Ingredient m_43929_(ItemLike... items) { return new Ingredient(Arrays.stream(items).map(ItemStack::new)); }

    /** Forge form: a typed object goes to its registered serializer; otherwise an {"item": id} object or an array of them. */
    public static Ingredient m_288218_(@Nullable JsonElement json, boolean canBeEmpty) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        if (json.isJsonObject() && json.getAsJsonObject().has("type")) return CraftingHelper.getIngredient(json);
        if (json.isJsonArray() && json.getAsJsonArray().isEmpty() && !canBeEmpty) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
        List<ItemStack> stacks = new ArrayList<>();
        for (JsonElement entry : json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            // Only {"item": id} entries are accepted here, while the game also accepts {"tag": id}
            // entries, so a tag entry ends up in this exception.
            if (!entry.isJsonObject() || !entry.getAsJsonObject().has("item")) throw new JsonSyntaxException("Expected an item, got " + entry);
            Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(entry.getAsJsonObject().get("item").getAsString()));
            if (item == null || item == Items.f_41852_) throw new JsonSyntaxException("Unknown item '" + entry + "'");
            stacks.add(new ItemStack(item));
        }
        return new Ingredient(stacks.stream());
    }

    /** Forge form: -1 then the serializer's id and data for a custom ingredient, else the item stacks. */
    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        if (size == -1) return CraftingHelper.getIngredient(buffer.m_130281_(), buffer);
        return new Ingredient(Stream.generate(buffer::m_130267_).limit(size));
    }

    public void m_43923_(FriendlyByteBuf buffer) {
        if (!isSimple()) {
            CraftingHelper.write(buffer, this);
            return;
        }
        buffer.m_130130_(items.length);
        for (ItemStack item : items) buffer.m_130055_(item);
    }

    public ItemStack[] m_43908_() { return items; }
    public boolean m_43947_() { return items.length == 0; }

    /** Matches by item alone; the empty ingredient matches only an empty stack. */
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        return Arrays.stream(items).anyMatch(item -> stack.m_150930_(item.m_41720_()));
    }

    public JsonElement m_43942_() {
        JsonArray array = new JsonArray();
        for (ItemStack item : items) {
            JsonObject entry = new JsonObject();
            entry.addProperty("item", String.valueOf(ForgeRegistries.ITEMS.getKey(item.m_41720_())));
            array.add(entry);
        }
        return array.size() == 1 ? array.get(0) : array;
    }

    public boolean isSimple() { return true; }
    /**
     * Always null in this stub, while Forge's method returns its serializer for plain ingredients
     * and throws for custom ingredients that do not provide one.
     */
    public IIngredientSerializer<? extends Ingredient> getSerializer() { return null; }
}
