// Plain stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity, made because the real game can't be had here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Data and behaviour attached to one block in a level; the level makes it when the block is set. */
public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;

    protected BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    /** Host: the type that made it. */
    public BlockEntityType<?> getType() {
        return type;
    }

    /** Host: the level keeps the state current when the block changes state in place. */
    public void setBlockState(BlockState state) {
        this.blockState = state;
    }

    /** Host: set once the level takes the block entity in. */
    public void setLevel(Level level) {
        this.f_58857_ = level;
    }

    /** Marks the data as changed so it is saved; nothing here reads the mark. */
    public void m_6596_() {
    }

    /** Writes the block entity's own data. */
    protected void m_183515_(CompoundTag tag) {
    }

    /** Reads what m_183515_ wrote. */
    public void m_142466_(CompoundTag tag) {
    }

    /** The data alone, without the id and position. */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** The tag a client copy starts from; empty unless a block entity shares its data. */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** The packet sent on each block update; none unless a block entity shares its data. */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    /** A numbered event raised by Level.m_7696_; true when handled. */
    public boolean m_7531_(int id, int type) {
        return false;
    }

    /** Forge: a client copy received its update packet; by default it reads the packet's tag. */
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        if (tag != null) m_142466_(tag);
    }

    /** Forge: the block entity joined a level. */
    public void onLoad() {
    }

    /** Forge: what the block entity offers to automation; nothing by default. */
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capability, @Nullable Direction side) {
        return LazyOptional.empty();
    }

    /** Forge: the block entity went away; offered capabilities must stop working. */
    public void invalidateCaps() {
    }

    /** Forge: the block entity came back after invalidateCaps. */
    public void reviveCaps() {
    }

    /** Host: the level took it away. */
    public void setRemoved() {
        removed = true;
        invalidateCaps();
    }

    public boolean isRemoved() {
        return removed;
    }
}
