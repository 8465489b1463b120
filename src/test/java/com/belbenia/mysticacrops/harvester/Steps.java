package com.belbenia.mysticacrops.harvester;

import static net.minecraft.world.InteractionHand.MAIN_HAND;

import com.belbenia.mysticacrops.MysticaCrops;
import com.belbenia.mysticacrops.TestHost;
import com.belbenia.mysticacrops.block.entity.HarvesterStationBlockEntity;
import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

/** A station, golems from pearls, and clicks on the open screen's own widgets. */
final class Steps {
    static final BlockPos STATION = new BlockPos(2, 0, 0);

    private Steps() {
    }

    static HarvesterStationBlockEntity placeStation(TestHost host) {
        host.level.m_7731_(STATION, MysticaCrops.HARVESTER_STATION.get().m_49966_(), 3);
        return (HarvesterStationBlockEntity) host.level.m_7702_(STATION);
    }

    /** Uses a stack of four pearls in the main hand on the face of a block. */
    static InteractionResult usePearl(TestHost host, BlockPos clicked, Direction face) {
        host.player.m_21008_(MAIN_HAND, new ItemStack(MysticaCrops.HARVESTER_GOLEM_PEARL.get(), 4));
        return host.player.useItemOn(clicked, face, MAIN_HAND);
    }

    static List<HarvesterGolemEntity> golems(TestHost host) {
        return host.level.entities().stream().filter(HarvesterGolemEntity.class::isInstance).map(HarvesterGolemEntity.class::cast).toList();
    }

    /** A golem from a pearl used on the ground dx blocks east of the station. */
    static HarvesterGolemEntity golem(TestHost host, int dx) {
        usePearl(host, STATION.m_7918_(dx, -1, 0), Direction.UP);
        List<HarvesterGolemEntity> all = golems(host);
        return all.get(all.size() - 1);
    }

    /** Gives the golem items the way its saved data carries them. */
    static void fill(HarvesterGolemEntity golem, ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        golem.m_7380_(tag);
        NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
        items.set(0, stack);
        ContainerHelper.m_18973_(tag, items);
        golem.m_7378_(tag);
    }

    /** Opens the station with an empty hand, lets the first roster snapshot arrive and shows the Golems tab. */
    static void openGolemTab(TestHost host) {
        host.player.m_21008_(MAIN_HAND, ItemStack.f_41583_);
        host.player.useItemOn(STATION, Direction.UP, MAIN_HAND);
        host.tick(1);
        click("Golems");
    }

    static Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    static AbstractWidget widget(String label) {
        return screen().widgets().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    static void click(String label) {
        AbstractWidget widget = widget(label);
        screen().m_6375_(widget.getX() + 2, widget.getY() + 2, 0);
    }

    static List<String> texts(int mouseX, int mouseY) {
        return Minecraft.m_91087_().renderScreen(mouseX, mouseY, 0).texts();
    }
}
