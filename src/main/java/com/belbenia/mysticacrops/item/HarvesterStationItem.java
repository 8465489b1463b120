package com.belbenia.mysticacrops.item;

import com.belbenia.mysticacrops.client.HarvesterStationItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/** The station's block item. Its block renders invisibly, so the item is drawn by its own renderer. */
public final class HarvesterStationItem extends BlockItem {
    public HarvesterStationItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Made on first use, once the model layers are baked.
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new HarvesterStationItemRenderer();
                }
                return renderer;
            }
        });
    }
}
