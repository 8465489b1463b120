// Plain stand-in for Minecraft's net.minecraft.world.item.ItemStack, made because the real game can't be had here.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

/** An item and a count. Empty when there is no item or the count is not positive. */
public final class ItemStack {
    /** The shared empty stack; nothing changes it. */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }

    /** The item, or null for an empty stack. */
    public Item m_41720_() { return m_41619_() ? null : item; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public int m_41741_() { return item == null ? 64 : item.getMaxStackSize(); }

    public void m_41764_(int count) {
        if (this != f_41583_) this.count = count;
    }

    public void m_41769_(int amount) { m_41764_(count + amount); }

    public void m_41774_(int amount) { m_41764_(count - amount); }

    public ItemStack m_41777_() {
        return m_41619_() ? f_41583_ : new ItemStack(item, count);
    }

    public boolean m_150930_(Item other) { return m_41720_() == other; }

    public boolean m_204117_(TagKey<Item> tag) {
        return !m_41619_() && tag.contains(BuiltInRegistries.ITEM.m_7981_(item));
    }

    /** Same item (stacks carry no extra data here, so nothing else can differ). */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    /** Writes id and count into the tag. */
    public CompoundTag save(CompoundTag tag) {
        ResourceLocation id = m_41619_() ? null : BuiltInRegistries.ITEM.m_7981_(item);
        if (id == null) throw new IllegalStateException("Cannot save unregistered or empty stack " + this);
        tag.putString("id", id.toString());
        tag.m_128405_("Count", count);
        return tag;
    }

    /** Reads a stack written by save; unknown ids give the empty stack. */
    public static ItemStack of(CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.get(new ResourceLocation(tag.getString("id")));
        return item == null ? f_41583_ : new ItemStack(item, tag.m_128451_("Count"));
    }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : count + " " + item;
    }
}
