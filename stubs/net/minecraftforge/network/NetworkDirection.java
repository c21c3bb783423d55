// Stand-in for Forge 47's net.minecraftforge.network.NetworkDirection: which side receives a play message.
package net.minecraftforge.network;

/**
 * Only the play directions exist here; Forge also has LOGIN_TO_SERVER and LOGIN_TO_CLIENT.
 */
public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
