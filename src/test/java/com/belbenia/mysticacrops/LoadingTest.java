/*
 * Starts the test host and checks, in one test, what the mod load left registered. On the common
 * side this covers channel message count, each ore's crop, seed and chunk entries, the fixed
 * blocks and their items, and counts of mod block entity types and menus. It also covers the golem
 * type and its attributes, the creative tab's order and icon, and translations for mod names. On
 * the client side it checks render types, renderers, menu screens and baked model layers.
 */
package com.belbenia.mysticacrops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belbenia.mysticacrops.client.HarvesterGolemModel;
import com.belbenia.mysticacrops.client.HarvesterStationModel;
import com.belbenia.mysticacrops.client.OreCropModel;
import com.belbenia.mysticacrops.item.HarvesterStationItem;
import com.belbenia.mysticacrops.network.MysticaNetwork;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import org.junit.jupiter.api.Test;

class LoadingTest {
    private static <T> T get(Registry<T> registry, String path) {
        // Looks up under the mod namespace, so a path such as "iron_crop" is read as the mod id
        // plus that path. A null result fails with the path as the message.
        T value = registry.get(new ResourceLocation(MysticaCrops.MOD_ID, path));
        assertNotNull(value, path);
        return value;
    }

    @Test
    void theModLoadsWithEveryRegistrationItsCodeMakes() {
        // Every check below reads what this start's load registered.
        TestHost.start();
        // Adding or removing a packet type changes this count of eleven.
        assertEquals(11, MysticaNetwork.CHANNEL.messageTypes().size());

        for (String ore : MysticaCrops.ORES) {
            // Compares the registered block with the holder in ORE_CROPS, so the map and the
            // registry must hold the same object.
            assertEquals(get(BuiltInRegistries.f_256975_, ore + "_crop"), MysticaCrops.ORE_CROPS.get(ore).get());
            get(BuiltInRegistries.ITEM, ore + "_seed_item");
            get(BuiltInRegistries.ITEM, ore + "_chunks");
        }
        // Each of these five names must exist both as a block and as an item.
        for (String block : List.of("mystic_log", "mystic_plank", "harvester_station", "food_sharing_machine", "food_sharing_terminal")) {
            get(BuiltInRegistries.f_256975_, block);
            get(BuiltInRegistries.ITEM, block);
        }
        assertInstanceOf(HarvesterStationItem.class, get(BuiltInRegistries.ITEM, "harvester_station"));
        get(BuiltInRegistries.ITEM, "mystic_stick");
        get(BuiltInRegistries.ITEM, "golem_essence");
        // The pearl's stack limit is 16 instead of the common default of 64.
        assertEquals(16, get(BuiltInRegistries.ITEM, "harvester_golem_pearl").getMaxStackSize());
        // Only ids in the mod namespace are counted, so other namespaces' types do not change the
        // expected four block entity types or three menus.
        assertEquals(4, BuiltInRegistries.BLOCK_ENTITY_TYPE.entries().keySet().stream().filter(id -> id.namespace().equals(MysticaCrops.MOD_ID)).count());
        assertEquals(3, BuiltInRegistries.MENU.entries().keySet().stream().filter(id -> id.namespace().equals(MysticaCrops.MOD_ID)).count());
        assertEquals(MysticaCrops.HARVESTER_GOLEM.get(), get(BuiltInRegistries.ENTITY_TYPE, "harvester_golem"));
        // A null lookup means no attributes were created for the golem type.
        assertNotNull(EntityAttributeCreationEvent.lookup(MysticaCrops.HARVESTER_GOLEM.get()));

        List<Item> listed = MysticaCrops.MAIN_TAB.get().displayItems().stream().map(ItemStack::m_41720_).toList();
        // The tab must list one stack per ITEMS entry in exactly that order, so skipping or
        // reordering an entry fails.
        assertEquals(MysticaCrops.ITEMS.getEntries().stream().map(entry -> (Item) entry.get()).toList(), listed);
        // The tab's icon must be the diamond seed item.
        assertEquals(MysticaCrops.ORE_SEEDS.get("diamond").get(), MysticaCrops.MAIN_TAB.get().icon().m_41720_());
        // Every block and the golem by its own key; every item too, but a plain BlockItem by its block's.
        List<String> unnamed = Stream.of(
                        BuiltInRegistries.f_256975_.entries().keySet().stream().map(id -> "block." + id),
                        BuiltInRegistries.ENTITY_TYPE.entries().keySet().stream().map(id -> "entity." + id),
                        BuiltInRegistries.ITEM.entries().entrySet().stream()
                                .filter(entry -> !(entry.getValue() instanceof BlockItem) || entry.getValue() instanceof ItemNameBlockItem)
                                .map(entry -> "item." + entry.getKey()))
                .flatMap(keys -> keys)
                .map(key -> key.replace(':', '.'))
                .filter(key -> key.contains(MysticaCrops.MOD_ID) && Component.m_237115_(key).getString().equals(key))
                .toList();
        // A key counts as unnamed when its translated string equals the key itself. Because ':'
        // becomes '.', the id mystica_crops:iron_crop is checked as block.mystica_crops.iron_crop.
        // Keys without the mod id are filtered out.
        assertEquals(List.of(), unnamed);

        Minecraft minecraft = Minecraft.m_91087_();
        // All ore crops must share the single render type compared here.
        MysticaCrops.ORE_CROPS.values().forEach(crop -> assertEquals(RenderType.m_110463_(), ItemBlockRenderTypes.renderType(crop.get())));
        // A null result would mean no renderer was made for the golem type.
        assertNotNull(EntityRenderers.create(MysticaCrops.HARVESTER_GOLEM.get(), new EntityRendererProvider.Context(minecraft.m_167973_())));
        // One context serves all three block entity renderer checks.
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context(minecraft.m_167982_(), minecraft.m_167973_());
        assertNotNull(BlockEntityRenderers.create(MysticaCrops.HARVESTER_STATION_BLOCK_ENTITY.get(), context));
        assertNotNull(BlockEntityRenderers.create(MysticaCrops.ORE_CROP_BLOCK_ENTITY.get(), context));
        assertNotNull(BlockEntityRenderers.create(MysticaCrops.FOOD_SHARING_MACHINE_BLOCK_ENTITY.get(), context));
        // Each of the three mod menus must have a screen registered.
        assertTrue(MenuScreens.registered(MysticaCrops.FOOD_SHARING_MACHINE_MENU.get()));
        assertTrue(MenuScreens.registered(MysticaCrops.FOOD_SHARING_TERMINAL_MENU.get()));
        assertTrue(MenuScreens.registered(MysticaCrops.HARVESTER_STATION_MENU.get()));
        // Four ore crop layers, indexes 0 to 3, plus the golem and station layers must each
        // resolve to a non-null entry.
        for (ModelLayerLocation layer : List.of(HarvesterGolemModel.LAYER_LOCATION, HarvesterStationModel.LAYER_LOCATION,
                OreCropModel.LAYERS[0], OreCropModel.LAYERS[1], OreCropModel.LAYERS[2], OreCropModel.LAYERS[3])) {
            assertNotNull(minecraft.m_167973_().m_171103_(layer));
        }
    }
}
