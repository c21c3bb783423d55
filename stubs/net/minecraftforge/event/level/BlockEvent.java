// Stand-in for Forge 47's net.minecraftforge.event.level.BlockEvent: block break and place events.
package net.minecraftforge.event.level;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's, these events carry no level, position or block state.
 */
public class BlockEvent extends Event {
    /** A player is about to break a block; cancelling keeps it. */
    @Cancelable
    public static class BreakEvent extends BlockEvent {}

    /** An entity placed a block (already in the level); cancelling makes the placer restore the snapshot. */
    @Cancelable
    public static class EntityPlaceEvent extends BlockEvent {}
}
