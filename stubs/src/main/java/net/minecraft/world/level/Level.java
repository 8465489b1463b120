// Plain stand-in for Minecraft's net.minecraft.world.level.Level, made because the real game can't be had here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * One world, seen from the server (ServerLevel, which holds everything) or the client
 * (ClientLevel, which mirrors the server's).
 */
public abstract class Level implements BlockGetter {
    /** Host: what m_151558_ reports. */
    public static final int MAX_BUILD_HEIGHT = 320;
    private static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
            new ResourceLocation("minecraft", "dimension"), new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    // Sounds, particles and level/game/block events: nothing is drawn or heard, the host reads them.
    private final List<Object> events = new ArrayList<>();

    protected Level(boolean clientSide, RandomSource random) {
        this.f_46443_ = clientSide;
        this.f_46441_ = random;
    }

    public abstract long m_46467_();

    /** Sets a block; flag 2 sends the change to clients. False when nothing changed. */
    public abstract boolean m_7731_(BlockPos pos, BlockState state, int flags);

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.AIR.m_49966_(), 3);
    }

    /** Tells clients that the block (and its block entity) at pos changed. */
    public abstract void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags);

    /** Raises a numbered event on the block entity at pos (and its client copies). */
    public abstract void m_7696_(BlockPos pos, Block block, int id, int param);

    @Nullable
    public abstract Entity m_6815_(int id);

    public abstract boolean m_7967_(Entity entity);

    public abstract <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter);

    /** Whether the chunk holding pos is loaded. */
    public abstract boolean m_46749_(BlockPos pos);

    /** Host: takes away the block entity at pos (its block is gone). */
    public abstract void removeBlockEntity(BlockPos pos);

    /** Host: the loaded entities that are not removed. */
    public abstract List<Entity> entities();

    /** Host: the loaded block entities (the client's own copies on a ClientLevel). */
    public abstract List<BlockEntity> blockEntities();

    public boolean m_5776_() {
        return f_46443_;
    }

    public int m_151558_() {
        return MAX_BUILD_HEIGHT;
    }

    public ResourceKey<Level> m_46472_() {
        return OVERWORLD;
    }

    /** True when no block with a collision shape fills a space the entity's body would take. */
    public boolean m_45786_(Entity entity) {
        BlockPos feet = entity.m_20183_();
        int height = Math.max(1, (int) Math.ceil(entity.m_20206_()));
        for (int dy = 0; dy < height; dy++) {
            BlockPos pos = feet.m_7918_(0, dy, 0);
            if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) return false;
        }
        return true;
    }

    /** Comparators would re-read the block here; nothing in this host reads signals. */
    public void m_46717_(BlockPos pos, Block block) {
    }

    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        events.add(new Sound(pos, sound, source, volume, pitch));
    }

    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
        events.add(new LevelEvent(type, pos, data));
    }

    public void m_220407_(GameEvent event, BlockPos pos, GameEvent.Context context) {
        events.add(new GameEventAt(event, pos, context));
    }

    /** Host: everything recorded so far, oldest first. */
    public List<Object> events() {
        return Collections.unmodifiableList(events);
    }

    protected void record(Object event) {
        events.add(event);
    }

    public record Sound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public record LevelEvent(int type, BlockPos pos, int data) {}

    public record GameEventAt(GameEvent event, BlockPos pos, GameEvent.Context context) {}

    public record Particles(ParticleOptions type, double x, double y, double z, int count) {}

    public record BlockEvent(BlockPos pos, Block block, int id, int param) {}
}
