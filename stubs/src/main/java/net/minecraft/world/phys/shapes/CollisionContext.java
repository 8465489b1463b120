// Plain stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext, made because the real game can't be had here.
package net.minecraft.world.phys.shapes;

/** Who asks for a shape; the mod's shapes do not depend on it. */
public final class CollisionContext {
    private static final CollisionContext EMPTY = new CollisionContext();

    private CollisionContext() {
    }

    /** Host: the context of no one in particular. */
    public static CollisionContext empty() { return EMPTY; }
}
