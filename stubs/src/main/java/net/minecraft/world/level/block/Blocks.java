// Plain stand-in for Minecraft's net.minecraft.world.level.block.Blocks, made because the real game can't be had here.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The vanilla blocks the mod names, registered under minecraft:<id> when this class loads. Ids
 * follow what the mod does with each; the blocks it only copies settings from are named after
 * that use.
 */
public final class Blocks {
    private static final IntegerProperty BEETROOT_AGE = IntegerProperty.m_61631_("age", 0, 3);

    /** Host: what the level holds where nothing was set. */
    public static final Block AIR = register("air", new Block(Properties.of().m_60910_()));

    public static final Block f_50092_ = register("wheat", new CropBlock(crop()));
    public static final Block f_50249_ = register("carrots", crop(() -> Items.f_42619_));
    public static final Block f_50250_ = register("potatoes", crop(() -> Items.f_42620_));
    public static final Block f_50444_ = register("beetroots", new CropBlock(crop()) {
        @Override
        protected IntegerProperty m_7959_() {
            return BEETROOT_AGE;
        }

        @Override
        public int m_7419_() {
            return 3;
        }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BEETROOT_AGE);
        }

        @Override
        protected ItemLike m_6404_() {
            return Items.f_42733_;
        }
    });
    public static final Block f_50200_ = register("nether_wart", new NetherWartBlock(Properties.of().m_60910_()));
    public static final Block f_50262_ = register("cocoa", new CocoaBlock(Properties.of().m_60978_(0.2F)));
    public static final Block f_50685_ = register("sweet_berry_bush", new SweetBerryBushBlock(Properties.of().m_60910_()));
    public static final Block f_50133_ = withItem("pumpkin", new Block(Properties.of().m_60978_(1.0F)));
    public static final Block f_50186_ = withItem("melon", new Block(Properties.of().m_60978_(1.0F)));
    public static final Block f_50130_ = withItem("sugar_cane", new Block(Properties.of().m_60910_().m_60966_()));
    public static final Block f_152492_ = withItem("amethyst_cluster", new Block(Properties.of().m_60978_(1.5F)));
    public static final Block f_50187_ = register("attached_pumpkin_stem", new AttachedStemBlock(Properties.of().m_60910_()));
    public static final Block f_50188_ = register("attached_melon_stem", new AttachedStemBlock(Properties.of().m_60910_()));
    // Settings templates only: the mod copies their properties for its own blocks.
    public static final Block f_49999_ = register("log", new Block(Properties.of().m_60978_(2.0F)));
    public static final Block f_50705_ = register("planks", new Block(Properties.of().m_60978_(2.0F)));
    public static final Block f_50618_ = register("harvester_station_template", new Block(Properties.of().m_60978_(2.5F)));
    public static final Block f_50075_ = register("food_sharing_machine_template", new Block(Properties.of().m_60978_(5.0F)));
    public static final Block f_50455_ = register("food_sharing_terminal_template", new Block(Properties.of().m_60978_(3.5F)));

    private Blocks() {
    }

    private static Properties crop() {
        return Properties.of().m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56758_);
    }

    // The seed is looked up on use, so loading this class does not load Items midway.
    private static Block crop(Supplier<Item> seed) {
        return new CropBlock(crop()) {
            @Override
            protected ItemLike m_6404_() {
                return seed.get();
            }
        };
    }

    private static <B extends Block> B register(String id, B block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", id), block);
    }

    // These drop themselves, so they get an item under the same id (stacks need a registered item).
    private static Block withItem(String id, Block block) {
        register(id, block);
        BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", id), new BlockItem(block, new Item.Properties()));
        return block;
    }
}
