// Plain stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape, made because the real game can't be had here.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

/** A block's shape as boxes in block units (0..1). */
public final class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(AABB... boxes) {
        this.boxes = List.of(boxes);
    }

    public boolean m_83281_() { return boxes.isEmpty(); }

    /** Host: the boxes. */
    public List<AABB> boxes() { return boxes; }
}
