// Plain stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer, made because the real game can't be had here.
package net.minecraft.network.syncher;

/** Names the kind of a synched value; client entities are the server's own objects, so nothing is written. */
public final class EntityDataSerializer<T> {
    private final String name;

    EntityDataSerializer(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
