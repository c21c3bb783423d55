// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.LevelReader: read access to a level.
package net.minecraft.world.level;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.ForgeRegistries;

public interface LevelReader extends BlockGetter {
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /** Looks registered values up by key; only the block registry is served. */
    @SuppressWarnings("unchecked")
    default <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        return key -> Optional.ofNullable((Object) registry == Registries.f_256747_ ? (T) ForgeRegistries.BLOCKS.getValue(key.m_135782_()) : null)
                .map(value -> (Holder<T>) () -> value);
    }
}
