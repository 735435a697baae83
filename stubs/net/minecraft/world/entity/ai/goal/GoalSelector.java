// Stand-in for the host: each tick stops goals that can't continue, starts usable ones whose flags are free, ticks the running.
package net.minecraft.world.entity.ai.goal;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
    }

    public Set<WrappedGoal> m_148105_() {
        return goals;
    }

    public void m_25363_(Goal goal) {
        goals.removeIf(wrapped -> {
            if (wrapped.goal != goal) return false;
            if (wrapped.running) goal.m_8041_();
            wrapped.running = false;
            return true;
        });
    }

    public void tick() {
        List<WrappedGoal> all = goals.stream().sorted(Comparator.comparingInt(w -> w.priority)).toList();
        for (WrappedGoal wrapped : all) {
            if (wrapped.running && !wrapped.goal.m_8045_()) {
                wrapped.running = false;
                wrapped.goal.m_8041_();
            }
        }
        for (WrappedGoal wrapped : all) {
            if (!wrapped.running && goals.contains(wrapped) && flagsFree(wrapped) && wrapped.goal.m_8036_()) {
                wrapped.running = true;
                wrapped.goal.m_8056_();
            }
        }
        for (WrappedGoal wrapped : all) {
            if (wrapped.running) wrapped.goal.m_8037_();
        }
    }

    private boolean flagsFree(WrappedGoal candidate) {
        // Any running goal that shares a flag blocks the candidate; the game lets a goal with a
        // lower priority number take over an interruptible one.
        return goals.stream().noneMatch(w -> w.running && !Collections.disjoint(w.goal.getFlags(), candidate.goal.getFlags()));
    }
}
