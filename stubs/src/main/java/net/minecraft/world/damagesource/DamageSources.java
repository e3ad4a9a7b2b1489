// Stand-in for Minecraft's DamageSources: the damage sources of a level.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * The types are fixed here, and only genericKill and outOfWorld carry a tag; Minecraft loads
     * them from the damage type registry, where these types also carry other tags, such as is_fall
     * on fall.
     */
    private static final DamageType GENERIC = new DamageType("generic", Set.of());
    private static final DamageType GENERIC_KILL = new DamageType("genericKill", Set.of(DamageTypeTags.BYPASSES_INVULNERABILITY));
    private static final DamageType OUT_OF_WORLD = new DamageType("outOfWorld", Set.of(DamageTypeTags.BYPASSES_INVULNERABILITY));
    private static final DamageType MOB = new DamageType("mob", Set.of());
    private static final DamageType PLAYER = new DamageType("player", Set.of());
    private static final DamageType ARROW = new DamageType("arrow", Set.of());
    private static final DamageType MAGIC = new DamageType("magic", Set.of());
    private static final DamageType INDIRECT_MAGIC = new DamageType("indirectMagic", Set.of());
    private static final DamageType FALL = new DamageType("fall", Set.of());

    public DamageSource generic() {
        return new DamageSource(GENERIC, null, null);
    }

    public DamageSource genericKill() {
        return new DamageSource(GENERIC_KILL, null, null);
    }

    public DamageSource fellOutOfWorld() {
        return new DamageSource(OUT_OF_WORLD, null, null);
    }

    public DamageSource fall() {
        return new DamageSource(FALL, null, null);
    }

    public DamageSource magic() {
        return new DamageSource(MAGIC, null, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(MOB, mob, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER, player, player);
    }

    public DamageSource arrow(Entity arrow, Entity owner) {
        return new DamageSource(ARROW, arrow, owner);
    }

    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return new DamageSource(INDIRECT_MAGIC, direct, causing);
    }
}
