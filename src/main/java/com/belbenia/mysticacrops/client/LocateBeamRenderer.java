/*
 * Keeps a client-side list of coloured beams built from LocateBeamPacket messages and draws them
 * as beacon-style columns in the after-weather stage. show replaces any beam with the same key and
 * sets its expiry in game ticks. render drops expired beams, moves entity-tied beams onto the
 * entity's interpolated position, then writes each beam into one buffer of the BEAM type and
 * flushes it once. Each beam is a rotating core and a wider, fainter, unrotated shell, each made
 * of four vertical quads.
 */
package com.belbenia.mysticacrops.client;

import com.belbenia.mysticacrops.network.LocateBeamPacket;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "mystica_crops", value = Dist.CLIENT)
public final class LocateBeamRenderer {
    private static final ResourceLocation BEAM_TEXTURE = new ResourceLocation("textures/entity/beacon_beam.png");
    /**
     * Built once at class load; BeamType subclasses RenderType to reach its static factory and
     * inherited state shards.
     */
    private static final RenderType BEAM = BeamType.createBeam();
    /**
     * show keeps at most one entry per key.
     */
    private static final List<Beam> BEAMS = new ArrayList<>();

    private LocateBeamRenderer() {
    }

    public static void show(LocateBeamPacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // With no level the expiry is the raw duration. Otherwise, at game time 1000 and duration
        // 200, expiry is 1200 and the first render at time 1200 or later drops the beam.
        long expiry = minecraft.f_91073_ == null ? packet.durationTicks() : minecraft.f_91073_.m_46467_() + packet.durationTicks();
        BEAMS.removeIf(beam -> beam.key.equals(packet.key()));
        // The colour is masked to its low 24 bits, dropping any alpha.
        BEAMS.add(new Beam(packet.key(), packet.entityId(), packet.x(), packet.y(), packet.z(), packet.color() & 0xFFFFFF, expiry));
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Only the AFTER_WEATHER stage draws, and an empty list skips all work.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER || BEAMS.isEmpty()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) {
            return;
        }
        long gameTime = level.m_46467_();
        BEAMS.removeIf(beam -> gameTime >= beam.expiry);
        if (BEAMS.isEmpty()) {
            return;
        }
        Vec3 camera = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
        // One consumer serves every beam; the single flush after the loop draws them all.
        VertexConsumer consumer = buffer.m_6299_(BEAM);
        float partialTick = event.getPartialTick();
        for (Beam beam : BEAMS) {
            // A negative entity id means a fixed position from the packet; a missing or removed
            // entity leaves the beam at its last position.
            if (beam.entityId >= 0) {
                Entity entity = level.m_6815_(beam.entityId);
                if (entity != null && !entity.m_213877_()) {
                    Vec3 pos = entity.m_20318_(partialTick);
                    beam.x = pos.f_82479_;
                    // The beam starts at the entity's interpolated position raised by
                    // entity.m_20206_().
                    beam.y = pos.f_82480_ + entity.m_20206_();
                    beam.z = pos.f_82481_;
                }
            }
            // Reaches up to at least 64 above level.m_151558_() and at least 256 above the base,
            // clamped to 64..1024. With 320 and base y 70: max(384, 326) - 70 = 314. With base y
            // 500: 756 - 500 = 256.
            int height = Mth.m_14045_(Math.max(level.m_151558_() + 64, Mth.m_14107_(beam.y) + 256) - Mth.m_14107_(beam.y), 64, 1024);
            poseStack.m_85836_();
            // The pose is moved by the beam's offset from the camera, so vertices are
            // camera-relative.
            poseStack.m_85837_(beam.x - camera.f_82479_, beam.y - camera.f_82480_, beam.z - camera.f_82481_);
            drawBeam(poseStack, consumer, beam.color, height, gameTime, partialTick);
            poseStack.m_85849_();
        }
        buffer.m_109912_(BEAM);
    }

    private static void drawBeam(PoseStack poseStack, VertexConsumer consumer, int color, int height, long gameTime,
            float partialTick) {
        // Unpacks the 0xRRGGBB colour into 0..1 channels.
        float red = ((color >> 16) & 0xFF) / 255.0F;
        float green = ((color >> 8) & 0xFF) / 255.0F;
        float blue = (color & 0xFF) / 255.0F;
        // Scroll (40 ticks) and rotation (160 ticks) both repeat every 160 ticks; wrapping there
        // keeps the partial tick in a float on long-running worlds.
        float time = gameTime % 160L + partialTick;
        // In (-1, 0], shifting the texture V coordinates so the beam appears to scroll.
        float v0 = LocateBeamScroll.of(time);
        poseStack.m_85836_();
        // time * 2.25 reaches 360 degrees at 160 ticks, so the rotation wraps exactly where time
        // does.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(time * 2.25F - 45.0F));
        // The V span grows with height: a 100-block beam gives about 142.9 here and 71.4 for the
        // shell, so the core's texture repeats twice as densely.
        float v1 = height * 1.4285715F + (-1.0F + v0);
        // The core is drawn inside the pushed, rotated pose; the shell is drawn after the pop, so
        // it does not rotate.
        renderPart(poseStack, consumer, red, green, blue, 0.95F, height, 0.35F, -1.0F + v0, v1);
        poseStack.m_85849_();
        float glowV = height * 0.71428573F + (-1.0F + v0);
        renderPart(poseStack, consumer, red, green, blue, 0.35F, height, 0.7F, -1.0F + v0, glowV);
    }

    private static void renderPart(PoseStack poseStack, VertexConsumer consumer, float red, float green, float blue,
            float alpha, int height, float radius, float minV, float maxV) {
        PoseStack.Pose pose = poseStack.m_85850_();
        // Four faces of a square prism with half-width radius, all in the same pose.
        renderQuad(pose, consumer, red, green, blue, alpha, height, -radius, -radius, radius, -radius, 0.0F, 1.0F, minV, maxV);
        renderQuad(pose, consumer, red, green, blue, alpha, height, radius, radius, -radius, radius, 0.0F, 1.0F, minV, maxV);
        renderQuad(pose, consumer, red, green, blue, alpha, height, radius, -radius, radius, radius, 0.0F, 1.0F, minV, maxV);
        renderQuad(pose, consumer, red, green, blue, alpha, height, -radius, radius, -radius, -radius, 0.0F, 1.0F, minV, maxV);
    }

    private static void renderQuad(PoseStack.Pose pose, VertexConsumer consumer, float red, float green, float blue,
            float alpha, int height, float x0, float z0, float x1, float z1, float minU, float maxU, float minV,
            float maxV) {
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();
        // Each face runs from the top at height with minV down to 0 with maxV, U going from 1 to
        // 0.
        vertex(matrix, normal, consumer, red, green, blue, alpha, height, x0, z0, maxU, minV);
        vertex(matrix, normal, consumer, red, green, blue, alpha, 0, x0, z0, maxU, maxV);
        vertex(matrix, normal, consumer, red, green, blue, alpha, 0, x1, z1, minU, maxV);
        vertex(matrix, normal, consumer, red, green, blue, alpha, height, x1, z1, minU, minV);
    }

    private static void vertex(Matrix4f matrix, Matrix3f normal, VertexConsumer consumer, float red, float green,
            float blue, float alpha, int y, float x, float z, float u, float v) {
        // 15 << 20 | 15 << 4 packs full block and sky light, so beams ignore world lighting; the
        // normal points straight up.
        consumer.m_252986_(matrix, x, y, z).m_85950_(red, green, blue, alpha).m_7421_(u, v).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15 << 20 | 15 << 4).m_252939_(normal, 0.0F, 1.0F, 0.0F).m_5752_();
    }

    private static final class BeamType extends RenderType {
        private BeamType() {
            super("mystica_locate_dummy", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 256, false, false,
                    () -> {
                    }, () -> {
                    });
        }

        private static RenderType createBeam() {
            return m_173215_("mystica_locate_beam", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 16384,
                    false, true, RenderType.CompositeState.m_110628_()
                            .m_173292_(new RenderStateShard.ShaderStateShard(GameRenderer::m_172685_))
                            .m_173290_(new RenderStateShard.TextureStateShard(BEAM_TEXTURE, false, false))
                            .m_110685_(f_110139_).m_110687_(f_110115_).m_110663_(f_110111_).m_110661_(f_110110_)
                            .m_110691_(false));
        }
    }

    /**
     * x, y and z stay mutable so render can move entity-tied beams; everything else is fixed when
     * show creates the beam.
     */
    private static final class Beam {
        private final String key;
        private final int entityId;
        private double x;
        private double y;
        private double z;
        private final int color;
        private final long expiry;

        private Beam(String key, int entityId, double x, double y, double z, int color, long expiry) {
            this.key = key;
            this.entityId = entityId;
            this.x = x;
            this.y = y;
            this.z = z;
            this.color = color;
            this.expiry = expiry;
        }
    }
}
