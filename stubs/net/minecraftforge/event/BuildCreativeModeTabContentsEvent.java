// Stand-in for Forge 47's net.minecraftforge.event.BuildCreativeModeTabContentsEvent: a creative tab's entries, open to every mod before the tab shows them.
package net.minecraftforge.event;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.MutableHashedLinkedMap;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public final class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent, CreativeModeTab.Output {
    private final MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries;

    public BuildCreativeModeTabContentsEvent(MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> entries) {
        this.entries = entries;
    }

    public MutableHashedLinkedMap<ItemStack, CreativeModeTab.TabVisibility> getEntries() { return entries; }

    /**
     * Stacks key by identity here, so equal stacks add two entries; Forge keys by item and tag.
     */
    @Override public void m_246267_(ItemStack stack, CreativeModeTab.TabVisibility visibility) { entries.put(stack, visibility); }
}
