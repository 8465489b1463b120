// Plain stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector, made because the real game can't be had here.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a mob's goals by priority (lower number first). A goal starts when it wants to and each of
 * its flags is free or held by a goal of lower priority, which is stopped.
 */
public final class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> holders = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        int index = 0;
        // Equal priorities keep the order they were added in.
        while (index < goals.size() && goals.get(index).priority <= priority) {
            index++;
        }
        goals.add(index, new Entry(priority, goal));
    }

    /** Host: one AI step — stop what can't go on, start what can, tick what runs. */
    public void tick() {
        for (Entry entry : goals) {
            if (entry.running && !entry.goal.m_8045_()) {
                stop(entry);
            }
        }
        for (Entry entry : goals) {
            if (entry.running || !flagsFree(entry) || !entry.goal.m_8036_()) {
                continue;
            }
            for (Goal.Flag flag : entry.goal.flags()) {
                Entry holder = holders.get(flag);
                if (holder != null) {
                    stop(holder);
                }
                holders.put(flag, entry);
            }
            entry.running = true;
            entry.goal.m_8056_();
        }
        for (Entry entry : goals) {
            if (entry.running) {
                entry.goal.m_8037_();
            }
        }
    }

    /** Host: the goals running now, highest priority first. */
    public List<Goal> running() {
        return goals.stream().filter(entry -> entry.running).map(entry -> entry.goal).toList();
    }

    private boolean flagsFree(Entry entry) {
        for (Goal.Flag flag : entry.goal.flags()) {
            Entry holder = holders.get(flag);
            if (holder != null && holder.priority <= entry.priority) {
                return false;
            }
        }
        return true;
    }

    private void stop(Entry entry) {
        entry.running = false;
        holders.values().removeIf(holder -> holder == entry);
        entry.goal.m_8041_();
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
