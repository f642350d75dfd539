// Stand-in for the Telink BLE mesh SDK's notification event (no registry serves that SDK): the
// notification (d) and, from b(), what it carries: read by the parser registered for its opcode
// (h0.m.f.e.g); the online status notification (0xDC), which the SDK reads itself, gives a list of
// LightStatus, 4 bytes a node: mesh address, online counter (0 = offline), brightness, reserved.
package h0.m.f.c;

import com.telink.util.Event;

import java.util.ArrayList;

import meldetor.mesh.model.LightStatus;

public class e extends Event<String> {
    public h0.m.f.e.f d;

    public e(Object sender, String type, h0.m.f.e.f notification) {
        super(sender, type);
        this.d = notification;
    }

    public Object b() {
        Object parsed = h0.m.f.e.g.a(d);
        if (parsed != null || (d.a & 0xFF) != 0xDC || d.c == null) {
            return parsed;
        }
        ArrayList<LightStatus> list = new ArrayList<>();
        for (int i = 0; i + 3 < d.c.length; i += 4) {
            int address = d.c[i] & 0xFF;
            if (address == 0) {
                continue;
            }
            LightStatus status = new LightStatus();
            status.meshAddress = address;
            status.state = (byte) (d.c[i + 1] == 0 ? 0 : 1);
            status.brightness = d.c[i + 2] & 0xFF;
            list.add(status);
        }
        return list;
    }
}
