// Plain stand-in for Forge's net.minecraftforge.fml.DistExecutor, made because the real game can't be had here.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    private DistExecutor() {
    }

    /** The outer supplier is only called on the matching side, so side-only classes stay unloaded elsewhere. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (dist == ModLoader.side()) {
            toRun.get().run();
        }
    }
}
