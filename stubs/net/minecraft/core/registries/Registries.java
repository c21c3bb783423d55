// Stand-in for Minecraft 1.20.1's net.minecraft.core.registries.Registries: keys of the registries the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

public class Registries {
    public static final ResourceKey<Registry<Block>> f_256747_ = create("block");
    public static final ResourceKey<Registry<LootItemConditionType>> f_256976_ = create("loot_condition_type");
    public static final ResourceKey<Registry<Level>> f_256858_ = create("dimension");
    public static final ResourceKey<Registry<CreativeModeTab>> f_279569_ = create("creative_mode_tab");

    private static <T> ResourceKey<Registry<T>> create(String name) { return ResourceKey.m_135788_(new ResourceLocation(name)); }
}
