// Plain stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers, made because the real game can't be had here.
package net.minecraft.network.syncher;

/** The value kinds the mod's entities sync. */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>("boolean");
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>("int");

    private EntityDataSerializers() {
    }
}
