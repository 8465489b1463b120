// Plain stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor, made because the real game can't be had here.
package net.minecraft.network.syncher;

/** Key of one synched value of an entity. */
public final class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    int id() {
        return id;
    }

    @Override
    public String toString() {
        return "EntityDataAccessor[" + id + ", " + serializer + "]";
    }
}
