// Plain stand-in for Forge's net.minecraftforge.api.distmarker.Dist, made because the real game can't be had here.
package net.minecraftforge.api.distmarker;

/** The physical side the loader runs as. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
