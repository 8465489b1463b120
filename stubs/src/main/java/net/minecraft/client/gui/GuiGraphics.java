// Plain stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics, made because the real game can't be had here.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Paints fills, text and blits straight onto an image (headless AWT), in call order, through the pose's
 * translation. Also keeps the strings drawn, in order, so the host can read a screen without looking.
 */
public final class GuiGraphics {
    /** Stands in for textures that are not on the classpath (the game's own); the usual panel grey. */
    private static final int MISSING_TEXTURE = 0xFFC6C6C6;
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new ConcurrentHashMap<>();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private final BufferedImage image;
    private final Graphics2D canvas;
    private final PoseStack pose = new PoseStack();
    private final List<String> texts = new ArrayList<>();

    /** Host: a blank (transparent) canvas of the given size. */
    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        canvas = image.createGraphics();
        canvas.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8));
        canvas.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /** Everything is painted at once, so there is nothing to flush. */
    public void m_280262_() {
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1);
        Vector3f b = at(x2, y2);
        int left = Math.round(Math.min(a.x, b.x));
        int top = Math.round(Math.min(a.y, b.y));
        canvas.setColor(new Color(color, true));
        canvas.fillRect(left, top, Math.round(Math.max(a.x, b.x)) - left, Math.round(Math.max(a.y, b.y)) - top);
    }

    /** Draws the text and returns the x where it ends. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        // A colour given without alpha means opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (shadow) {
            glyphs(text, x + 1, y + 1, argb & 0xFF000000 | (argb & 0xFCFCFC) >> 2);
        }
        glyphs(text, x, y, argb);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        String string = text.getString();
        m_280056_(font, string, centerX - font.m_92895_(string) / 2, y, color, true);
    }

    /** Blits a region of a 256 x 256 texture at its own size. */
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        m_280411_(texture, x, y, width, height, u, v, width, height, 256, 256);
    }

    /** Stretches the texture region (u, v, regionWidth, regionHeight) of a textureWidth x textureHeight texture over the rectangle. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        Optional<BufferedImage> loaded = texture(texture);
        if (loaded.isEmpty()) {
            m_280509_(x, y, x + width, y + height, MISSING_TEXTURE);
            return;
        }
        BufferedImage source = loaded.get();
        float sx = (float) source.getWidth() / textureWidth;
        float sy = (float) source.getHeight() / textureHeight;
        Vector3f a = at(x, y);
        Vector3f b = at(x + width, y + height);
        canvas.drawImage(source, Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y),
                Math.round(u * sx), Math.round(v * sy), Math.round((u + regionWidth) * sx),
                Math.round((v + regionHeight) * sy), null);
    }

    /** Draws the item's texture when its mod ships one; otherwise a grey tile with the item's initial. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.ITEM.m_7981_(stack.m_41720_());
        ResourceLocation texture = id == null ? null
                : new ResourceLocation(id.namespace(), "textures/item/" + id.m_135815_() + ".png");
        if (texture != null && texture(texture).isPresent()) {
            m_280411_(texture, x, y, 16, 16, 0, 0, 16, 16, 16, 16);
            return;
        }
        m_280509_(x, y, x + 16, y + 16, 0xFF6F6F6F);
        String initial = id == null ? "?" : id.m_135815_().substring(0, 1).toUpperCase();
        glyphs(initial, x + 5, y + 4, 0xFFFFFFFF);
    }

    /** The stack size in the corner, when more than one. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() > 1) {
            String count = Integer.toString(stack.m_41613_());
            m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFF, true);
        }
    }

    /** Host: a dark box with one line of text beside the mouse, kept inside the canvas. */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        String string = text.getString();
        int width = font.m_92895_(string) + 6;
        int x = Math.min(mouseX + 12, image.getWidth() - width);
        int y = Math.max(0, mouseY - 12);
        m_280509_(x, y, x + width, y + 14, 0xF0100010);
        m_280056_(font, string, x + 3, y + 3, 0xFFFFFF, false);
    }

    /** Host: the painted image. */
    public BufferedImage image() {
        return image;
    }

    /** Host: every string drawn so far, in order. */
    public List<String> texts() {
        return Collections.unmodifiableList(texts);
    }

    /** Host: writes the image as a PNG so a screen can be looked at. */
    public void writePng(Path file) {
        try {
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Vector3f at(float x, float y) {
        return pose.m_85850_().m_252922_().transformPosition(x, y, 0.0F, new Vector3f());
    }

    /** One glyph per character cell, Font.CHAR_WIDTH wide and 8 high, top-left at (x, y). */
    private void glyphs(String text, int x, int y, int argb) {
        Vector3f origin = at(x, y);
        canvas.setColor(new Color(argb, true));
        for (int index = 0; index < text.length(); index++) {
            canvas.drawString(text.substring(index, index + 1),
                    Math.round(origin.x) + index * Font.CHAR_WIDTH, Math.round(origin.y) + 7);
        }
    }

    private static Optional<BufferedImage> texture(ResourceLocation location) {
        return TEXTURES.computeIfAbsent(location, GuiGraphics::load);
    }

    /** Textures are read from the classpath, where a mod's assets are. */
    private static Optional<BufferedImage> load(ResourceLocation location) {
        String path = "assets/" + location.namespace() + "/" + location.m_135815_();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = (loader != null ? loader : GuiGraphics.class.getClassLoader()).getResourceAsStream(path)) {
            return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
