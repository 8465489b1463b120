/*
 * Carries a client's request to show a locate beam over one golem of a harvester station. encode
 * and decode write and read the position, display id and colour in the same order. handle queues
 * the work on the server thread. The queued task drops the request unless the sender is in a
 * server level, the colour passes LocateColors.isAllowed, the sender is near the station, the
 * block entity there is a HarvesterStationBlockEntity and findLiving returns a golem; only then is
 * the beam broadcast.
 */
package com.belbenia.mysticacrops.network;

import com.belbenia.mysticacrops.block.entity.HarvesterStationBlockEntity;
import com.belbenia.mysticacrops.entity.HarvesterGolemEntity;
import com.belbenia.mysticacrops.locate.LocateColors;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public record StationLocatePacket(BlockPos pos, int displayId, int color) {

    public static void encode(StationLocatePacket p, FriendlyByteBuf buf) {
        buf.m_130064_(p.pos);
        buf.m_130130_(p.displayId);
        buf.writeInt(p.color);
    }

    public static StationLocatePacket decode(FriendlyByteBuf buf) {
        // Reads the fields in the order encode wrote them, so changing either method alone breaks
        // the stream.
        return new StationLocatePacket(buf.m_130135_(), buf.m_130242_(), buf.readInt());
    }

    public static void handle(StationLocatePacket p, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            Level sendLevel = player.m_9236_();
            if (!(sendLevel instanceof ServerLevel level)) {
                return;
            }
            // The colour is checked before any world lookup. Distance is measured to the block
            // centre, so pos (10, 64, 10) is measured from (10.5, 64.5, 10.5), and a result above
            // 64.0 ends the task.
            if (!LocateColors.isAllowed(p.color())
                    || player.m_20275_(p.pos().m_123341_() + 0.5, p.pos().m_123342_() + 0.5, p.pos().m_123343_() + 0.5) > 64.0) {
                return;
            }
            BlockEntity be = level.m_7702_(p.pos());
            if (!(be instanceof HarvesterStationBlockEntity station)) {
                return;
            }
            HarvesterGolemEntity golem = station.findLiving(level, p.displayId());
            if (golem == null) {
                return;
            }
            // Beam is placed at the top of the golem's bounding box.
            LocateBeamPacket.broadcast(level, golem.m_20149_(), golem.m_19879_(),
                    golem.m_20185_(), golem.m_20186_() + golem.m_20206_(), golem.m_20189_(),
                    p.color());
        });
        // Set straight away, while the queued task runs later, so a rejection inside it sends
        // nothing back.
        context.setPacketHandled(true);
    }
}
