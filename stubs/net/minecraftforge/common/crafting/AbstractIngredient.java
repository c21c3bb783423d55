// Stand-in for Forge 47's net.minecraftforge.common.crafting.AbstractIngredient: base of custom ingredients with their own serializer.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonElement;
import net.minecraft.world.item.crafting.Ingredient;

public abstract class AbstractIngredient extends Ingredient {
    protected AbstractIngredient() {}

    @Override public abstract boolean isSimple();

    @Override public abstract IIngredientSerializer<? extends Ingredient> getSerializer();

    @Override public abstract JsonElement m_43942_();
}
