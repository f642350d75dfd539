// Stand-in for the Telink BLE mesh SDK's logger (no registry serves that SDK).
package h0.m;

import android.util.Log;

public final class e {
    private e() {
    }

    public static void a(String message) {
        Log.d("TelinkLight", message);
    }
}
