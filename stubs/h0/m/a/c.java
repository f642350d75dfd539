// Stand-in for the Telink BLE mesh SDK's GATT command callback (no registry serves that SDK):
// a = done (the value read, or the data written), c = failed, b = timed out (true when the
// callback dealt with it; false reports it as a failure).
package h0.m.a;

import com.telink.bluetooth.module.Command;

public interface c {
    void a(h0.m.f.b peripheral, Command command, Object result);

    void c(h0.m.f.b peripheral, Command command, String error);

    boolean b(h0.m.f.b peripheral, Command command);
}
