// Stand-in for Minecraft 1.20.1's net.minecraft.network.syncher.EntityDataSerializers: the value types the mod syncs.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
}
