// Stand-in for the Telink BLE mesh SDK's event (no registry serves that SDK): an event of one type
// (b) sent by a sender (a), as the SDK's event bus hands it to its listeners.
package com.telink.util;

public class Event<T> {
    public Object a;
    public T b;

    public Event(Object sender, T type) {
        this.a = sender;
        this.b = type;
    }
}
