/*
 * Finds and performs one harvest at one position. classify reads the block state and returns a
 * Kind only for a ready target, otherwise null. harvest runs classify again so the current state
 * decides, then takes one branch per kind. Each branch computes drops, changes the block through
 * HarvestEffects and returns the drops in a HarvestResult. A branch returns HarvestResult.NONE
 * when a required step fails or yields nothing.
 */
package com.belbenia.mysticacrops.entity;

import com.belbenia.mysticacrops.block.OreCropBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AttachedStemBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class HarvesterCropService {
    private HarvesterCropService() {}

    /**
     * Checks run in a fixed order and the first match wins; an ore crop below its limit returns
     * null at once instead of trying the later checks.
     */
    public static CropHarvestRules.Kind classify(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        if (block instanceof OreCropBlock ore) {
            return state.m_61143_(OreCropBlock.AGE) >= ore.m_7419_()
                    ? CropHarvestRules.Kind.ORE : null;
        }
        // Any crop block that passes its own maturity test qualifies; crop blocks not named below
        // become GENERIC_CROP.
        if (block instanceof CropBlock crop && crop.m_52307_(state)) {
            if (block == Blocks.f_50092_) {
                return CropHarvestRules.Kind.WHEAT;
            }
            if (block == Blocks.f_50249_) {
                return CropHarvestRules.Kind.CARROT;
            }
            if (block == Blocks.f_50250_) {
                return CropHarvestRules.Kind.POTATO;
            }
            if (block == Blocks.f_50444_) {
                return CropHarvestRules.Kind.BEETROOT;
            }
            return CropHarvestRules.Kind.GENERIC_CROP;
        }
        // Nether wart, cocoa and berry bushes use the fixed maxima from knownMaxAge: 3, 2 and 3.
        if (block == Blocks.f_50200_ && CropHarvestRules.isMature(
                state.m_61143_(NetherWartBlock.f_54967_),
                CropHarvestRules.knownMaxAge(CropHarvestRules.Kind.NETHER_WART))) {
            return CropHarvestRules.Kind.NETHER_WART;
        }
        if (block == Blocks.f_50262_ && CropHarvestRules.isMature(
                state.m_61143_(CocoaBlock.f_51736_),
                CropHarvestRules.knownMaxAge(CropHarvestRules.Kind.COCOA))) {
            return CropHarvestRules.Kind.COCOA;
        }
        if (block == Blocks.f_50685_ && CropHarvestRules.isMature(
                state.m_61143_(SweetBerryBushBlock.f_57244_),
                CropHarvestRules.knownMaxAge(CropHarvestRules.Kind.SWEET_BERRY))) {
            return CropHarvestRules.Kind.SWEET_BERRY;
        }
        // Fruit counts only when a matching stem is attached toward it, so loose fruit is left
        // alone.
        if (block == Blocks.f_50133_ && hasAttachedStem(level, pos, true)) {
            return CropHarvestRules.Kind.PUMPKIN;
        }
        if (block == Blocks.f_50186_ && hasAttachedStem(level, pos, false)) {
            return CropHarvestRules.Kind.MELON;
        }
        // Sugar cane qualifies only as the second segment, resting on cane that is not itself on
        // cane.
        if (block == Blocks.f_50130_ && CropHarvestRules.isSafeSugarCaneTarget(
                level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50130_),
                level.m_8055_(pos.m_6625_(2)).m_60713_(Blocks.f_50130_))) {
            return CropHarvestRules.Kind.SUGAR_CANE;
        }
        // Mature crystal growth is checked first; a crystal cluster state also maps to
        // VANILLA_ORE.
        if (OreGrowthCrystals.isMature(level, pos, state)) {
            return CropHarvestRules.Kind.VANILLA_ORE;
        }
        if (isCrystalCluster(state)) {
            return CropHarvestRules.Kind.VANILLA_ORE;
        }
        return null;
    }

    private static boolean isCrystalCluster(BlockState state) {
        return state.m_60713_(Blocks.f_152492_);
    }

    public static HarvestResult harvest(ServerLevel level, BlockPos pos) {
        CropHarvestRules.Kind kind = classify(level, pos);
        if (kind == null) {
            return HarvestResult.NONE;
        }
        BlockState state = level.m_8055_(pos);
        // Ore crops harvest and reset themselves; empty drops mean no harvest.
        if (state.m_60734_() instanceof OreCropBlock ore) {
            List<ItemStack> drops = ore.harvestForAutomation(level, pos, state);
            return drops.isEmpty() ? HarvestResult.NONE
                    : new HarvestResult(true, kind, drops);
        }
        if (kind == CropHarvestRules.Kind.VANILLA_ORE) {
            if (OreGrowthCrystals.isMature(level, pos, state)) {
                List<ItemStack> crystalDrops = OreGrowthCrystals.drops(state, level, pos);
                if (crystalDrops.isEmpty()
                        || !HarvestEffects.destroy(level, pos, state)) {
                    return HarvestResult.NONE;
                }
                return new HarvestResult(true, kind, crystalDrops);
            }
            // Other ore targets are gated by the restock tracker against a time read from the
            // level.
            if (!VanillaOreRestock.get(level).isReady(pos, level.m_46467_())) {
                return HarvestResult.NONE;
            }
            // Loot is rolled through fromMinedOre before the block is changed.
            List<ItemStack> loot = HarvestLoot.fromMinedOre(state, level, pos);
            if (loot.isEmpty()) {
                return HarvestResult.NONE;
            }
            boolean crystalCluster = state.m_60713_(Blocks.f_152492_);
            // When the source block is kept, its position is marked in the tracker so that isReady
            // gates the next harvest, and only the strike effect plays; otherwise the block is
            // destroyed.
            if (VanillaOreHarvestRules.keepsSourceBlock(crystalCluster)) {
                VanillaOreRestock.get(level).mark(pos, level.m_46467_());
                HarvestEffects.strike(level, pos, state);
            } else if (!HarvestEffects.destroy(level, pos, state)) {
                return HarvestResult.NONE;
            }
            return new HarvestResult(true, kind, loot);
        }
        if (kind == CropHarvestRules.Kind.SWEET_BERRY) {
            // 2 plus a random value below 2, so 2 or 3 berries.
            int amount = 2 + level.f_46441_.m_188503_(2);
            // The bush drops to the age that resetAge gives for SWEET_BERRY, which is 1.
            BlockState afterPick = state.m_61124_(SweetBerryBushBlock.f_57244_,
                    CropHarvestRules.resetAge(kind,
                            CropHarvestRules.knownMaxAge(kind)));
            if (!HarvestEffects.pickSweetBerries(level, pos, state, afterPick)) {
                return HarvestResult.NONE;
            }
            return new HarvestResult(true, kind,
                    List.of(new ItemStack(Items.f_42780_, amount)));
        }
        if (kind == CropHarvestRules.Kind.SUGAR_CANE) {
            List<ItemStack> all = new ArrayList<>();
            List<BlockPos> positions = new ArrayList<>();
            BlockPos.MutableBlockPos stalk = pos.m_122032_();
            // Collects the column from the target upward while the block is still cane.
            while (level.m_8055_(stalk).m_60713_(Blocks.f_50130_)) {
                positions.add(stalk.m_7949_());
                stalk.m_122173_(Direction.UP);
            }
            // Break from the top down so no segment loses its support first.
            for (int index = positions.size() - 1; index >= 0; index--) {
                BlockPos cropPos = positions.get(index);
                BlockState cropState = level.m_8055_(cropPos);
                // The state is read again at break time, and a position that is no longer cane is
                // skipped.
                if (!cropState.m_60713_(Blocks.f_50130_)) {
                    continue;
                }
                // Drops are rolled before the break and kept only if the break succeeds.
                List<ItemStack> blockDrops = HarvestLoot.fromBlock(cropState, level, cropPos);
                if (HarvestEffects.destroy(level, cropPos, cropState)) {
                    all.addAll(blockDrops);
                }
            }
            // NONE when nothing dropped, even if some segments were broken.
            return all.isEmpty() ? HarvestResult.NONE
                    : new HarvestResult(true, kind, all);
        }
        // Only the fruit block is broken; the stem is not touched.
        if (kind == CropHarvestRules.Kind.PUMPKIN || kind == CropHarvestRules.Kind.MELON) {
            List<ItemStack> loot = HarvestLoot.fromBlock(state, level, pos);
            return HarvestEffects.destroy(level, pos, state)
                    ? new HarvestResult(true, kind, loot) : HarvestResult.NONE;
        }
        // Copied into a mutable list because removeOne shrinks or deletes entries.
        List<ItemStack> loot = new ArrayList<>(HarvestLoot.fromBlock(state, level, pos));
        Item replant = replantItem(level, pos, state, kind);
        // The replant item must come from the drops; if none is present, the harvest is refused
        // before the block changes.
        if (replant == null || !removeOne(loot, replant)) {
            return HarvestResult.NONE;
        }
        BlockState afterHarvest;
        if (state.m_60734_() instanceof CropBlock crop) {
            afterHarvest = crop.m_52289_(0);
            // A generic crop is refused if it has a block entity, or if its reset state differs
            // from the mature state in anything other than exactly one property.
            if (kind == CropHarvestRules.Kind.GENERIC_CROP
                    && (state.m_60734_() instanceof EntityBlock
                    || !hasSingleAgeDifference(state, afterHarvest))) {
                return HarvestResult.NONE;
            }
        } else if (kind == CropHarvestRules.Kind.NETHER_WART) {
            afterHarvest = state.m_61124_(NetherWartBlock.f_54967_, 0);
        } else if (kind == CropHarvestRules.Kind.COCOA) {
            afterHarvest = state.m_61124_(CocoaBlock.f_51736_, 0);
        } else {
            return HarvestResult.NONE;
        }
        // If the swap fails, the loot, already reduced by one, is discarded and NONE is returned.
        return HarvestEffects.destroyAndReplant(level, pos, state, afterHarvest)
                ? new HarvestResult(true, kind, loot) : HarvestResult.NONE;
    }

    /**
     * Requires the same block and the same property set, then counts differing values: exactly one
     * passes, so a reset that changes only the age is accepted, while zero or two changes are not.
     */
    private static boolean hasSingleAgeDifference(BlockState mature, BlockState reset) {
        if (mature.m_60734_() != reset.m_60734_()
                || !mature.m_61147_().equals(reset.m_61147_())) {
            return false;
        }
        int changed = 0;
        for (Property<?> property : mature.m_61147_()) {
            if (!mature.m_61143_(property).equals(reset.m_61143_(property))) {
                changed++;
            }
        }
        return changed == 1;
    }

    /**
     * Known crops map to a fixed item. A generic crop uses the item of the stack its block returns
     * for this position, or null when that stack is empty.
     */
    private static Item replantItem(Level level, BlockPos pos, BlockState state,
            CropHarvestRules.Kind kind) {
        return switch (kind) {
            case WHEAT -> Items.f_42404_;
            case CARROT -> Items.f_42619_;
            case POTATO -> Items.f_42620_;
            case BEETROOT -> Items.f_42733_;
            case NETHER_WART -> Items.f_42588_;
            case COCOA -> Items.f_42533_;
            case GENERIC_CROP -> {
                ItemStack seed = state.m_60734_().m_7397_(level, pos, state);
                yield seed.m_41619_() ? null : seed.m_41720_();
            }
            default -> null;
        };
    }

    /**
     * Takes one item from the first non-empty matching stack and removes that stack from the list
     * once it empties; returns false when no stack matches.
     */
    private static boolean removeOne(List<ItemStack> loot, Item required) {
        for (int index = 0; index < loot.size(); index++) {
            ItemStack stack = loot.get(index);
            if (stack.m_150930_(required) && !stack.m_41619_()) {
                stack.m_41774_(1);
                if (stack.m_41619_()) {
                    loot.remove(index);
                }
                return true;
            }
        }
        return false;
    }

    private static boolean hasAttachedStem(Level level, BlockPos fruitPos, boolean pumpkin) {
        Block stem = pumpkin ? Blocks.f_50187_ : Blocks.f_50188_;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockState stemState = level.m_8055_(fruitPos.m_121945_(direction));
            // The neighbour must be the attached stem type for this fruit, with its facing
            // property equal to the opposite of the search direction, so that it points back at
            // the fruit.
            boolean attached = stemState.m_60713_(stem)
                    && stemState.m_61143_(AttachedStemBlock.f_48830_) == direction.m_122424_();
            if (CropHarvestRules.isAttachedFruitTarget(stemState.m_60713_(stem), attached)) {
                return true;
            }
        }
        return false;
    }

    public record HarvestResult(boolean harvested, CropHarvestRules.Kind kind,
            List<ItemStack> drops) {
        /**
         * NONE carries harvested false, a null kind and an empty drop list.
         */
        private static final HarvestResult NONE =
                new HarvestResult(false, null, List.of());
    }
}
