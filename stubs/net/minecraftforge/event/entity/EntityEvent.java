// Stand-in for Forge 47's net.minecraftforge.event.entity.EntityEvent: an event about one entity.
package net.minecraftforge.event.entity;

import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's EntityEvent, this holds no entity and has no getEntity; LivingEvent keeps its
 * own.
 */
public class EntityEvent extends Event {}
