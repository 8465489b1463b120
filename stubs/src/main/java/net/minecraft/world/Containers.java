// Plain stand-in for Minecraft's net.minecraft.world.Containers, made because the real game can't be had here.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Spills a broken block's container into the world. */
public final class Containers {
    private Containers() {
    }

    /**
     * Each non-empty slot becomes an item entity at the block centre. Copies are dropped because
     * the block entity is about to go away anyway.
     */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41619_()) continue;
            level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, stack.m_41777_()));
        }
    }
}
