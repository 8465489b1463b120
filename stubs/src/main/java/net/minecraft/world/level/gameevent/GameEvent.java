// Plain stand-in for Minecraft's net.minecraft.world.level.gameevent.GameEvent, made because the real game can't be had here.
package net.minecraft.world.level.gameevent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Something that happened at a place, for listeners; the level only records it here. */
public final class GameEvent {
    /** A block was destroyed. */
    public static final GameEvent f_157794_ = new GameEvent("block_destroy");
    /** A block changed state in place. */
    public static final GameEvent f_157792_ = new GameEvent("block_change");

    private final String name;

    private GameEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /** Who caused the event and the block state it concerns. */
    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        public static Context m_223722_(@Nullable BlockState state) {
            return new Context(null, state);
        }
    }
}
