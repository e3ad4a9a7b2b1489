// Stand-in for Minecraft's audio Channel: one OpenAL source playing a sound; it records the pitch set on it.
package com.mojang.blaze3d.audio;

public class Channel {
    private final int source;
    private float pitch = 1.0F;

    public Channel(int source) {
        this.source = source;
    }

    /**
     * Only stored here, while Minecraft's Channel also sets the OpenAL source's pitch.
     */
    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    /** The pitch last set on the source. */
    public float pitch() {
        return pitch;
    }
}
