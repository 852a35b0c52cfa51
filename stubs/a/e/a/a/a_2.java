/* Stand-in for an event bus library under its shrunk names (served by no registry here): c.a() the shared bus,
 * c(subscriber) registers and d(subscriber) unregisters. Nothing is posted on it, so it only keeps the set. */
package a.e.a.a;

import java.util.HashSet;
import java.util.Set;

public class a_2 {
    private final Set<Object> subscribers = new HashSet<>();

    public static final class c {
        private static final a_2 bus = new a_2();

        public static a_2 a() {
            return bus;
        }
    }

    public synchronized void c(Object subscriber) {
        subscribers.add(subscriber);
    }

    public synchronized void d(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
