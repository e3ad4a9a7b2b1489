// Stand-in for Forge's NetworkEvent: where a message arrived; its work runs on the receiving side's game thread.
package net.minecraftforge.network;

import java.util.function.Consumer;

public class NetworkEvent {
    public static class Context {
        private final Consumer<Runnable> gameThread;
        private boolean packetHandled;

        public Context(Consumer<Runnable> gameThread) {
            this.gameThread = gameThread;
        }

        public void enqueueWork(Runnable work) {
            gameThread.accept(work);
        }

        public void setPacketHandled(boolean handled) {
            this.packetHandled = handled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }
    }
}
