// Stand-in for Forge EventBus 6's net.minecraftforge.eventbus.api.EventPriority: listener order, first to last.
package net.minecraftforge.eventbus.api;

/**
 * Only two of Forge's five priorities are here; Forge also has HIGH, LOW and LOWEST.
 */
public enum EventPriority { HIGHEST, NORMAL }
