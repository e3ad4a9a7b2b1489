/*
 * Creates every mod entity type and then pairs each one with its attribute set. `register` builds
 * each type from its constructor, mob category, hitbox size, client tracking range and, for some,
 * fire immunity, and stores it in a static field. `attributes` later passes those fields, with
 * each class's `createAttributes()` builder, to the caller's sink. It reads the fields, so
 * `register` must run first.
 */
package com.lanribex.chronocraft.entity;

import com.lanribex.chronocraft.platform.Registrar;

import java.util.function.BiConsumer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

/** Entity types and their attributes. */
public final class ModEntities {
    /**
     * Every field stays null until `register` assigns it. If it is read earlier, the sink in
     * `attributes` receives null types.
     */
    public static EntityType<Flickermite> FLICKERMITE;
    public static EntityType<Stutterling> STUTTERLING;
    public static EntityType<Tickhound> TICKHOUND;
    public static EntityType<Sandwraith> SANDWRAITH;
    public static EntityType<Unwound> UNWOUND;
    public static EntityType<Rewound> REWOUND;
    public static EntityType<ParadoxTwin> PARADOX_TWIN;
    public static EntityType<StillbornTitan> STILLBORN_TITAN;
    public static EntityType<UnmadeHour> UNMADE_HOUR;
    public static EntityType<UnmadeShard> UNMADE_SHARD;
    public static EntityType<Clockmaker> CLOCKMAKER;
    public static EntityType<ClockmakerEcho> CLOCKMAKER_ECHO;
    public static EntityType<Verge> VERGE;
    public static EntityType<Pendulum> PENDULUM;

    /**
     * Each type uses the same string as both its registry name and its builder id. Hitbox sizes
     * are width then height in blocks; for example, 0.5 by 0.35 makes the flickermite a flat, low
     * box.
     */
    public static void register(Registrar<EntityType<?>> r) {
        FLICKERMITE = r.register("flickermite", EntityType.Builder.of(Flickermite::new, MobCategory.MONSTER)
                .sized(0.5f, 0.35f).clientTrackingRange(8).build("flickermite"));
        STUTTERLING = r.register("stutterling", EntityType.Builder.of(Stutterling::new, MobCategory.MONSTER)
                .sized(0.6f, 1.2f).clientTrackingRange(8).build("stutterling"));
        TICKHOUND = r.register("tickhound", EntityType.Builder.of(Tickhound::new, MobCategory.MONSTER)
                .sized(0.8f, 1.1f).clientTrackingRange(8).build("tickhound"));
        SANDWRAITH = r.register("sandwraith", EntityType.Builder.of(Sandwraith::new, MobCategory.MONSTER)
                .sized(1.0f, 0.9f).clientTrackingRange(10).build("sandwraith"));
        UNWOUND = r.register("unwound", EntityType.Builder.of(Unwound::new, MobCategory.MONSTER)
                .sized(0.7f, 2.9f).clientTrackingRange(10).build("unwound"));
        REWOUND = r.register("rewound", EntityType.Builder.of(Rewound::new, MobCategory.MONSTER)
                .sized(0.6f, 1.95f).clientTrackingRange(8).build("rewound"));
        PARADOX_TWIN = r.register("paradox_twin", EntityType.Builder.of(ParadoxTwin::new, MobCategory.MONSTER)
                .sized(0.6f, 1.8f).clientTrackingRange(10).build("paradox_twin"));
        STILLBORN_TITAN = r.register("stillborn_titan", EntityType.Builder.of(StillbornTitan::new, MobCategory.MONSTER)
                .sized(2.4f, 5.6f).clientTrackingRange(12).build("stillborn_titan"));
        // Only the last five types are fire immune: the Unmade Hour and Shard, the Clockmaker, its
        // echo, the Verge and the Pendulum.
        UNMADE_HOUR = r.register("unmade_hour", EntityType.Builder.of(UnmadeHour::new, MobCategory.MONSTER)
                .sized(3.0f, 5.0f).clientTrackingRange(16).fireImmune().build("unmade_hour"));
        UNMADE_SHARD = r.register("unmade_shard", EntityType.Builder.of(UnmadeShard::new, MobCategory.MONSTER)
                .sized(0.9f, 1.1f).clientTrackingRange(16).fireImmune().build("unmade_shard"));
        CLOCKMAKER = r.register("clockmaker", EntityType.Builder.of(Clockmaker::new, MobCategory.MONSTER)
                .sized(0.9f, 3.3f).clientTrackingRange(16).fireImmune().build("clockmaker"));
        // The echo gets the Clockmaker's exact 0.9 by 3.3 hitbox and tracking range of 16, so it
        // occupies the same space as the boss.
        CLOCKMAKER_ECHO = r.register("clockmaker_echo", EntityType.Builder.of(ClockmakerEcho::new, MobCategory.MONSTER)
                .sized(0.9f, 3.3f).clientTrackingRange(16).fireImmune().build("clockmaker_echo"));
        // The Verge alone is registered as `MobCategory.MISC`; every other type here is `MONSTER`.
        VERGE = r.register("verge", EntityType.Builder.of(Verge::new, MobCategory.MISC)
                .sized(0.9f, 3.3f).clientTrackingRange(16).fireImmune().build("verge"));
        PENDULUM = r.register("pendulum", EntityType.Builder.of(Pendulum::new, MobCategory.MONSTER)
                .sized(1.6f, 4.5f).clientTrackingRange(16).fireImmune().build("pendulum"));
    }

    /**
     * All fourteen registered types get an attribute builder here. The sink receives whatever the
     * fields hold at call time, which is null for any type `register` has not yet assigned.
     */
    public static void attributes(BiConsumer<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> sink) {
        sink.accept(FLICKERMITE, Flickermite.createAttributes());
        sink.accept(STUTTERLING, Stutterling.createAttributes());
        sink.accept(TICKHOUND, Tickhound.createAttributes());
        sink.accept(SANDWRAITH, Sandwraith.createAttributes());
        sink.accept(UNWOUND, Unwound.createAttributes());
        sink.accept(REWOUND, Rewound.createAttributes());
        sink.accept(PARADOX_TWIN, ParadoxTwin.createAttributes());
        sink.accept(STILLBORN_TITAN, StillbornTitan.createAttributes());
        sink.accept(UNMADE_HOUR, UnmadeHour.createAttributes());
        sink.accept(UNMADE_SHARD, UnmadeShard.createAttributes());
        sink.accept(CLOCKMAKER, Clockmaker.createAttributes());
        sink.accept(CLOCKMAKER_ECHO, ClockmakerEcho.createAttributes());
        sink.accept(PENDULUM, Pendulum.createAttributes());
        sink.accept(VERGE, Verge.createAttributes());
    }

    /**
     * Only the static members are used, so this private constructor blocks instances.
     */
    private ModEntities() {}
}
