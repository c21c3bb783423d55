/*
 * Recipe counterpart of the loot condition: a condition whose test reads only its group's current
 * state. register hands the Serializer to CraftingHelper once, and the condition and its
 * Serializer both report the same ID, which is the value recipe JSON gives in its type field.
 */
package jalbelio;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

/**
 * Recipe condition {"type": "jalbelio:feature", "group": "RESTORATION"}: true while the named
 * group is on. The group is a Group constant name, as in the ownership table.
 */
public record FeatureRecipeCondition(FutureFeatures.Group group) implements ICondition {
    private static final ResourceLocation ID = ResourceLocation.parse("jalbelio:feature");

    public static void register() {
        CraftingHelper.register(new Serializer());
    }

    @Override
    public ResourceLocation getID() {
        return ID;
    }

    @Override
    public boolean test(IContext context) {
        return group.enabled();
    }

    private static final class Serializer implements IConditionSerializer<FeatureRecipeCondition> {
        @Override
        public void write(JsonObject json, FeatureRecipeCondition value) {
            json.addProperty("group", value.group.name());
        }

        @Override
        public FeatureRecipeCondition read(JsonObject json) {
            // The same parsing rule as the loot codec: the group must be an exact Group constant
            // name, or valueOf throws and the recipe's conditions fail to load.
            return new FeatureRecipeCondition(FutureFeatures.Group.valueOf(json.get("group").getAsString()));
        }

        @Override
        public ResourceLocation getID() {
            return ID;
        }
    }
}
