// Stand-in for the Telink BLE mesh SDK's event listener (no registry serves that SDK).
package h0.m.a;

import com.telink.util.Event;

public interface d_2<T> {
    void a(Event<T> event);
}
