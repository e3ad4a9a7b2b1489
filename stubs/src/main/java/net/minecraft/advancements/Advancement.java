// Stand-in for Minecraft's Advancement: its criteria, all of which complete it.
package net.minecraft.advancements;

import java.util.List;

/**
 * Criteria are plain names here; Minecraft's record holds a criterion map, requirements, display
 * and rewards.
 */
public record Advancement(List<String> criteria) {
}
