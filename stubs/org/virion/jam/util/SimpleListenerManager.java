// Replacement for JAM's SimpleListenerManager (JAM is not served by any registry): keeps listeners and tells them all.
package org.virion.jam.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleListenerManager {
    private final List<SimpleListener> listeners = new CopyOnWriteArrayList<SimpleListener>();

    public void add(SimpleListener listener) {
        listeners.add(listener);
    }

    public void fire() {
        for (SimpleListener listener : listeners) {
            listener.objectChanged();
        }
    }
}
