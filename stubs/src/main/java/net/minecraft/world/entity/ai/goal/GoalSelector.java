// Stand-in for Minecraft's GoalSelector: runs a mob's goals by priority; a goal takes its controls from lower ones.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
    }

    /** Stops what can't go on, starts what can and has its controls free, then ticks what runs. */
    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.canContinueToUse()) {
                w.running = false;
                w.goal.stop();
            }
        }
        // Minecraft can also switch control flags off, as for a ridden mob; this stub has no such
        // mask.
        for (Wrapped w : goals) {
            if (!w.running && canTakeControls(w) && w.goal.canUse()) {
                for (Wrapped other : goals) {
                    if (other.running && !Collections.disjoint(other.goal.getFlags(), w.goal.getFlags())) {
                        other.running = false;
                        other.goal.stop();
                    }
                }
                w.running = true;
                w.goal.start();
            }
        }
        for (Wrapped w : goals) {
            if (w.running) {
                w.goal.tick();
            }
        }
    }

    private boolean canTakeControls(Wrapped candidate) {
        for (Wrapped other : goals) {
            if (other.running && other.priority <= candidate.priority
                    && !Collections.disjoint(other.goal.getFlags(), candidate.goal.getFlags())) {
                return false;
            }
        }
        return true;
    }
}
