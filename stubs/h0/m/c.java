// Stand-in for the Telink BLE mesh SDK's application-wide light manager (no registry serves that
// SDK): one shared instance (a()) holding the app context (b), the broadcast receiver that turns
// the light service's broadcasts into events (f, an h0.m.d_2), the event bus that hands those to
// listeners (a_4), and the service binding state (c started, d bound, e_3 the connection).
package h0.m;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.telink.util.Event;
import com.telink.util.EventBus;

public class c extends ContextWrapper {
    private static final c INSTANCE = new c();

    public Context b;
    public boolean c;
    public boolean d;
    public android.content.BroadcastReceiver f;
    public final EventBus<String> a_4 = new EventBus<>();
    public final ServiceConnection e_3 = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            d = true;
            a_4.a(new Event<>(c.this, "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED"));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            d = false;
            a_4.a(new Event<>(c.this, "com.telink.bluetooth.light.EVENT_SERVICE_DISCONNECTED"));
        }
    };

    public c() {
        super(null);
    }

    public static c a() {
        return INSTANCE;
    }

    @Override
    public Context getBaseContext() {
        return b;
    }

    @Override
    public void unbindService(ServiceConnection connection) {
        b.unbindService(connection);
    }
}
