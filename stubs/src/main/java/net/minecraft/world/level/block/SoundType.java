// Plain stand-in for Minecraft's net.minecraft.world.level.block.SoundType, made because the real game can't be had here.
package net.minecraft.world.level.block;

/** The set of sounds a block makes; nothing is played here, so only identity matters. */
public final class SoundType {
    /** For crops. */
    public static final SoundType f_56758_ = new SoundType("crop");
    /** For the harvester station. */
    public static final SoundType f_56736_ = new SoundType("station");
    /** For the food sharing machine. */
    public static final SoundType f_56743_ = new SoundType("machine");

    private final String name;

    private SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
