// Stand-in for the host mod's tc4revival.content.CrucibleRecipe: a catalyst dropped into a crucible holding enough essentia gives the result.
package tc4revival.content;

import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;

public class CrucibleRecipe implements Recipe<Container> {
    public static final RecipeType<CrucibleRecipe> TYPE = new RecipeType<>() {
        @Override
        public String toString() { return "thaumcraft:crucible"; }
    };

    /** What the crucible holds: the catalyst in slot 0 and the dissolved essentia. */
    public static class Input extends SimpleContainer {
        private final AspectAmounts aspects;

        public Input(ItemStack catalyst, AspectAmounts aspects) {
            super(1);
            m_6836_(0, catalyst);
            this.aspects = aspects;
        }

        public AspectAmounts aspects() { return aspects; }
    }

    private final ResourceLocation id;
    private final AspectAmounts aspects = new AspectAmounts();
    private final Item catalyst, result;
    private final int count;

    /** definition: {"aspects": {tag: amount}, "catalyst": {"item"}, "result": {"item", "count"?}}. */
    public CrucibleRecipe(ResourceLocation id, JsonObject definition) {
        this.id = id;
        for (Map.Entry<String, com.google.gson.JsonElement> e : definition.getAsJsonObject("aspects").entrySet())
            aspects.add(TCAspects.catalog().require(e.getKey()), e.getValue().getAsInt());
        catalyst = item(definition.getAsJsonObject("catalyst"));
        JsonObject out = definition.getAsJsonObject("result");
        result = item(out);
        count = out.has("count") ? out.get("count").getAsInt() : 1;
    }

    private static Item item(JsonObject json) { return ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(json.get("item").getAsString())); }

    /** The essentia the recipe uses up. */
    public AspectAmounts aspects() { return aspects; }

    public ItemStack assemble(Input input, RegistryAccess registries) { return m_8043_(registries); }

    /** The catalyst matches and the crucible holds every cost. */
    public boolean m_5818_(Container container, Level level) {
        return container instanceof Input input && catalyst != null && input.m_8020_(0).m_150930_(catalyst)
            && aspects.view().entrySet().stream().allMatch(e -> input.aspects().amount(e.getKey()) >= e.getValue());
    }

    public ItemStack m_5874_(Container container, RegistryAccess registries) { return assemble((Input) container, registries); }

    public boolean m_8004_(int width, int height) { return true; }

    public ItemStack m_8043_(RegistryAccess registries) { return result == null ? ItemStack.f_41583_ : new ItemStack(result, count); }

    public ResourceLocation m_6423_() { return id; }

    /** The host's recipe files are not rebuilt, so there is no serializer. */
    public RecipeSerializer<?> m_7707_() { return null; }

    public RecipeType<?> m_6671_() { return TYPE; }
}
