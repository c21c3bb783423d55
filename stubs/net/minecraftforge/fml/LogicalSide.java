// Stand-in for Forge 47's net.minecraftforge.fml.LogicalSide: the logical side an event runs on.
package net.minecraftforge.fml;

/**
 * Forge's LogicalSide also has CLIENT.
 */
public enum LogicalSide { SERVER }
