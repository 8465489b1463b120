// Plain stand-in for Minecraft's net.minecraft.client.Minecraft, made because the real game can't be had here.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;

/** The client: its level, the open screen, the player, and what drawing a frame needs. No window, no OpenGL. */
public final class Minecraft {
    /** The fixed window every screen is laid out in. */
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    /** Light is not modelled, so everything is drawn at full brightness (block and sky light 15). */
    private static final int FULL_BRIGHT = 15 << 20 | 15 << 4;
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public Screen f_91080_;
    /** The player on the built-in server; packets sent to the server come from it. */
    public ServerPlayer player;

    private final Camera camera = new Camera();
    private final EntityModelSet models = new EntityModelSet();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(camera, models);
    private final EntityRendererProvider.Context entityContext = new EntityRendererProvider.Context(models);
    private final Map<EntityType<?>, MobRenderer<?, ?>> entityRenderers = new HashMap<>();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    private Minecraft() {
    }

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Opens a screen (laid out in the fixed window) or, with null, closes the open one. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public EntityModelSet m_167973_() {
        return models;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    /** Host: joins the built-in server's level as the given player, with no screen open. */
    public void connect(ServerLevel level, ServerPlayer player) {
        this.f_91073_ = new ClientLevel(level);
        this.player = player;
        this.f_91080_ = null;
    }

    /** Host: the camera frames are seen from. */
    public Camera camera() {
        return camera;
    }

    /**
     * Host: draws one frame of the client level into the recording buffer source (cleared first):
     * every block entity and entity with a registered renderer, at positions relative to the camera
     * (world axes; no view rotation), then the
     * AFTER_WEATHER stage event on the game bus. Read the result from m_91269_().m_110104_().
     */
    public MultiBufferSource.BufferSource renderFrame(float partialTick) {
        MultiBufferSource.BufferSource buffers = renderBuffers.m_110104_();
        buffers.clear();
        if (f_91073_ == null) {
            return buffers;
        }
        Vec3 eye = camera.m_90583_();
        PoseStack poseStack = new PoseStack();
        for (BlockEntity blockEntity : f_91073_.blockEntities()) {
            BlockEntityRenderer<BlockEntity> renderer = blockEntityRenderDispatcher.getRenderer(blockEntity);
            if (renderer == null || !renderer.m_142756_(blockEntity, eye)) {
                continue;
            }
            poseStack.m_85836_();
            poseStack.m_85837_(blockEntity.m_58899_().m_123341_() - eye.f_82479_,
                    blockEntity.m_58899_().m_123342_() - eye.f_82480_, blockEntity.m_58899_().m_123343_() - eye.f_82481_);
            renderer.m_6922_(blockEntity, partialTick, poseStack, buffers, FULL_BRIGHT, OverlayTexture.f_118083_);
            poseStack.m_85849_();
            checkBalanced(poseStack, renderer);
        }
        for (Entity entity : f_91073_.entities()) {
            if (entity.m_213877_() || !(entity instanceof Mob mob)) {
                continue;
            }
            MobRenderer<Mob, ?> renderer = entityRenderer(mob);
            if (renderer == null) {
                continue;
            }
            Vec3 at = mob.m_20318_(partialTick);
            poseStack.m_85836_();
            poseStack.m_85837_(at.f_82479_ - eye.f_82479_, at.f_82480_ - eye.f_82480_, at.f_82481_ - eye.f_82481_);
            renderer.render(mob, partialTick, poseStack, buffers, FULL_BRIGHT);
            poseStack.m_85849_();
            checkBalanced(poseStack, renderer);
        }
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_WEATHER,
                poseStack, partialTick, camera));
        checkBalanced(poseStack, "AFTER_WEATHER listeners");
        return buffers;
    }

    /** Host: paints the open screen, if any, on a fresh window-sized canvas, as a frame would. */
    public GuiGraphics renderScreen(int mouseX, int mouseY, float partialTick) {
        GuiGraphics graphics = new GuiGraphics(WIDTH, HEIGHT);
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
        return graphics;
    }

    /** Host: draws an item through its custom renderer, if its item has one; returns whether it had. */
    public boolean renderItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers) {
        if (stack.m_41619_()) {
            return false;
        }
        BlockEntityWithoutLevelRenderer renderer = IClientItemExtensions.of(stack.m_41720_()).getCustomRenderer();
        if (renderer == null) {
            return false;
        }
        renderer.m_108829_(stack, context, poseStack, buffers, FULL_BRIGHT, OverlayTexture.f_118083_);
        return true;
    }

    @SuppressWarnings("unchecked")
    private MobRenderer<Mob, ?> entityRenderer(Mob mob) {
        return (MobRenderer<Mob, ?>) entityRenderers.computeIfAbsent(mob.type(),
                type -> EntityRenderers.create(type, entityContext));
    }

    /** A renderer that pushes more than it pops would shift everything drawn after it. */
    private static void checkBalanced(PoseStack poseStack, Object drawer) {
        if (!poseStack.atBase()) {
            throw new IllegalStateException("pose stack left pushed by " + drawer);
        }
    }
}
