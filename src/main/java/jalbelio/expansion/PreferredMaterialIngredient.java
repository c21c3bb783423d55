/*
 * A recipe ingredient built from a preference-ordered list of item ids. The constructor keeps the
 * full list and resolves, once, one sample stack per id registered on this side, in list order.
 * Matching, display and emptiness read only those samples. JSON and network writing use the full
 * list, so ids unknown on one side still reach the other. The nested Codec is registered under the
 * jalbelio:preferred_material type and rebuilds ingredients from JSON or a buffer.
 */
package jalbelio.expansion;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Recipe ingredient for a material that several mods supply. It lists item ids in order of
 * preference, skips ids whose item is not registered, matches any registered one and shows the
 * preferred one first.
 */
public final class PreferredMaterialIngredient extends AbstractIngredient {
    private static final ResourceLocation TYPE = ResourceLocation.parse("jalbelio:preferred_material");
    private static final Codec CODEC = new Codec();

    /**
     * Every listed id in order, registered or not; this is what gets written out.
     */
    private final List<ResourceLocation> items;
    /**
     * One single-item stack per registered id, in preference order; empty when none of the ids is
     * registered.
     */
    private final ItemStack[] present;

    private PreferredMaterialIngredient(List<ResourceLocation> items) {
        this.items = List.copyOf(items);
        // Registry lookups happen only here, so items registered after the ingredient is built are
        // not seen by it.
        present = items.stream().filter(ForgeRegistries.ITEMS::containsKey)
            .map(id -> new ItemStack(ForgeRegistries.ITEMS.getValue(id))).toArray(ItemStack[]::new);
    }

    static void register() {
        CraftingHelper.register(TYPE, CODEC);
    }

    @Override
    public boolean test(ItemStack stack) {
        // Compares the item alone, ignoring count and tags, and a null stack never matches. With
        // ids [a, b] where only b is registered, a stack of b matches and a stack of a does not.
        return stack != null && Arrays.stream(present).anyMatch(sample -> stack.m_150930_(sample.m_41720_()));
    }

    @Override
    public ItemStack[] m_43908_() {
        // Hands out copies, so callers cannot alter the shared samples; the first entry is the
        // most preferred registered item.
        return Arrays.stream(present).map(ItemStack::m_41777_).toArray(ItemStack[]::new);
    }

    @Override
    public boolean m_43947_() {
        // Empty exactly when no listed id resolved to a registered item.
        return present.length == 0;
    }

    @Override
    public boolean isSimple() {
        // Matching looks at the item alone.
        return true;
    }

    @Override
    public IIngredientSerializer<? extends Ingredient> getSerializer() {
        return CODEC;
    }

    @Override
    public JsonElement m_43942_() {
        // Writes the type and the full id list, so parsing this JSON back gives an ingredient with
        // the same list.
        JsonObject json = new JsonObject();
        JsonArray list = new JsonArray();
        items.forEach(id -> list.add(id.toString()));
        json.addProperty("type", TYPE.toString());
        json.add("items", list);
        return json;
    }

    private static final class Codec implements IIngredientSerializer<PreferredMaterialIngredient> {
        @Override
        public PreferredMaterialIngredient parse(JsonObject json) {
            List<ResourceLocation> items = new ArrayList<>();
            // A missing items array or a malformed id fails here rather than being skipped.
            json.getAsJsonArray("items").forEach(id -> items.add(ResourceLocation.parse(id.getAsString())));
            return new PreferredMaterialIngredient(items);
        }

        @Override
        public PreferredMaterialIngredient parse(FriendlyByteBuf buf) {
            // The whole list goes over the network, so each side resolves it against its own items.
            return new PreferredMaterialIngredient(buf.m_236838_(ArrayList::new, FriendlyByteBuf::m_130281_));
        }

        @Override
        public void write(FriendlyByteBuf buf, PreferredMaterialIngredient ingredient) {
            // Writes a counted list of ids in the same order that the buffer parse above reads
            // them.
            buf.m_236828_(ingredient.items, FriendlyByteBuf::m_130085_);
        }
    }
}
