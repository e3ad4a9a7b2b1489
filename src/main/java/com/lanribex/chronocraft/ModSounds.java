/*
 * Registers the mod's sound events with the loader's registrar and publishes each one through a
 * public static field for other code to play. register fills the fields one by one, each through
 * sound. sound builds a variable-range event whose id is the given name in the chronocraft
 * namespace and hands it to the registrar. The fields are null until register has run, so every
 * reader depends on registration happening first.
 */
package com.lanribex.chronocraft;

import com.lanribex.chronocraft.platform.Registrar;

import net.minecraft.sounds.SoundEvent;

/** All of Chronocraft's sound events. */
public final class ModSounds {

    /**
     * These fields are static but not final so that register can assign them after class loading.
     * Before that they are null, and nothing here stops other code from reassigning them later.
     */
    public static SoundEvent REWIND;
    public static SoundEvent TIME_STOP;
    public static SoundEvent TIME_RESUME;
    public static SoundEvent TICK;
    public static SoundEvent TOCK;
    public static SoundEvent PARADOX;
    public static SoundEvent ACCELERATE;
    public static SoundEvent REWIND_START;
    public static SoundEvent REWIND_LOOP;
    public static SoundEvent REWIND_END;
    public static SoundEvent STASIS_DRONE;
    public static SoundEvent CURSE_WAVE;                // a curse wave falls
    public static SoundEvent SHATTERED_HURT;            // a Shattered Mob is struck
    public static SoundEvent SHATTERED_DEATH;           // a Shattered Mob dies
    public static SoundEvent FLICKERMITE_AMBIENT;
    public static SoundEvent STUTTERLING_AMBIENT;
    public static SoundEvent STUTTERLING_SKIP;          // the Stutterling skips ahead
    public static SoundEvent TICKHOUND_AMBIENT;
    public static SoundEvent TICKHOUND_TOCK;
    public static SoundEvent SANDWRAITH_AMBIENT;
    public static SoundEvent SANDWRAITH_DIVE;           // the Sandwraith dives
    public static SoundEvent UNWOUND_AMBIENT;
    public static SoundEvent UNWOUND_TICK;
    public static SoundEvent REWOUND_AMBIENT;
    public static SoundEvent REWOUND_RISE;              // the Rewound rises
    public static SoundEvent UNWOUND_CHIME;
    public static SoundEvent PARADOX_TWIN_AMBIENT;
    public static SoundEvent PARADOX_TWIN_GLITCH;       // The Paradox Twin glitches
    public static SoundEvent STILLBORN_TITAN_AMBIENT;
    public static SoundEvent STILLBORN_TITAN_WIND_UP;   // The Stillborn Titan winds up its slam
    public static SoundEvent STILLBORN_TITAN_SLAM;      // The Stillborn Titan's slam
    public static SoundEvent STILLBORN_TITAN_SHED;      // The Stillborn Titan sheds
    public static SoundEvent UNMADE_HOUR_ARRIVE;        // The Unmade Hour arrives
    public static SoundEvent UNMADE_HOUR_AMBIENT;       // The Unmade Hour - the boss
    public static SoundEvent UNMADE_HOUR_HURT;
    public static SoundEvent UNMADE_HOUR_DEATH;
    public static SoundEvent UNMADE_HOUR_PHASE;         // a phase turns
    public static SoundEvent UNMADE_HOUR_LANCE_RISE;    // a lance rises
    public static SoundEvent UNMADE_HOUR_LANCE;         // the lance erupts
    public static SoundEvent CLOCKMAKER_ARRIVE;         // The Clockmaker arrives
    public static SoundEvent CLOCKMAKER_AMBIENT;        // The Clockmaker - the boss
    public static SoundEvent CLOCKMAKER_HURT;
    public static SoundEvent CLOCKMAKER_DEATH;
    public static SoundEvent CLOCKMAKER_BLINK;          // The Clockmaker blinks
    public static SoundEvent CLOCKMAKER_SLASH;          // The Clockmaker's slash
    public static SoundEvent CLOCKMAKER_REWIND;         // The Clockmaker rewinds
    public static SoundEvent PENDULUM_BREAK;            // a Pendulum breaks
    public static SoundEvent CHRONOPHAGE_START;         // The Chronophage starts
    public static SoundEvent CHRONOPHAGE_DRAIN;         // The Chronophage drains
    public static SoundEvent CHRONOPHAGE_CRUMBLE;       // The Chronophage crumbles

    /**
     * Each string becomes both the registry name and the event's location through Chronocraft.id.
     * For example, "rewind" becomes chronocraft:rewind. A field and its string must therefore be
     * kept in step, or the field will point at a differently named sound.
     */
    public static void register(Registrar<SoundEvent> registrar) {
        REWIND = sound(registrar, "rewind");
        TIME_STOP = sound(registrar, "time_stop");
        TIME_RESUME = sound(registrar, "time_resume");
        TICK = sound(registrar, "tick");
        TOCK = sound(registrar, "tock");
        PARADOX = sound(registrar, "paradox");
        ACCELERATE = sound(registrar, "accelerate");
        REWIND_START = sound(registrar, "rewind_start");
        REWIND_LOOP = sound(registrar, "rewind_loop");
        REWIND_END = sound(registrar, "rewind_end");
        STASIS_DRONE = sound(registrar, "stasis_drone");
        CURSE_WAVE = sound(registrar, "curse_wave");
        SHATTERED_HURT = sound(registrar, "shattered_hurt");
        SHATTERED_DEATH = sound(registrar, "shattered_death");
        FLICKERMITE_AMBIENT = sound(registrar, "flickermite_ambient");
        STUTTERLING_AMBIENT = sound(registrar, "stutterling_ambient");
        STUTTERLING_SKIP = sound(registrar, "stutterling_skip");
        TICKHOUND_AMBIENT = sound(registrar, "tickhound_ambient");
        TICKHOUND_TOCK = sound(registrar, "tickhound_tock");
        SANDWRAITH_AMBIENT = sound(registrar, "sandwraith_ambient");
        SANDWRAITH_DIVE = sound(registrar, "sandwraith_dive");
        UNWOUND_AMBIENT = sound(registrar, "unwound_ambient");
        UNWOUND_TICK = sound(registrar, "unwound_tick");
        REWOUND_AMBIENT = sound(registrar, "rewound_ambient");
        REWOUND_RISE = sound(registrar, "rewound_rise");
        UNWOUND_CHIME = sound(registrar, "unwound_chime");
        PARADOX_TWIN_AMBIENT = sound(registrar, "paradox_twin_ambient");
        PARADOX_TWIN_GLITCH = sound(registrar, "paradox_twin_glitch");
        STILLBORN_TITAN_AMBIENT = sound(registrar, "stillborn_titan_ambient");
        STILLBORN_TITAN_WIND_UP = sound(registrar, "stillborn_titan_wind_up");
        STILLBORN_TITAN_SLAM = sound(registrar, "stillborn_titan_slam");
        STILLBORN_TITAN_SHED = sound(registrar, "stillborn_titan_shed");
        UNMADE_HOUR_ARRIVE = sound(registrar, "unmade_hour_arrive");
        UNMADE_HOUR_AMBIENT = sound(registrar, "unmade_hour_ambient");
        UNMADE_HOUR_HURT = sound(registrar, "unmade_hour_hurt");
        UNMADE_HOUR_DEATH = sound(registrar, "unmade_hour_death");
        UNMADE_HOUR_PHASE = sound(registrar, "unmade_hour_phase");
        UNMADE_HOUR_LANCE_RISE = sound(registrar, "unmade_hour_lance_rise");
        UNMADE_HOUR_LANCE = sound(registrar, "unmade_hour_lance");
        CLOCKMAKER_ARRIVE = sound(registrar, "clockmaker_arrive");
        CLOCKMAKER_AMBIENT = sound(registrar, "clockmaker_ambient");
        CLOCKMAKER_HURT = sound(registrar, "clockmaker_hurt");
        CLOCKMAKER_DEATH = sound(registrar, "clockmaker_death");
        CLOCKMAKER_BLINK = sound(registrar, "clockmaker_blink");
        CLOCKMAKER_SLASH = sound(registrar, "clockmaker_slash");
        CLOCKMAKER_REWIND = sound(registrar, "clockmaker_rewind");
        PENDULUM_BREAK = sound(registrar, "pendulum_break");
        CHRONOPHAGE_START = sound(registrar, "chronophage_start");
        CHRONOPHAGE_DRAIN = sound(registrar, "chronophage_drain");
        // Adding a sound needs a new field, a matching line in this method, and a name that is
        // unique in this list.
        CHRONOPHAGE_CRUMBLE = sound(registrar, "chronophage_crumble");
    }

    /**
     * The name is used twice, as the registrar key and as the event's location, so the two can
     * never differ. A variable-range event has no fixed hearing distance: the game derives it from
     * the played volume, which is sixteen blocks up to volume 1. At volume 2 the distance rises to
     * 32 blocks.
     */
    private static SoundEvent sound(Registrar<SoundEvent> registrar, String name) {
        // Variable-range so the distance-based volume roll-off has an effect.
        return registrar.register(name, SoundEvent.createVariableRangeEvent(Chronocraft.id(name)));
    }

    /**
     * A static holder only, so it is never instantiated.
     */
    private ModSounds() {}
}
