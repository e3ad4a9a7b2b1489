// Stand-in for Forge's Event: something posted on an event bus; some may be cancelled.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Forge throws when a non-cancelable event is cancelled; this stub never does.
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
