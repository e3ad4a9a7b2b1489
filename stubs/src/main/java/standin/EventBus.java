// The stand-in's own glue: the event bus the NeoForge stand-in hands out: listeners by event type, called in the order they were added.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

public final class EventBus implements IEventBus {
    private final List<Listener<?>> listeners = new ArrayList<>();

    private record Listener<T>(Class<T> type, Consumer<T> listener) {
        void offer(Object event) {
            // There is no cancel check, so a cancelled event still reaches later listeners, unlike
            // NeoForge's bus.
            if (type.isInstance(event)) {
                listener.accept(type.cast(event));
            }
        }
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener<>(eventType, listener));
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener<?> l : List.copyOf(listeners)) {
            l.offer(event);
        }
        return event;
    }
}
