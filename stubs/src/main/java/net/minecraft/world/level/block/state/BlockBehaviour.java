// Plain stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour, made because the real game can't be had here.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;

/** What every block shares: the settings it was made with. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** A block's settings; each setter returns the same object for chaining. */
    public static final class Properties {
        boolean hasCollision = true;
        boolean randomTicks;
        float destroyTime;
        // Null until set: nothing here plays block sounds.
        SoundType soundType;

        private Properties() {
        }

        /** Host: a fresh set of settings. */
        public static Properties of() {
            return new Properties();
        }

        /** A copy of another block's settings. */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties source = block.properties;
            Properties copy = new Properties();
            copy.hasCollision = source.hasCollision;
            copy.randomTicks = source.randomTicks;
            copy.destroyTime = source.destroyTime;
            copy.soundType = source.soundType;
            return copy;
        }

        /** Nothing collides with the block. */
        public Properties m_60910_() {
            hasCollision = false;
            return this;
        }

        /** The level gives the block random ticks (how crops grow). */
        public Properties m_60977_() {
            randomTicks = true;
            return this;
        }

        /** Broken at once. */
        public Properties m_60966_() {
            return m_60978_(0.0F);
        }

        public Properties m_60978_(float strength) {
            destroyTime = strength;
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            soundType = sound;
            return this;
        }

        /** Host: readers of the settings. */
        public boolean hasCollision() {
            return hasCollision;
        }

        public boolean randomTicks() {
            return randomTicks;
        }
    }
}
