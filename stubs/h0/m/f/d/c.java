// Stand-in for the Telink BLE mesh SDK's light adapter loop task (no registry serves that SDK):
// every 5 s while the loop runs, scans again when parameters are set and no light is connected.
package h0.m.f.d;

public class c implements Runnable {
    private final a adapter;

    public c(a adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (!adapter.loop) {
            return;
        }
        if (adapter.params != null && adapter.k != null && !adapter.k.d()) {
            h0.m.f.a.a().b();
        }
        adapter.m.postDelayed(this, 5000);
    }
}
