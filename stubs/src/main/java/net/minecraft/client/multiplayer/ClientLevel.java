// Plain stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, made because the real game can't be had here.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * The client's view of a server level. Block states and entities are read straight from the
 * server; block entities are the client's own copies, made from the server one's update tag when
 * first asked for and refreshed by its update packet on each block update.
 */
public final class ClientLevel extends Level {
    private final ServerLevel server;
    private final Connection connection = new Connection();
    private final Map<BlockPos, Copy> copies = new HashMap<>();

    public ClientLevel(ServerLevel server) {
        // Its own fixed seed: drawing one from the server would shift the server's rolls.
        super(true, new RandomSource(0L));
        this.server = server;
        server.addClient(this);
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    /** The client copy of the server's block entity at pos, made on first use. */
    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        BlockPos key = pos.m_7949_();
        BlockEntity source = server.m_7702_(key);
        if (source == null) {
            copies.remove(key);
            return null;
        }
        Copy copy = copies.get(key);
        if (copy == null || copy.source != source) {
            BlockEntity made = source.getType().create(key, source.m_58900_());
            made.setLevel(this);
            made.m_142466_(source.m_5995_());
            made.onLoad();
            copy = new Copy(source, made);
            copies.put(key, copy);
        }
        copy.client.setBlockState(source.m_58900_());
        return copy.client;
    }

    /** Host: the server updated the block at pos; an existing copy reads the update packet. */
    public void onServerBlockUpdate(BlockPos pos) {
        Copy copy = copies.get(pos.m_7949_());
        if (copy == null) return;
        BlockEntity current = m_7702_(pos);
        if (current == null || current != copy.client) return;
        Packet<?> packet = copy.source.m_58483_();
        if (packet instanceof ClientboundBlockEntityDataPacket data) current.onDataPacket(connection, data);
    }

    /** Host: a block event the server's block entity handled reaches the client copy too. */
    public void onServerBlockEvent(BlockPos pos, int id, int param) {
        BlockEntity copy = m_7702_(pos);
        if (copy != null) copy.m_7531_(id, param);
    }

    /** Blocks change on the server only; the client mirrors them. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return false;
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        copies.remove(pos.m_7949_());
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    @Override
    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        record(new BlockEvent(pos, block, id, param));
    }

    @Nullable
    @Override
    public Entity m_6815_(int id) {
        return server.m_6815_(id);
    }

    /** Entities are added on the server. */
    @Override
    public boolean m_7967_(Entity entity) {
        return false;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return server.m_6443_(type, box, filter);
    }

    @Override
    public boolean m_46749_(BlockPos pos) {
        return server.m_46749_(pos);
    }

    @Override
    public List<Entity> entities() {
        return server.entities();
    }

    @Override
    public List<BlockEntity> blockEntities() {
        List<BlockEntity> list = new ArrayList<>();
        for (BlockEntity source : server.blockEntities()) {
            BlockEntity copy = m_7702_(source.m_58899_());
            if (copy != null) list.add(copy);
        }
        return list;
    }

    private record Copy(BlockEntity source, BlockEntity client) {}
}
