// Stand-in for Minecraft's LootParams: what a loot roll knows: the level, the entity dropping, the player who killed it.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public record LootParams(ServerLevel level, Entity thisEntity, Player lastDamagePlayer) {
}
