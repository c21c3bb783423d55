/*
 * Recipe ingredient that matches one inscribed-focus item only while it is still blank, meaning
 * its tag has none of the five design or upgrade keys. JSON reads it as a type plus an "item" id,
 * and the network reads it as that item's registry key. Both paths go through the constructor,
 * which rejects ids that do not name an InscribedFocus.
 */
package jalbelio.inscription;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public final class BlankFocusIngredient extends AbstractIngredient {
    private static final ResourceLocation TYPE = ResourceLocation.parse(
            "jalbelio:blank_focus");
    private static final Codec CODEC = new Codec();

    /**
     * Single stack of the focus item, used for matching, recipe display and serialisation.
     */
    private final ItemStack sample;

    /**
     * A recipe or packet naming any other item fails here with an exception.
     */
    private BlankFocusIngredient(ResourceLocation id) {
        Item item = ForgeRegistries.ITEMS.getValue(id);
        if (!(item instanceof InscribedFocus))
            throw new IllegalArgumentException("Expected an inscription focus: " + id);
        sample = new ItemStack(item);
    }

    static void register() {
        CraftingHelper.register(TYPE, CODEC);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null || !stack.m_150930_(sample.m_41720_()))
            return false;
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag counts as blank. With a tag, any one of these keys disqualifies it.
        return tag == null || !tag.m_128441_("FocalDesign")
                && !tag.m_128441_("FocalDraft") && !tag.m_128441_("FocalWork")
                && !tag.m_128441_("FocalId") && !tag.m_128441_("upgrade");
    }

    @Override
    public ItemStack[] m_43908_() {
        // Returns a copy so callers that alter the displayed stack leave sample untouched.
        return new ItemStack[] { sample.m_41777_() };
    }

    @Override
    public boolean m_43947_() {
        return false;
    }

    @Override
    public boolean isSimple() {
        // Non-simple, because a match depends on the tag check in test, not on the item alone.
        return false;
    }

    @Override
    public IIngredientSerializer<? extends Ingredient> getSerializer() {
        return CODEC;
    }

    @Override
    public JsonElement m_43942_() {
        JsonObject json = new JsonObject();
        json.addProperty("type", TYPE.toString());
        json.addProperty("item", ForgeRegistries.ITEMS.getKey(sample.m_41720_()).toString());
        return json;
    }

    private static final class Codec implements IIngredientSerializer<BlankFocusIngredient> {
        @Override
        public BlankFocusIngredient parse(JsonObject json) {
            // Reads the same "item" member that m_43942_ writes.
            return new BlankFocusIngredient(
                    ResourceLocation.parse(json.get("item").getAsString()));
        }

        @Override
        public BlankFocusIngredient parse(FriendlyByteBuf buf) {
            return new BlankFocusIngredient(buf.m_130281_());
        }

        @Override
        public void write(FriendlyByteBuf buf, BlankFocusIngredient ingredient) {
            // Writes the registry key that parse(FriendlyByteBuf) reads back.
            buf.m_130085_(ForgeRegistries.ITEMS.getKey(ingredient.sample.m_41720_()));
        }
    }
}
