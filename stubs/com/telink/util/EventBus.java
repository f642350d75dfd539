// Stand-in for the Telink BLE mesh SDK's event bus (no registry serves that SDK): listeners
// registered per event type (f), removed all at once (i), and events dispatched to the listeners
// of their type (a).
package com.telink.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import h0.m.a.d_2;

public class EventBus<T> {
    private final Map<T, List<d_2<T>>> listeners = new HashMap<>();

    /** Registers listener for events of type; a listener already registered is kept once. */
    public synchronized void f(T type, d_2<T> listener) {
        List<d_2<T>> list = listeners.get(type);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(type, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /** Removes every listener. */
    public synchronized void i() {
        listeners.clear();
    }

    /** Hands event to the listeners of its type. */
    public void a(Event<T> event) {
        List<d_2<T>> list;
        synchronized (this) {
            List<d_2<T>> registered = listeners.get(event.b);
            if (registered == null) {
                return;
            }
            list = new ArrayList<>(registered);
        }
        for (d_2<T> listener : list) {
            listener.a(event);
        }
    }
}
