// Plain stand-in for Minecraft's net.minecraft.sounds.SoundEvents, made because the real game can't be had here.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** The sounds the mod plays, named after what they accompany. */
public final class SoundEvents {
    // A food sharing machine throws out an item.
    public static final SoundEvent f_11796_ = new SoundEvent(new ResourceLocation("minecraft", "block.dispense"));
    // Berries picked off a bush.
    public static final SoundEvent f_12457_ = new SoundEvent(new ResourceLocation("minecraft", "block.sweet_berry_bush.pick"));

    private SoundEvents() {
    }
}
