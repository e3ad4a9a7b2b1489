// The stand-in's own glue: the event bus the Forge stand-in hands out; a listener hears the events its lambda's parameter type takes.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ForgeEventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();
    /** For each listener, the event classes its parameter type was seen to refuse. */
    private final Map<Consumer<Event>, List<Class<?>>> refused = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add((Consumer<Event>) listener);
    }

    /**
     * Each listener is offered the event. A lambda typed for another event refuses it with a
     * ClassCastException from its own parameter cast, before its body runs; that refusal is
     * remembered, and any other exception goes on.
     */
    @Override
    public <T extends Event> T post(T event) {
        // A cancelled event still reaches later listeners here, while Forge's bus skips them by
        // default.
        for (Consumer<Event> l : List.copyOf(listeners)) {
            List<Class<?>> no = refused.computeIfAbsent(l, k -> new ArrayList<>());
            if (no.contains(event.getClass())) {
                continue;
            }
            try {
                l.accept(event);
            } catch (ClassCastException e) {
                if (!e.getStackTrace()[0].getClassName().equals(ForgeEventBus.class.getName())
                        && !e.getStackTrace()[0].getClassName().equals(l.getClass().getName())) {
                    throw e;
                }
                no.add(event.getClass());
            }
        }
        return event;
    }
}
