/*
 * Checks how the harvester golem is drawn by rendering client frames, collecting the vertices
 * drawn with the golem's texture, and comparing a resting frame with frames taken during and after
 * a strike. The shared scene helpers place the golem and a ripe wheat within reach, then a harvest
 * command and tick steps run between frames.
 */
package com.belbenia.mysticacrops.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.network.GolemCommand;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class GolemDrawingTest {
    /**
     * Vertices are looked up by this render type, so frame() only sees geometry drawn with this
     * texture.
     */
    private static final RenderType GOLEM = RenderType.m_110452_(new ResourceLocation("mystica_crops", "textures/entity/harvest_bot.png"));

    private static List<VertexConsumer.Vertex> frame() {
        // The copy keeps this frame's vertices as a snapshot to compare against a later frame.
        return List.copyOf(Minecraft.m_91087_().renderFrame(0.0F).vertices(GOLEM));
    }

    private static long moved(List<VertexConsumer.Vertex> before, List<VertexConsumer.Vertex> after) {
        // Pairs vertices by index and counts the ones that differ. Both frames must list the same
        // vertices in the same order, and after is read only up to before's size.
        return IntStream.range(0, before.size()).filter(i -> !before.get(i).equals(after.get(i))).count();
    }

    @Test
    void theGolemIsDrawnWithItsTextureAndItsArmsBendWhileItStrikes() {
        TestHost host = TestHost.start();
        HarvesterGolemEntity golem = Golems.spawn(host);
        // Within reach, so the golem strikes where it stands.
        Golems.wheat(host, 3, 65, 0);
        List<VertexConsumer.Vertex> rest = frame();
        // Seven boxes (body, two for the head, two arms, two legs), six faces of four corners each.
        assertEquals(7 * 24, rest.size());

        Golems.command(golem, GolemCommand.HARVEST);
        host.tick(3);
        // Three ticks into the strike, exactly two boxes' worth of vertices (2 × 24 = 48) differ,
        // which are the arms. The rest of the model is unchanged.
        assertEquals(2 * 24, moved(rest, frame()));
        host.tick(10);
        // Ten ticks later the arms are back, and the frame matches the resting one exactly.
        assertEquals(0, moved(rest, frame()));
    }
}
