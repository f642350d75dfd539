// Stand-in for the Telink BLE mesh SDK's light adapter (no registry serves that SDK): the engine
// behind the light service. a() takes the connection parameters and scans for a light of that
// mesh (or the one of PARAM_AUTO_CONNECT_MAC); the scan callback (r) hands lights over, the
// controller (k) connects and logs in; its events go out as LocalBroadcastManager broadcasts
// (ACTION_STATUS_CHANGED with EXTRA_DEVICE, ACTION_NOTIFICATION with EXTRA_NOTIFY) that
// h0.m.d_2 turns into events. The loop task (n, on m) rescans while no light is connected;
// the notify task (q, on p) sends the queued notifications. e() stops; f is set once started.
package h0.m.f.d;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class a {
    public static final String PARAM_MESH_NAME = "com.telink.bluetooth.light.PARAM_MESH_NAME";
    public static final String PARAM_MESH_PASSWORD = "com.telink.bluetooth.light.PARAM_MESH_PASSWORD";
    public static final String PARAM_AUTO_CONNECT_MAC = "com.telink.bluetooth.light.PARAM_AUTO_CONNECT_MAC";
    public static final String EXTRA_DEVICE = "com.telink.bluetooth.light.EXTRA_DEVICE";
    public static final String EXTRA_NOTIFY = "com.telink.bluetooth.light.EXTRA_NOTIFY";

    public final AtomicBoolean f = new AtomicBoolean(false);
    public Context i;
    public g l;
    public b r;
    public e k;
    public Handler m;
    public c n;
    public Handler p;
    public d_2 q;
    public Handler y;
    public HandlerThread z;
    public int mode;
    public volatile boolean loop;
    public volatile h0.m.f.e.e params;
    final ConcurrentLinkedQueue<h0.m.f.e.f> notifications = new ConcurrentLinkedQueue<>();

    /** Controller status events: broadcast as ACTION_STATUS_CHANGED. */
    public final h0.m.a.d_2<Integer> a_4 = event -> {
        f light = k == null ? null : k.a();
        h0.m.f.e.d_2 info = new h0.m.f.e.d_2();
        if (light != null) {
            info.macAddress = light.p;
            info.meshAddress = light.B;
        }
        info.g = event.b;
        broadcast(new Intent("com.telink.bluetooth.light.ACTION_STATUS_CHANGED").putExtra(EXTRA_DEVICE, info));
    };

    /** Controller notifications: queued for the notify task. */
    public final h0.m.a.d_2<Integer> b_3 = event -> {
        notifications.add((h0.m.f.e.f) ((e.E) event).c);
        if (p != null) {
            p.post(q);
        }
    };

    public void f(int mode) {
        this.mode = mode;
    }

    /** Starts or stops the loop task. */
    public void b(boolean enable) {
        loop = enable;
        if (m != null) {
            m.removeCallbacks(n);
            if (enable) {
                m.post(n);
            }
        }
    }

    /** Connects to the mesh of params: scans for one of its lights. */
    public void a(h0.m.f.e.e params) {
        this.params = params;
        if (k != null && k.d()) {
            k.c();
        }
        if (l != null) {
            l.c();
        }
        h0.m.f.a.a().b();
    }

    /** A light found by the scan: connected when it belongs to the mesh asked for. */
    public void a(f light) {
        h0.m.f.e.e current = params;
        if (current == null || k == null || k.d()) {
            return;
        }
        String mac = current.b(PARAM_AUTO_CONNECT_MAC);
        String name = current.b(PARAM_MESH_NAME);
        boolean wanted = mac != null ? mac.equalsIgnoreCase(light.p) : name != null && name.equals(light.D);
        if (wanted) {
            h0.m.f.a.a().d();
            k.b(i, light, name, current.b(PARAM_MESH_PASSWORD));
        }
    }

    /** Stops scanning; with disconnect also drops the parameters and the light. */
    public void e(boolean disconnect) {
        h0.m.f.a.a().d();
        if (disconnect) {
            params = null;
            if (k != null) {
                k.c();
            }
        }
    }

    /** The controller that sends the commands. */
    public e getCommandSender() {
        return k;
    }

    void broadcast(Intent intent) {
        if (i != null) {
            LocalBroadcastManager.getInstance(i).sendBroadcast(intent);
        }
    }
}
