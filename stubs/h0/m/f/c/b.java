// Stand-in for the Telink BLE mesh SDK's device status event (no registry serves that SDK): the
// light's info with its new connection status (d).
package h0.m.f.c;

import com.telink.util.Event;

public class b extends Event<String> {
    public h0.m.f.e.d_2 d;

    public b(Object sender, String type, h0.m.f.e.d_2 info) {
        super(sender, type);
        this.d = info;
    }
}
