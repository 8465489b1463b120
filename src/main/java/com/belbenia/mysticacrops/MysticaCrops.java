/*
 * Registers every block, item, creative tab, entity, block entity and menu of the mod through
 * Forge deferred registers, and on the client attaches renderers, menu screens and model layers to
 * them. A static loop over the ore names first builds a crop block, a seed item and a chunk item
 * for each ore, and keeps them in maps keyed by ore name. The later fields and suppliers read
 * those maps. Every supplier is lazy, so no entry exists until the constructor attaches the
 * registers to the mod event bus and Forge fires registration. The nested client class runs only
 * on the client and depends on those registry objects already being filled.
 */
package com.belbenia.mysticacrops;

import com.belbenia.mysticacrops.block.FoodSharingMachineBlock;
import com.belbenia.mysticacrops.block.FoodSharingTerminalBlock;
import com.belbenia.mysticacrops.block.HarvesterStationBlock;
import com.belbenia.mysticacrops.block.OreCropBlock;
import com.belbenia.mysticacrops.block.entity.FoodSharingMachineBlockEntity;
import com.belbenia.mysticacrops.block.entity.FoodSharingTerminalBlockEntity;
import com.belbenia.mysticacrops.block.entity.HarvesterStationBlockEntity;
import com.belbenia.mysticacrops.block.entity.OreCropBlockEntity;
import com.belbenia.mysticacrops.client.FoodSharingMachineRenderer;
import com.belbenia.mysticacrops.client.FoodSharingMachineScreen;
import com.belbenia.mysticacrops.client.FoodSharingTerminalScreen;
import com.belbenia.mysticacrops.client.HarvesterGolemModel;
import com.belbenia.mysticacrops.client.HarvesterGolemRenderer;
import com.belbenia.mysticacrops.client.HarvesterStationModel;
import com.belbenia.mysticacrops.client.HarvesterStationRenderer;
import com.belbenia.mysticacrops.client.HarvesterStationScreen;
import com.belbenia.mysticacrops.client.OreCropModel;
import com.belbenia.mysticacrops.client.OreCropRenderer;
import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;
import com.belbenia.mysticacrops.item.HarvesterGolemPearlItem;
import com.belbenia.mysticacrops.item.HarvesterStationItem;
import com.belbenia.mysticacrops.menu.FoodSharingMachineMenu;
import com.belbenia.mysticacrops.menu.FoodSharingTerminalMenu;
import com.belbenia.mysticacrops.menu.HarvesterStationMenu;
import com.belbenia.mysticacrops.network.MysticaNetwork;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod(MysticaCrops.MOD_ID)
public final class MysticaCrops {
    public static final String MOD_ID = "mystica_crops";

    /**
     * Each register only collects named suppliers here; nothing is built until the register is
     * attached to the mod bus in the constructor.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.f_256747_, MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.f_256913_, MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.f_279569_, MOD_ID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.f_256939_, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.f_256922_, MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.f_256798_, MOD_ID);

    /**
     * Each name produces three entries in the static loop, for example "iron" gives the block
     * iron_crop and the items iron_seed_item and iron_chunks. Adding a name also adds its crop to
     * the shared ore crop block entity type and to the client render layer setup.
     */
    public static final List<String> ORES = List.of(
            "coal",
            "copper",
            "iron",
            "gold",
            "redstone",
            "lapis",
            "diamond",
            "emerald",
            "quartz",
            "netherrite"
    );

    /**
     * LinkedHashMap keeps the order of ORES, so the valid blocks of the ore crop block entity and
     * the client render layer pass follow the list order. These maps are filled only by the static
     * block below.
     */
    public static final Map<String, RegistryObject<Block>> ORE_CROPS = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<Item>> ORE_SEEDS = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<Item>> ORE_CHUNKS = new LinkedHashMap<>();

    // Ore crops, seeds and chunks are registered ahead of every other entry.
    static {
        // This block must stay below ORES and the three maps, because static initializers run in
        // text order and the maps would still be null if they were declared later.
        for (String ore : ORES) {
            // The crop takes suppliers instead of items because the seed and chunk items do not
            // exist when the block is built. Each lambda looks up the map by ore name only when it
            // is called.
            RegistryObject<Block> crop = BLOCKS.register(
                    ore + "_crop",
                    () -> new OreCropBlock(
                            () -> ORE_SEEDS.get(ore).get(),
                            () -> ORE_CHUNKS.get(ore).get(),
                            BlockBehaviour.Properties.m_60926_(Blocks.f_50092_).m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_56758_)
                    )
            );
            // The crop is stored before the item suppliers are created, but the seed supplier
            // captures the local crop object directly, so it does not depend on the map at
            // creation time.
            ORE_CROPS.put(ore, crop);
            // The seed item wraps the crop block, and crop.get() is only valid once the block
            // registry has fired, which is why it sits inside the supplier.
            ORE_SEEDS.put(ore, ITEMS.register(ore + "_seed_item", () -> new ItemNameBlockItem(crop.get(), new Item.Properties())));
            ORE_CHUNKS.put(ore, ITEMS.register(ore + "_chunks", () -> new Item(new Item.Properties())));
        }
    }

    /**
     * Registered through the helper, so a plain block item with the same name is created alongside
     * it.
     */
    public static final RegistryObject<Block> MYSTIC_LOG = registerBlockWithItem(
            "mystic_log",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_49999_))
    );
    public static final RegistryObject<Block> MYSTIC_PLANK = registerBlockWithItem(
            "mystic_plank",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_))
    );
    public static final RegistryObject<Item> MYSTIC_STICK = ITEMS.register(
            "mystic_stick",
            () -> new Item(new Item.Properties())
    );

    /**
     * Registered without the helper because its item is the custom HarvesterStationItem declared
     * next, under the same name in the item register.
     */
    public static final RegistryObject<Block> HARVESTER_STATION = BLOCKS.register(
            "harvester_station",
            () -> new HarvesterStationBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50618_).m_60978_(1.5F).m_60918_(SoundType.f_56736_))
    );
    public static final RegistryObject<Item> HARVESTER_STATION_ITEM = ITEMS.register(
            "harvester_station",
            () -> new HarvesterStationItem(HARVESTER_STATION.get(), new Item.Properties())
    );
    /**
     * The block entity type accepts only the harvester station block, which is resolved when this
     * supplier runs.
     */
    public static final RegistryObject<BlockEntityType<HarvesterStationBlockEntity>> HARVESTER_STATION_BLOCK_ENTITY = BLOCK_ENTITIES.register(
            "harvester_station",
            () -> BlockEntityType.Builder.m_155273_(HarvesterStationBlockEntity::new, HARVESTER_STATION.get()).m_58966_(null)
    );
    /**
     * One block entity type is shared by every ore crop. Its valid-block array is built from all
     * ORE_CROPS entries at supply time, so with the current list it holds ten blocks.
     */
    public static final RegistryObject<BlockEntityType<OreCropBlockEntity>> ORE_CROP_BLOCK_ENTITY = BLOCK_ENTITIES.register(
            "ore_crop",
            () -> BlockEntityType.Builder.m_155273_(
                    OreCropBlockEntity::new,
                    ORE_CROPS.values().stream().map(RegistryObject::get).toArray(Block[]::new)
            ).m_58966_(null)
    );
    /**
     * Registered through the helper, so its block item is a plain BlockItem.
     */
    public static final RegistryObject<Block> FOOD_SHARING_MACHINE = registerBlockWithItem(
            "food_sharing_machine",
            () -> new FoodSharingMachineBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(3.5F).m_60918_(SoundType.f_56743_)
            )
    );
    /**
     * Bound only to the food sharing machine block.
     */
    public static final RegistryObject<BlockEntityType<FoodSharingMachineBlockEntity>> FOOD_SHARING_MACHINE_BLOCK_ENTITY = BLOCK_ENTITIES.register(
            "food_sharing_machine",
            () -> BlockEntityType.Builder.m_155273_(FoodSharingMachineBlockEntity::new, FOOD_SHARING_MACHINE.get()).m_58966_(null)
    );
    /**
     * IForgeMenuType.create lets the client build the menu through fromNetwork, using extra data
     * read from the network buffer.
     */
    public static final RegistryObject<MenuType<FoodSharingMachineMenu>> FOOD_SHARING_MACHINE_MENU = MENUS.register(
            "food_sharing_machine",
            () -> IForgeMenuType.create(FoodSharingMachineMenu::fromNetwork)
    );
    /**
     * Same block-plus-item pairing as the machine, with its own block entity type and menu below.
     */
    public static final RegistryObject<Block> FOOD_SHARING_TERMINAL = registerBlockWithItem(
            "food_sharing_terminal",
            () -> new FoodSharingTerminalBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50455_).m_60978_(3.5F))
    );
    public static final RegistryObject<BlockEntityType<FoodSharingTerminalBlockEntity>> FOOD_SHARING_TERMINAL_BLOCK_ENTITY = BLOCK_ENTITIES.register(
            "food_sharing_terminal",
            () -> BlockEntityType.Builder.m_155273_(FoodSharingTerminalBlockEntity::new, FOOD_SHARING_TERMINAL.get()).m_58966_(null)
    );
    public static final RegistryObject<MenuType<FoodSharingTerminalMenu>> FOOD_SHARING_TERMINAL_MENU = MENUS.register(
            "food_sharing_terminal",
            () -> IForgeMenuType.create(FoodSharingTerminalMenu::fromNetwork)
    );
    /**
     * The station's menu uses the same network factory pattern as the two food sharing menus.
     */
    public static final RegistryObject<MenuType<HarvesterStationMenu>> HARVESTER_STATION_MENU = MENUS.register(
            "harvester_station",
            () -> IForgeMenuType.create(HarvesterStationMenu::fromNetwork)
    );

    public static final RegistryObject<Item> GOLEM_ESSENCE = ITEMS.register(
            "golem_essence",
            () -> new Item(new Item.Properties())
    );
    /**
     * A custom item class, built with a property value passed into its Item.Properties.
     */
    public static final RegistryObject<Item> HARVESTER_GOLEM_PEARL = ITEMS.register(
            "harvester_golem_pearl",
            () -> new HarvesterGolemPearlItem(new Item.Properties().m_41487_(16))
    );

    /**
     * The golem's attributes are supplied separately in onEntityAttributes, and its renderer is
     * set in the client setup.
     */
    public static final RegistryObject<EntityType<HarvesterGolemEntity>> HARVESTER_GOLEM = ENTITIES.register(
            "harvester_golem",
            () -> EntityType.Builder.<HarvesterGolemEntity>m_20704_(HarvesterGolemEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.2F)
                    .m_20702_(8)
                    .m_20712_(MOD_ID + ":harvester_golem")
    );

    /**
     * The tab lists every entry in ITEMS in registration order, which covers the ore seeds and
     * chunks, the helper-made block items and the standalone items. The icon looks up the
     * "diamond" key, so removing that name from ORES makes the map lookup return null and fail
     * when the icon is built.
     */
    public static final RegistryObject<CreativeModeTab> MAIN_TAB = CREATIVE_TABS.register(
            "main",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.mystica_crops"))
                    .m_257737_(() -> ORE_SEEDS.get("diamond").get().m_7968_())
                    .m_257501_((parameters, output) -> ITEMS.getEntries().forEach(item -> output.m_246326_(item.get())))
                    .m_257652_()
    );

    /**
     * Registers the block and a matching BlockItem under one name. The item supplier calls
     * block.get() lazily, so it works no matter when the block itself is constructed.
     */
    private static RegistryObject<Block> registerBlockWithItem(String name, Supplier<? extends Block> supplier) {
        RegistryObject<Block> block = BLOCKS.register(name, supplier);
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /**
     * The network is registered first, then every deferred register is attached to the mod bus. A
     * register left unattached never creates its entries, and any get() on them would fail.
     */
    public MysticaCrops() {
        MysticaNetwork.register();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        CREATIVE_TABS.register(modBus);
        ENTITIES.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        modBus.addListener(MysticaCrops::onEntityAttributes);
    }

    /**
     * Pairs the golem entity type with the attribute set built from
     * HarvesterGolemEntity.createAttributes().
     */
    private static void onEntityAttributes(EntityAttributeCreationEvent event) {
        event.put(HARVESTER_GOLEM.get(), HarvesterGolemEntity.createAttributes().m_22265_());
    }

    /**
     * The annotation subscribes this class to the mod bus on the client dist only, so the renderer
     * and screen classes are never referenced on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientEvents {
        private ClientEvents() {
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork defers these registrations to the main thread after the setup event,
            // when every registry object below is already available.
            event.enqueueWork(() -> {
                // All ore crops get the same render type, applied to each value in ORE_CROPS.
                ORE_CROPS.values().forEach(crop -> ItemBlockRenderTypes.setRenderLayer(crop.get(), RenderType.m_110463_()));
                EntityRenderers.m_174036_(HARVESTER_GOLEM.get(), HarvesterGolemRenderer::new);
                // Three block entity types get renderers here, while the food sharing terminal
                // gets only a screen.
                BlockEntityRenderers.m_173590_(HARVESTER_STATION_BLOCK_ENTITY.get(), HarvesterStationRenderer::new);
                BlockEntityRenderers.m_173590_(ORE_CROP_BLOCK_ENTITY.get(), OreCropRenderer::new);
                BlockEntityRenderers.m_173590_(FOOD_SHARING_MACHINE_BLOCK_ENTITY.get(), FoodSharingMachineRenderer::new);
                // Each menu type is bound to the screen class the client opens for it.
                MenuScreens.m_96206_(FOOD_SHARING_MACHINE_MENU.get(), FoodSharingMachineScreen::new);
                MenuScreens.m_96206_(FOOD_SHARING_TERMINAL_MENU.get(), FoodSharingTerminalScreen::new);
                MenuScreens.m_96206_(HARVESTER_STATION_MENU.get(), HarvesterStationScreen::new);
            });
        }

        @SubscribeEvent
        public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            // Layer definitions are registered in their own event, separate from the renderers
            // that use them.
            event.registerLayerDefinition(HarvesterGolemModel.LAYER_LOCATION, HarvesterGolemModel::createBodyLayer);
            event.registerLayerDefinition(HarvesterStationModel.LAYER_LOCATION, HarvesterStationModel::createBodyLayer);
            // The ore crop model needs four layer locations, with indexes 0 to 3 mapped to three
            // growth stages and a full stage, so OreCropModel.LAYERS must have at least four
            // entries.
            event.registerLayerDefinition(OreCropModel.LAYERS[0], OreCropModel::createStage1);
            event.registerLayerDefinition(OreCropModel.LAYERS[1], OreCropModel::createStage2);
            event.registerLayerDefinition(OreCropModel.LAYERS[2], OreCropModel::createStage3);
            event.registerLayerDefinition(OreCropModel.LAYERS[3], OreCropModel::createFull);
        }
    }
}
