// Stand-in for the Telink BLE mesh SDK's broadcast receiver of the light manager (no registry
// serves that SDK): turns the light service's local broadcasts into events on the manager's event
// bus: status changes (h0.m.f.c.b), notifications (h0.m.f.c.e: online status 0xDC, group list
// 0xD4, others as EVENT_NOTIFICATION), and the plain offline, error, Bluetooth and scan events.
package h0.m;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telink.util.Event;

public class d_2 extends BroadcastReceiver {
    private static final String P = "com.telink.bluetooth.light.";
    private final c manager;

    public d_2(c manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Event<String> event;
        switch (action) {
            case P + "ACTION_STATUS_CHANGED":
                event = new h0.m.f.c.b(manager, P + "EVENT_STATUS_CHANGED",
                        (h0.m.f.e.d_2) intent.getParcelableExtra(h0.m.f.d.a.EXTRA_DEVICE));
                break;
            case P + "ACTION_NOTIFICATION": {
                h0.m.f.e.f notification = intent.getParcelableExtra(h0.m.f.d.a.EXTRA_NOTIFY);
                if (notification == null) {
                    return;
                }
                int opcode = notification.a & 0xFF;
                String type = opcode == 0xDC ? "EVENT_ONLINE_STATUS"
                        : opcode == 0xD4 ? "EVENT_GET_GROUP" : "EVENT_NOTIFICATION";
                event = new h0.m.f.c.e(manager, P + type, notification);
                break;
            }
            case P + "ACTION_OFFLINE":
                event = new Event<>(manager, P + "EVENT_OFFLINE");
                break;
            case P + "ACTION_ERROR":
                event = new Event<>(manager, P + "EVENT_ERROR");
                break;
            case P + "ACTION_BLE_ON":
                event = new Event<>(manager, P + "BLE_ON");
                break;
            case P + "ACTION_BLE_OFF":
                event = new Event<>(manager, P + "BLE_OFF");
                break;
            case P + "ACTION_SCAN_COMPLETED":
                event = new Event<>(manager, P + "EVENT_LE_SCAN_COMPLETED");
                break;
            case P + "ACTION_LE_SCAN_TIMEOUT":
                event = new Event<>(manager, P + "EVENT_LE_SCAN_TIMEOUT");
                break;
            default:
                return;
        }
        manager.a_4.a(event);
    }
}
