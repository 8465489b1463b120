// Plain stand-in for Minecraft's net.minecraft.nbt.Tag, made because the real game can't be had here.
package net.minecraft.nbt;

/** A stored value with a type id (1 byte, 3 int, 4 long, 6 double, 8 string, 9 list, 10 compound, 11 uuid). */
public interface Tag {
    /** Host: this tag's type id. */
    int getId();
}
