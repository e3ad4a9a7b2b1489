// Stand-in for Minecraft's ChannelAccess: the channels of the sound engine, each run in its context.
package net.minecraft.client.sounds;

import java.util.function.Consumer;

import com.mojang.blaze3d.audio.Channel;

public class ChannelAccess {
    private int nextSource = 1;

    public ChannelHandle createHandle() {
        return new ChannelHandle(new Channel(nextSource++));
    }

    public static class ChannelHandle {
        private final Channel channel;

        ChannelHandle(Channel channel) {
            this.channel = channel;
        }

        /**
         * Runs the task at once here; Minecraft queues it on its sound thread.
         */
        public void execute(Consumer<Channel> task) {
            task.accept(channel);
        }
    }
}
