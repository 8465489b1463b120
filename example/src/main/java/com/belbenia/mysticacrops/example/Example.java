/*
 * Loads the mod for the client dist, builds a server level with one player connected through the
 * client, and then prints what loading left behind. For each labelled registry it prints the ids
 * in the mod's namespace, then the channel's message types, the main creative tab's items and the
 * connected player's name. Every print reads state that the load call fills, so loading has to
 * come first.
 */
package com.belbenia.mysticacrops.example;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.network.MysticaNetwork;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** Does the loader's part: loads the mod on the client side, connects a player and prints what it registered. */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        // This runs before any lookup below, because the registry, channel and tab reads depend on
        // what loading put there.
        ModLoader.load(MysticaCrops.class, Dist.CLIENT);
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level, "Example");
        level.addPlayer(player);
        Minecraft.m_91087_().connect(level, player);

        // A LinkedHashMap keeps insertion order, so the sections print in the order they are put
        // here.
        Map<String, ResourceKey<?>> registries = new LinkedHashMap<>();
        registries.put("blocks", Registries.f_256747_);
        registries.put("items", Registries.f_256913_);
        registries.put("entity types", Registries.f_256939_);
        registries.put("block entity types", Registries.f_256922_);
        registries.put("menus", Registries.f_256798_);
        registries.put("creative tabs", Registries.f_279569_);
        registries.forEach((label, key) -> {
            // Only ids whose namespace equals the mod id are kept. A registry with none of them
            // still prints, as "label (0): []".
            List<ResourceLocation> ids = BuiltInRegistries.registryFor(key).entries().keySet().stream()
                    .filter(id -> id.namespace().equals(MysticaCrops.MOD_ID))
                    .toList();
            System.out.println(label + " (" + ids.size() + "): " + ids);
        });
        // Each message class is shown by its simple name, in the order the channel returns them.
        List<String> messages = MysticaNetwork.CHANNEL.messageTypes().stream().map(Class::getSimpleName).toList();
        System.out.println("channel messages (" + messages.size() + "): " + messages);
        // Each tab stack is printed as its item's registry id, so stack counts do not appear.
        List<String> tab = MysticaCrops.MAIN_TAB.get().displayItems().stream()
                .map(stack -> BuiltInRegistries.ITEM.m_7981_(stack.m_41720_()).toString())
                .toList();
        System.out.println("creative tab (" + tab.size() + "): " + tab);
        // The name is read back through the client rather than from the local player variable, so
        // it shows the client's side after connect.
        System.out.println("client connected as " + Minecraft.m_91087_().player.name());
    }
}
