// Plain stand-in for Forge's net.minecraftforge.common.capabilities.Capability, made because the real game can't be had here.
package net.minecraftforge.common.capabilities;

/** A key for an optional feature a block entity can expose; compared by identity. */
public final class Capability<T> {
    private final String name;

    Capability(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
