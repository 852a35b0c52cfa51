/* Stand-in for an event bus library (served by no registry here): getDefault() the shared bus, register and
 * unregister a subscriber. Nothing is posted on it, so it only keeps the set. */
package eventbus;

import java.util.HashSet;
import java.util.Set;

public class EventBus {
    private static final EventBus bus = new EventBus();
    private final Set<Object> subscribers = new HashSet<>();

    public static EventBus getDefault() {
        return bus;
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
