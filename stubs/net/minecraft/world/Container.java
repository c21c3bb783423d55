// Stand-in for Minecraft 1.20.1's net.minecraft.world.Container: a slot-indexed item store.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    int m_6643_();
    boolean m_7983_();
    ItemStack m_8020_(int slot);
    ItemStack m_7407_(int slot, int amount);
    ItemStack m_8016_(int slot);
    void m_6836_(int slot, ItemStack stack);
    void m_6596_();
    boolean m_6542_(Player player);
    void m_6211_();

    default int m_6893_() { return 64; }
    default boolean m_7013_(int slot, ItemStack stack) { return true; }

    static boolean m_272074_(BlockEntity entity, Player player) {
        return entity.m_58904_() != null && entity.m_58904_().m_7702_(entity.m_58899_()) == entity
                && player.m_20275_(entity.m_58899_().m_123341_() + .5, entity.m_58899_().m_123342_() + .5, entity.m_58899_().m_123343_() + .5) <= 64;
    }
}
