// Plain stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path, made because the real game can't be had here.
package net.minecraft.world.level.pathfinder;

import java.util.List;

/** The blocks a mob will walk through, in order; the last is where it ends up. */
public final class Path {
    private final List<Node> nodes;

    public Path(List<Node> nodes) {
        this.nodes = List.copyOf(nodes);
    }

    public int m_77398_() {
        return nodes.size();
    }

    public Node m_77375_(int index) {
        return nodes.get(index);
    }
}
