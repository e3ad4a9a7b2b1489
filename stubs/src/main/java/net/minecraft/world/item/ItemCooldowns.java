// Stand-in for Minecraft's ItemCooldowns: per-item cooldowns of a player, counted in their ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public void addCooldown(Item item, int ticks) {
        if (ticks > 0) {
            cooldowns.put(item, new int[] {tickCount, tickCount + ticks});
        }
    }

    public boolean isOnCooldown(Item item) {
        return getCooldownPercent(item, 0) > 0;
    }

    /** The share of the cooldown still to run, 0 when none. */
    public float getCooldownPercent(Item item, float partialTick) {
        int[] c = cooldowns.get(item);
        if (c == null) {
            return 0;
        }
        float left = c[1] - (tickCount + partialTick);
        return left <= 0 ? 0 : left / (c[1] - c[0]);
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }
}
