/*
 * Lets the harvester recognize and harvest crystals from an optional mod through reflection alone,
 * so nothing here links against that mod's classes. isMature first checks that the block's class
 * chain contains the crystal class and reads the integer "stage" property. It then compares that
 * stage with the stage count of the recipe keyed by the block found via the crystal's "facing".
 * drops prefers the crystal block's own getDrops method and falls back to mined-ore loot. The
 * recipe lookup and the drop method are each resolved once under the class lock and cached in
 * volatile fields, with null cached when unavailable.
 */
package com.belbenia.mysticacrops.entity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Reflective bridge for Ore Growth so Mystica Crops has no compile-time dependency and can
 * survive a missing optional mod at class-load time.
 */
public final class OreGrowthCrystals {
    /**
     * isCrystal compares this name against each superclass by string, so subclasses count and this
     * class is never loaded for that check.
     */
    static final String BLOCK_CLASS =
            "com.supermartijn642.oregrowth.content.OreGrowthBlock";
    private static final String MANAGER_CLASS =
            "com.supermartijn642.oregrowth.content.OreGrowthRecipeManager";

    /**
     * Covers both lookup shapes resolveRecipeLookup can find: a static getRecipeFor(Block), or an
     * instance getRecipeFor reached through a static get(boolean).
     */
    @FunctionalInterface private interface RecipeLookup {
        Object find(Level level, Block base) throws ReflectiveOperationException;
    }

    /**
     * Each resolved flag is kept apart from its cached value, so a null result, meaning
     * unavailable, is cached too and is not searched for again.
     */
    private static volatile RecipeLookup recipeLookup;
    private static volatile boolean recipeLookupResolved;
    private static volatile Method directDropMethod;
    private static volatile boolean directDropResolved;

    private OreGrowthCrystals() {}

    public static boolean isMature(Level level, BlockPos crystal, BlockState state) {
        // Returns false before any reflection when the block is not a crystal or has no integer
        // stage property.
        if (!isCrystal(state.m_60734_())) return false;
        Integer stage = stage(state);
        if (stage == null) return false;
        // recipeStages returns -1 when the facing, the recipe or the stage count is missing, and
        // isFullyGrown rejects that value.
        return OreGrowthCrystalRules.isFullyGrown(stage, recipeStages(level, crystal, state));
    }

    public static List<ItemStack> drops(BlockState state, ServerLevel level, BlockPos crystal) {
        List<ItemStack> direct = directDrops(state, level, crystal);
        // Direct drops have already been filtered of empty stacks and copied.
        if (!direct.isEmpty()) return direct;
        // Without direct drops, fall back to the loot of the mined ore.
        return copyStacks(HarvestLoot.fromMinedOre(state, level, crystal));
    }

    static boolean isCrystal(Block block) {
        Class<?> type = block.getClass();
        // The loop stops at Object, so a plain block walks its whole superclass chain and then
        // returns false.
        while (type != null && type != Object.class) {
            if (BLOCK_CLASS.equals(type.getName())) return true;
            type = type.getSuperclass();
        }
        return false;
    }

    private static Integer stage(BlockState state) {
        for (Property<?> property : state.m_61147_()) {
            // Only a property named "stage" that is also an IntegerProperty counts. A "stage"
            // property of another type is skipped and the search continues.
            if (!"stage".equals(property.m_61708_())
                    || !(property instanceof IntegerProperty stageProperty)) continue;
            return state.m_61143_(stageProperty);
        }
        return null;
    }

    private static int recipeStages(Level level, BlockPos crystal, BlockState state) {
        Direction supportDirection = facing(state);
        if (supportDirection == null) return -1;
        // The block found from the crystal position and its facing direction keys the recipe
        // lookup, not that block's full state.
        Block base = level.m_8055_(crystal.m_121945_(supportDirection)).m_60734_();
        Object recipe = recipeFor(level, base);
        return recipe == null ? -1 : stagesOf(recipe);
    }

    private static Direction facing(BlockState state) {
        for (Property<?> property : state.m_61147_()) {
            if (!"facing".equals(property.m_61708_())) continue;
            Comparable<?> value = read(state, property);
            if (value instanceof Direction direction) return direction;
        }
        return null;
    }

    /**
     * Casts the wildcard property to a typed one so the state's generic getter can be called. The
     * value comes back as a Comparable of unknown type.
     */
    private static <T extends Comparable<T>> Comparable<?> read(
            BlockState state, Property<?> property) {
        @SuppressWarnings("unchecked")
        Property<T> typed = (Property<T>) property;
        return state.m_61143_(typed);
    }

    private static Object recipeFor(Level level, Block base) {
        RecipeLookup lookup = recipeLookup();
        if (lookup == null) return null;
        try {
            return lookup.find(level, base);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static RecipeLookup recipeLookup() {
        // The volatile flag lets later calls skip the lock, and the recheck inside the lock keeps
        // resolution to a single run.
        if (recipeLookupResolved) return recipeLookup;
        synchronized (OreGrowthCrystals.class) {
            if (!recipeLookupResolved) {
                recipeLookup = resolveRecipeLookup();
                // The flag is set after the lookup is stored, so any reader that sees true also
                // sees the stored result.
                recipeLookupResolved = true;
            }
            return recipeLookup;
        }
    }

    private static RecipeLookup resolveRecipeLookup() {
        final Class<?> manager;
        try {
            manager = Class.forName(MANAGER_CLASS);
        } catch (ClassNotFoundException ignored) {
            return null;
        }
        Method staticRecipe = findRecipeMethod(manager, true);
        // The static form ignores the level argument.
        if (staticRecipe != null) return (level, base) -> staticRecipe.invoke(null, base);
        Method getter = findManagerGetter(manager);
        if (getter == null) return null;
        return (level, base) -> {
            // The instance form calls get with the level's m_5776_() value. It then searches the
            // returned object's class for getRecipeFor on every call, without caching.
            Object instance = getter.invoke(null, level.m_5776_());
            if (instance == null) return null;
            Method recipeMethod = findRecipeMethod(instance.getClass(), false);
            return recipeMethod == null ? null : recipeMethod.invoke(instance, base);
        };
    }

    private static Method findManagerGetter(Class<?> manager) {
        for (Method method : manager.getMethods()) {
            if (!"get".equals(method.getName()) || !Modifier.isStatic(method.getModifiers())
                    || method.getParameterCount() != 1) continue;
            Class<?> parameter = method.getParameterTypes()[0];
            // Only a public static get taking one boolean or Boolean qualifies. The first match in
            // getMethods order wins.
            if (parameter == boolean.class || parameter == Boolean.class) return method;
        }
        return null;
    }

    private static Method findRecipeMethod(Class<?> type, boolean wantStatic) {
        for (Method method : type.getMethods()) {
            if (!"getRecipeFor".equals(method.getName()) || method.getParameterCount() != 1
                    || Modifier.isStatic(method.getModifiers()) != wantStatic) continue;
            // The single parameter may be Block or any subtype, and the method's static-ness must
            // match wantStatic.
            if (Block.class.isAssignableFrom(method.getParameterTypes()[0])) return method;
        }
        return null;
    }

    private static int stagesOf(Object recipe) {
        Integer value = invokeInt(recipe, "stages");
        // stages() is tried before getStages(). A missing method or a non-Integer result from both
        // gives -1.
        if (value == null) value = invokeInt(recipe, "getStages");
        return value == null ? -1 : value;
    }

    private static Integer invokeInt(Object target, String name) {
        try {
            Object value = target.getClass().getMethod(name).invoke(target);
            // Only a boxed Integer is accepted, so a long or short return value is treated as
            // absent.
            return value instanceof Integer stage ? stage : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static List<ItemStack> directDrops(BlockState state, Level level, BlockPos crystal) {
        Method method = directDropMethod();
        if (method == null) return List.of();
        try {
            Object value = method.invoke(state.m_60734_(), state, level, crystal);
            if (!(value instanceof List<?> list)) return List.of();
            List<ItemStack> stacks = new ArrayList<>();
            // Entries in the returned list that are not ItemStacks are silently dropped.
            for (Object entry : list) if (entry instanceof ItemStack stack) stacks.add(stack);
            return copyStacks(stacks);
        } catch (ReflectiveOperationException ignored) {
            return List.of();
        }
    }

    private static Method directDropMethod() {
        if (directDropResolved) return directDropMethod;
        synchronized (OreGrowthCrystals.class) {
            if (directDropResolved) return directDropMethod;
            // The flag is set before searching, so a failed or empty search is never retried.
            // getDeclaredMethods sees only methods declared on that exact class, not inherited
            // ones.
            directDropResolved = true;
            try {
                Class<?> block = Class.forName(BLOCK_CLASS);
                for (Method method : block.getDeclaredMethods()) {
                    if (!isDirectDropMethod(method)) continue;
                    // This lets a non-public getDrops be invoked.
                    method.setAccessible(true);
                    directDropMethod = method;
                    break;
                }
            } catch (ClassNotFoundException ignored) {
                directDropMethod = null;
            }
            return directDropMethod;
        }
    }

    private static boolean isDirectDropMethod(Method method) {
        // Requires exactly three parameters that accept BlockState, Level and BlockPos, in that
        // order; subtypes are allowed.
        if (!"getDrops".equals(method.getName()) || method.getParameterCount() != 3) return false;
        Class<?>[] parameters = method.getParameterTypes();
        return BlockState.class.isAssignableFrom(parameters[0])
                && Level.class.isAssignableFrom(parameters[1])
                && BlockPos.class.isAssignableFrom(parameters[2]);
    }

    private static List<ItemStack> copyStacks(List<ItemStack> source) {
        List<ItemStack> copy = new ArrayList<>();
        // Null stacks and stacks for which m_41619_() is true are skipped. Each kept stack is
        // replaced by its m_41777_() result, and the returned list is always a new ArrayList apart
        // from the source.
        for (ItemStack stack : source) if (stack != null && !stack.m_41619_()) {
            copy.add(stack.m_41777_());
        }
        return copy;
    }
}
