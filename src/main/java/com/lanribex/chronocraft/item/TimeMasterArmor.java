package com.lanribex.chronocraft.item;

import com.lanribex.chronocraft.Chronocraft;
import com.lanribex.chronocraft.ModParticles;
import com.lanribex.chronocraft.ModSounds;
import com.lanribex.chronocraft.platform.Registrar;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.phys.Vec3;

/** The Time Master set: shorter cooldowns for the wearer and a death save held in reserve. */
public final class TimeMasterArmor {

    public static final TagKey<Item> REPAIRS =
            TagKey.create(Registries.ITEM, Chronocraft.id("repairs_time_master_armor"));

    /** Below this much health a full set saves you instead of letting you die. */
    private static final float SAVE_BELOW = 8F;
    /** Ninety seconds of game time between saves. */
    private static final int SAVE_COOLDOWN = 1_800;
    /** How far back the save winds the wearer. */
    private static final int BACK_TICKS = 20;

    private static ArmorMaterial material;
    // one slot per tick, a ring of the last second of positions a save winds back to
    private static final Map<UUID, Vec3[]> TRAIL = new HashMap<>();
    /**
     * Both maps are keyed by player UUID and only ever added to or overwritten here; LAST_SAVE is
     * never cleared.
     */
    private static final Map<UUID, Long> LAST_SAVE = new HashMap<>();

    public static void registerMaterial(Registrar<ArmorMaterial> r) {
        Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.HELMET, 4);
        defense.put(ArmorItem.Type.CHESTPLATE, 9);
        defense.put(ArmorItem.Type.LEGGINGS, 7);
        defense.put(ArmorItem.Type.BOOTS, 4);
        defense.put(ArmorItem.Type.BODY, 24);
        // Must run before material() is called; until then the field is null.
        material = r.register("time_master", new ArmorMaterial(defense,
                18, // enchantability
                SoundEvents.ARMOR_EQUIP_NETHERITE,
                () -> Ingredient.of(REPAIRS),
                List.of(new ArmorMaterial.Layer(Chronocraft.id("time_master"))),
                4F, 0.15F)); // toughness, knockback resistance
    }

    public static Holder<ArmorMaterial> material() {
        return BuiltInRegistries.ARMOR_MATERIAL.wrapAsHolder(material);
    }

    public static boolean fullSet(Player player) {
        return player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.TIME_MASTER_HELMET)
                && player.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.TIME_MASTER_CHESTPLATE)
                && player.getItemBySlot(EquipmentSlot.LEGS).is(ModItems.TIME_MASTER_LEGGINGS)
                && player.getItemBySlot(EquipmentSlot.FEET).is(ModItems.TIME_MASTER_BOOTS);
    }

    /** Cooldowns are cut 30% while the whole set is worn. */
    public static int cooldown(Player player, int ticks) {
        // Rounds to the nearest tick: a 25 tick cooldown becomes 17.5, rounded to 18.
        return fullSet(player) ? Math.round(ticks * 0.7F) : ticks;
    }

    /** Being frozen lasts half as long while the whole set is worn. */
    public static int frozenTicks(Player player, int ticks) {
        // Integer division rounds down, so 5 ticks become 2 and 1 tick becomes 0.
        return fullSet(player) ? ticks / 2 : ticks;
    }

    /** A full set resists slowing. */
    public static boolean resistsSlowing(Player player) {
        return fullSet(player);
    }

    /**
     * Returns false to shrug the hit off. The save only triggers when the hit would drop the
     * wearer below four hearts; it winds the wearer back, then burns out for ninety seconds.
     */
    public static boolean allowDamage(LivingEntity entity, DamageSource source, float amount) {
        if (!(entity instanceof ServerPlayer player)) return true;
        if (source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return true; // void and kin keep their word
        // The save triggers only when health after the hit would fall below 8, four hearts, and
        // only with all four pieces worn.
        if (player.getHealth() - amount >= SAVE_BELOW || !fullSet(player)) return true;
        long now = player.level().getGameTime();
        // With no save on record the default of -3600 puts now at least 3600 ticks past it, beyond
        // the 1800 tick cooldown, so a first save is never blocked.
        if (now - LAST_SAVE.getOrDefault(player.getUUID(), -3_600L) < SAVE_COOLDOWN) return true;

        Vec3[] trail = TRAIL.get(player.getUUID());
        // The ring is written once per tick at gameTime mod 20, so the slot after now's holds the
        // oldest position. At now 100 that is slot 81 mod 20, 1, written at tick 81, nineteen
        // ticks back.
        Vec3 back = trail == null ? null : trail[Math.floorMod(now - BACK_TICKS + 1, trail.length)];
        // The cooldown starts even when there is no trail to wind back to; the hit is still
        // cancelled.
        LAST_SAVE.put(player.getUUID(), now);

        ServerLevel level = player.serverLevel();
        level.sendParticles(ModParticles.RUNE, player.getX(), player.getY() + 1, player.getZ(),
                30, 0.4, 0.8, 0.4, 0.05D);
        if (back != null) {
            player.teleportTo(level, back.x, back.y, back.z, Set.of(),
                    player.getYRot(), player.getXRot());
            // Clears fall distance so a rewind out of a fall does not still deal landing damage.
            player.fallDistance = 0;
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.REWIND_END, SoundSource.PLAYERS, 1.5F, 1.2F);
        return false;
    }

    public static void tick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!fullSet(player)) {
                // Taking off any piece drops the trail, so a later save can only wind back to
                // positions recorded since the set was last complete.
                TRAIL.remove(player.getUUID()); // old rewind wells don't follow you out of the set
                continue;
            }
            Vec3[] trail = TRAIL.computeIfAbsent(player.getUUID(), k -> new Vec3[BACK_TICKS]);
            // A fresh trail holds nulls until filled, so a save in the first second can find no
            // position and leaves the wearer in place.
            trail[Math.floorMod(player.level().getGameTime(), BACK_TICKS)] = player.position();
        }
    }

    private TimeMasterArmor() {}
}
