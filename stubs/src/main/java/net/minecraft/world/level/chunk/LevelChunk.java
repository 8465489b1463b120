// Plain stand-in for Minecraft's net.minecraft.world.level.chunk.LevelChunk, made because the real game can't be had here.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

/** A 16 x 16 column of a level; here only a handle to its level, which is what packets aimed at it need. */
public final class LevelChunk {
    private final Level level;

    public LevelChunk(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
