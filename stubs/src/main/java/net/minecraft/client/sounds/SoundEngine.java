// Stand-in for Minecraft's SoundEngine: the playing sounds and their channels; nothing is heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundEngine {
    /** A sound that is not looping plays this many ticks (the stand-in has no sound lengths). */
    private static final int ONE_SHOT_TICKS = 40;

    private final ChannelAccess channelAccess = new ChannelAccess();
    private final Map<SoundInstance, ChannelAccess.ChannelHandle> instanceToChannel = new HashMap<>();
    private final Map<SoundInstance, Integer> playedFor = new HashMap<>();
    private final List<ResourceLocation> started = new ArrayList<>();

    /**
     * Starts every sound at once; Minecraft skips silent ones and holds delayed ones back.
     */
    public void play(SoundInstance sound) {
        ChannelAccess.ChannelHandle handle = channelAccess.createHandle();
        handle.execute(channel -> channel.setPitch(sound.getPitch()));
        instanceToChannel.put(sound, handle);
        playedFor.put(sound, 0);
        started.add(sound.getLocation());
    }

    /** Tickable sounds tick; stopped sounds and one-shots that ran out leave their channels. */
    public void tick() {
        Iterator<Map.Entry<SoundInstance, ChannelAccess.ChannelHandle>> it = instanceToChannel.entrySet().iterator();
        while (it.hasNext()) {
            SoundInstance sound = it.next().getKey();
            if (sound instanceof TickableSoundInstance tickable && !tickable.isStopped()) {
                tickable.tick();
            }
            int ticks = playedFor.merge(sound, 1, Integer::sum);
            boolean over = sound instanceof TickableSoundInstance tickable ? tickable.isStopped()
                    : !sound.isLooping() && ticks > ONE_SHOT_TICKS;
            if (over) {
                it.remove();
                playedFor.remove(sound);
            }
        }
    }

    public ChannelAccess.ChannelHandle channel(SoundInstance sound) {
        return instanceToChannel.get(sound);
    }

    /** Every sound started, oldest first. */
    public List<ResourceLocation> started() {
        return started;
    }
}
