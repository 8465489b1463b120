// Plain stand-in for Minecraft's net.minecraft.world.item.Items, made because the real game can't be had here.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla items the mod names; each registers itself under minecraft:<name> when this class loads. */
public final class Items {
    // Replant items the golem puts back after a harvest, by crop.
    public static final Item f_42404_ = register("wheat_seeds", 64);
    public static final Item f_42619_ = register("carrot", 64);
    public static final Item f_42620_ = register("potato", 64);
    public static final Item f_42733_ = register("beetroot_seeds", 64);
    public static final Item f_42588_ = register("nether_wart", 64);
    public static final Item f_42533_ = register("cocoa_beans", 64);
    // What a picked berry bush gives.
    public static final Item f_42780_ = register("sweet_berries", 64);
    // The tool ore loot is rolled with; tools do not stack.
    public static final Item f_42385_ = register("pickaxe", 1);

    private Items() {
    }

    private static Item register(String name, int maxStackSize) {
        return BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", name),
                new Item(new Item.Properties().m_41487_(maxStackSize)));
    }
}
