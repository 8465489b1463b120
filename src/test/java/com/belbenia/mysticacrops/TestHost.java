package com.belbenia.mysticacrops;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** Loads the mod once per JVM as the example does, and gives each test a fresh world with a connected player. */
public final class TestHost {
    public final ServerLevel level;
    public final ServerPlayer player;

    private TestHost(long seed) {
        ModLoader.load(MysticaCrops.class, Dist.CLIENT);
        level = new ServerLevel(seed);
        player = new ServerPlayer(level, "Tester");
        level.addPlayer(player);
        Minecraft.m_91087_().connect(level, player);
    }

    public static TestHost start() {
        return new TestHost(42L);
    }

    /** The last message the player was shown. */
    public String lastMessage() {
        return player.messages().get(player.messages().size() - 1).getString();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
