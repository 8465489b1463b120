/*
 * Applies harvester block changes in the server world and pairs each with its effects. Each public
 * static method wraps the level, position and states in a ServerEffectSink and passes it to a
 * package-level overload. That overload tries the block change first and plays particles, sound
 * and a game event only if the change succeeded; otherwise it returns false. strike differs: it
 * plays the break effect without changing the block, for ore blocks that stay in place.
 */
package com.belbenia.mysticacrops.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Server-authored world effects for the automatic harvester: block-break
 * particles and sounds, berry-pick sounds and the matching game events.
 */
public final class HarvestEffects {
    static final int BLOCK_BREAK_LEVEL_EVENT = 2001;

    private HarvestEffects() {}

    public static boolean destroy(ServerLevel level, BlockPos pos, BlockState destroyedState) {
        return destroy(new ServerEffectSink(level, pos, destroyedState, null));
    }

    public static void strike(ServerLevel level, BlockPos pos, BlockState state) {
        level.m_5898_(null, BLOCK_BREAK_LEVEL_EVENT, pos, Block.m_49956_(state));
    }

    public static boolean destroyAndReplant(ServerLevel level, BlockPos pos,
            BlockState destroyedState, BlockState replacementState) {
        return destroyAndReplant(new ServerEffectSink(level, pos, destroyedState, replacementState));
    }

    public static boolean pickSweetBerries(ServerLevel level, BlockPos pos,
            BlockState pickedState, BlockState replacementState) {
        return pickSweetBerries(new ServerEffectSink(level, pos, pickedState, replacementState));
    }

    /**
     * A failed removal returns false before any effect, so nothing is shown for a block that is
     * still there.
     */
    static boolean destroy(EffectSink sink) {
        if (!sink.removeBlock()) {
            return false;
        }
        sink.breakEffect();
        sink.destroyEvent();
        return true;
    }

    /**
     * Same order as destroy, but the block is swapped for the reset state, while the break effect
     * and destroy event still describe the old state.
     */
    static boolean destroyAndReplant(EffectSink sink) {
        if (!sink.replaceBlock()) {
            return false;
        }
        sink.breakEffect();
        sink.destroyEvent();
        return true;
    }

    /**
     * Berry picking swaps the bush for its younger state and reports a change event with the new
     * state, using a pick sound instead of break particles.
     */
    static boolean pickSweetBerries(EffectSink sink) {
        if (!sink.replaceBlock()) {
            return false;
        }
        sink.berryPickSound();
        sink.changeEvent();
        return true;
    }

    interface EffectSink {
        boolean removeBlock();

        void breakEffect();

        void destroyEvent();

        boolean replaceBlock();

        void berryPickSound();

        void changeEvent();
    }

    /**
     * destroyedState feeds the break effect and the destroy event. replacementState is null when
     * the sink is built by destroy, whose overload only calls removeBlock.
     */
    private static final class ServerEffectSink implements EffectSink {
        private final ServerLevel level;
        private final BlockPos pos;
        private final BlockState destroyedState;
        private final BlockState replacementState;

        private ServerEffectSink(ServerLevel level, BlockPos pos, BlockState destroyedState,
                BlockState replacementState) {
            this.level = level;
            this.pos = pos;
            this.destroyedState = destroyedState;
            this.replacementState = replacementState;
        }

        @Override
        public boolean removeBlock() {
            return level.m_7471_(pos, false);
        }

        @Override
        public void breakEffect() {
            level.m_5898_(null, BLOCK_BREAK_LEVEL_EVENT, pos,
                    Block.m_49956_(destroyedState));
        }

        @Override
        public void destroyEvent() {
            level.m_220407_(GameEvent.f_157794_, pos,
                    GameEvent.Context.m_223722_(destroyedState));
        }

        @Override
        public boolean replaceBlock() {
            // A null replacement fails the swap, so the caller returns false and no effect plays.
            return replacementState != null && level.m_7731_(pos, replacementState, 3);
        }

        @Override
        public void berryPickSound() {
            // Full volume, with pitch 0.8 plus 0.4 times a random float drawn from the level's
            // generator.
            level.m_5594_(null, pos, SoundEvents.f_12457_, SoundSource.BLOCKS, 1.0F,
                    0.8F + level.f_46441_.m_188501_() * 0.4F);
        }

        @Override
        public void changeEvent() {
            level.m_220407_(GameEvent.f_157792_, pos,
                    GameEvent.Context.m_223722_(replacementState));
        }
    }
}
