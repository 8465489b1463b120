package com.belbenia.mysticacrops.block;

import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The game skips a block's use when the player sneaks with something in hand, but the machine's
 * sneak-use inserts the held food, so its use is allowed then.
 */
@Mod.EventBusSubscriber(modid = "mystica_crops")
public final class FoodSharingMachineSneakUse {
    private FoodSharingMachineSneakUse() {
    }

    @SubscribeEvent
    public static void allowSneakUse(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity().m_6144_() && event.getLevel().m_8055_(event.getPos()).m_60734_() instanceof FoodSharingMachineBlock) {
            event.setUseBlock(Event.Result.ALLOW);
        }
    }
}
