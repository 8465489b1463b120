// Plain stand-in for Minecraft's net.minecraft.world.item.CreativeModeTab, made because the real game can't be had here.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** A creative inventory tab: a title, an icon and a generator that lists its items. */
public final class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> iconSupplier;
    private final DisplayItemsGenerator generator;
    private ItemStack icon;

    private CreativeModeTab(Builder builder) {
        this.title = builder.title;
        this.iconSupplier = builder.icon;
        this.generator = builder.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Host: the tab's title. */
    public Component title() {
        return title;
    }

    /** Host: the icon, built on first use since its item may not exist when the tab is built. */
    public ItemStack icon() {
        if (icon == null) icon = iconSupplier == null ? ItemStack.f_41583_ : iconSupplier.get();
        return icon;
    }

    /** Host: the tab's items in the order the generator adds them, rebuilt on each call. */
    public List<ItemStack> displayItems() {
        List<ItemStack> items = new ArrayList<>();
        if (generator != null) generator.accept(new ItemDisplayParameters(), item -> items.add(new ItemStack(item)));
        return items;
    }

    public static final class Builder {
        private Component title;
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;

        private Builder() {
        }

        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    /** Fills a tab's item list. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    /** What a generator may consult; nothing the mod reads, so it carries nothing. */
    public static final class ItemDisplayParameters {
        ItemDisplayParameters() {
        }
    }

    /** Receives a tab's items in order. */
    @FunctionalInterface
    public interface Output {
        void m_246326_(ItemLike item);
    }
}
