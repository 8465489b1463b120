// Plain stand-in for Minecraft's net.minecraft.server.level.ServerLevel, made because the real game can't be had here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * The world as the server holds it: block states (air where nothing is set), block entities,
 * entities, game time, saved data and which chunks are loaded. {@link #tick()} advances it all by
 * one game tick.
 */
public final class ServerLevel extends Level {
    // A growing block gets a random tick about 3 times in 4096 game ticks.
    private static final int RANDOM_TICK_CHANCE = 1365;

    private final Map<BlockPos, BlockState> states = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<Long> unloadedChunks = new HashSet<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final List<ClientLevel> clients = new ArrayList<>();
    // Random ticks draw from their own source, so the mod's rolls on f_46441_ don't depend on how many crops there are.
    private final RandomSource tickRandom;
    private long gameTime;

    public ServerLevel() {
        this(System.nanoTime());
    }

    public ServerLevel(long seed) {
        super(false, new RandomSource(seed));
        this.tickRandom = new RandomSource(seed + 1);
    }

    /** Host: one game tick: time, random ticks, block entity tickers, entities, then removals. */
    public void tick() {
        gameTime++;
        for (Map.Entry<BlockPos, BlockState> entry : List.copyOf(states.entrySet())) {
            BlockPos pos = entry.getKey();
            BlockState state = entry.getValue();
            // Skips states replaced earlier in this same pass.
            if (!m_46749_(pos) || states.get(pos) != state || !state.m_60734_().isRandomlyTicking(state)) continue;
            if (tickRandom.m_188503_(RANDOM_TICK_CHANCE) == 0) state.m_60734_().randomTick(state, this, pos, tickRandom);
        }
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockPos pos = blockEntity.m_58899_();
            if (blockEntity.isRemoved() || !m_46749_(pos)) continue;
            BlockState state = m_8055_(pos);
            if (state.m_60734_() instanceof EntityBlock entityBlock) runTicker(entityBlock, state, blockEntity);
        }
        for (Entity entity : List.copyOf(entities.values())) {
            // Players act through the host, not on their own.
            if (entity instanceof ServerPlayer || entity.m_213877_() || !isLoaded(entity)) continue;
            entity.m_8119_();
        }
        // Each player's open menu keeps its client copy in step, and closes once no longer valid.
        for (ServerPlayer player : List.copyOf(players)) {
            if (player.f_36096_ == null) continue;
            if (player.f_36096_.m_6875_(player)) player.f_36096_.m_38946_();
            else player.closeContainer();
        }
        entities.values().removeIf(Entity::m_213877_);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void runTicker(EntityBlock block, BlockState state, BlockEntity blockEntity) {
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.m_58899_(), state, (T) blockEntity);
    }

    /** Host: bone meal on a crop that can still grow; false when it does nothing. */
    public boolean applyBoneMeal(BlockPos pos) {
        BlockState state = m_8055_(pos);
        if (!(state.m_60734_() instanceof CropBlock crop) || crop.m_52307_(state)) return false;
        crop.m_214148_(this, f_46441_, pos, state);
        return true;
    }

    /**
     * Host: saves the world and opens it again: each block entity is written to its tag and read
     * back into a new one of its type, and saved data is read back through its loader.
     */
    public void saveAndReload() {
        for (BlockEntity saved : List.copyOf(blockEntities.values())) {
            CompoundTag tag = saved.m_187482_();
            removeBlockEntity(saved.m_58899_());
            BlockEntity loaded = saved.getType().create(saved.m_58899_(), saved.m_58900_());
            loaded.m_142466_(tag);
            addBlockEntity(loaded, saved.m_58900_());
        }
        dataStorage.save();
    }

    @Override
    public long m_46467_() {
        return gameTime;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = states.get(pos.m_7949_());
        return state == null ? Blocks.AIR.m_49966_() : state;
    }

    /** The block entity at pos; none while its chunk is unloaded. */
    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return m_46749_(pos) ? blockEntities.get(pos.m_7949_()) : null;
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) return false;
        if (state.m_60713_(Blocks.AIR)) states.remove(key);
        else states.put(key, state);
        // The old block's removal hook runs while its block entity can still be read.
        old.m_60734_().m_6810_(old, this, key, state, false);
        // Also when an overriding hook did not pass on to Block's, which does this.
        if (!old.m_60713_(state.m_60734_())) removeBlockEntity(key);
        BlockEntity existing = blockEntities.get(key);
        if (existing != null) {
            existing.setBlockState(state);
        } else if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.m_142194_(key, state);
            if (created != null) addBlockEntity(created, state);
        }
        if ((flags & 2) != 0) m_7260_(key, old, state, flags);
        return true;
    }

    private void addBlockEntity(BlockEntity blockEntity, BlockState state) {
        if (!blockEntity.getType().isValid(state)) {
            throw new IllegalStateException(state.m_60734_() + " is not a valid block for its block entity type");
        }
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.m_58899_(), blockEntity);
        blockEntity.onLoad();
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos.m_7949_());
        if (removed != null) removed.setRemoved();
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        for (ClientLevel client : clients) client.onServerBlockUpdate(pos);
    }

    @Override
    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        record(new BlockEvent(pos, block, id, param));
        if (!m_8055_(pos).m_60713_(block)) return;
        BlockEntity blockEntity = m_7702_(pos);
        // Clients see the event only when the server's block entity handled it.
        if (blockEntity != null && blockEntity.m_7531_(id, param)) {
            for (ClientLevel client : clients) client.onServerBlockEvent(pos, id, param);
        }
    }

    /** Records the particles; returns how many players they were sent to. */
    public int m_8767_(ParticleOptions type, double x, double y, double z, int count,
                       double spreadX, double spreadY, double spreadZ, double speed) {
        record(new Particles(type, x, y, z, count));
        return players.size();
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    @Nullable
    @Override
    public Entity m_6815_(int id) {
        Entity entity = entities.get(id);
        return entity != null && isLoaded(entity) ? entity : null;
    }

    /** The loaded entity with this UUID, or null. */
    @Nullable
    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities.values()) {
            if (entity.m_20148_().equals(uuid) && isLoaded(entity)) return entity;
        }
        return null;
    }

    /** Adds a new entity; refused when it is already removed or its id or UUID is taken. */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.containsKey(entity.m_19879_())) return false;
        for (Entity other : entities.values()) if (other.m_20148_().equals(entity.m_20148_())) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities()) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    @Override
    public List<Entity> entities() {
        List<Entity> loaded = new ArrayList<>();
        for (Entity entity : entities.values()) if (!entity.m_213877_() && isLoaded(entity)) loaded.add(entity);
        return loaded;
    }

    @Override
    public List<BlockEntity> blockEntities() {
        List<BlockEntity> loaded = new ArrayList<>();
        for (BlockEntity blockEntity : blockEntities.values()) if (m_46749_(blockEntity.m_58899_())) loaded.add(blockEntity);
        return loaded;
    }

    private boolean isLoaded(Entity entity) {
        return m_7232_(Mth.m_14107_(entity.m_20185_()) >> 4, Mth.m_14107_(entity.m_20189_()) >> 4);
    }

    @Override
    public boolean m_46749_(BlockPos pos) {
        return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Whether the chunk is loaded (every chunk is, unless the host unloaded it). */
    public boolean m_7232_(int chunkX, int chunkZ) {
        return !unloadedChunks.contains(chunkKey(chunkX, chunkZ));
    }

    /** The chunk, loading it if needed. */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        loadChunk(chunkX, chunkZ);
        return new LevelChunk(this);
    }

    public LevelChunk m_46745_(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** Host: unloads a chunk: its block entities and entities are neither found nor ticked until it loads again. */
    public void unloadChunk(int chunkX, int chunkZ) {
        unloadedChunks.add(chunkKey(chunkX, chunkZ));
    }

    public void loadChunk(int chunkX, int chunkZ) {
        unloadedChunks.remove(chunkKey(chunkX, chunkZ));
    }

    private static long chunkKey(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

    /** Host: the players in this level. */
    public List<ServerPlayer> players() {
        return List.copyOf(players);
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        m_7967_(player);
    }

    /** Host: a client level that mirrors this one and hears of its block changes. */
    public void addClient(ClientLevel client) {
        clients.add(client);
    }
}
