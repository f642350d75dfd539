/*
 * Binds one Wi-Fi ScanResult to a row: the SSID goes to a text view and the signal level picks one
 * of four strength icons. The constructor maps three tagged views and schedules a full bind.
 * executeBindings consumes the dirty mask under the lock and, when bit 0x1 or 0x2 is set, reads
 * the scan result and updates both views. No observable fields are watched.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import welrerio.smartapp.R;

public class WifiItemBinding2 extends WifiItemBinding {
    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public long dirtyFlags = -1L;

    public WifiItemBinding2(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // All three views carry binding tags, so no id table is needed and null is passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private WifiItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.nameText.setTag(null);
        this.iconView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces a full pass. Bit 0x1 is tested alongside it through the 0x3 mask in
                // executeBindings.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local, so the whole pass uses one consistent reference.
        android.net.wifi.ScanResult callbackRestScanResult = this.scanResult;
        java.lang.String callbackRestScanResultSSID = null;
        int callbackRestScanResultLevel = 0;
        int calculateSignalLevelCallbackRestScanResultLevel4 = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                if (callbackRestScanResult != null) {
                    // read callbackRest.scanResult.level
                    callbackRestScanResultLevel = callbackRestScanResult.level;
                    // read callbackRest.scanResult.SSID
                    callbackRestScanResultSSID = callbackRestScanResult.SSID;
                }


                // read android.net.wifi.WifiManager.calculateSignalLevel(callbackRest.scanResult.level, 4)
                calculateSignalLevelCallbackRestScanResultLevel4 = android.net.wifi.WifiManager.calculateSignalLevel(callbackRestScanResultLevel, 4);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null SSID, for example from a missing scan result, is passed straight to the
            // adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, callbackRestScanResultSSID);
            // pick the strength icon for the 0..3 signal level
            if (calculateSignalLevelCallbackRestScanResultLevel4 == 0) {
                this.iconView.setImageResource(R.drawable.wifi_strength_1);
            } else if (calculateSignalLevelCallbackRestScanResultLevel4 == 1) {
                this.iconView.setImageResource(R.drawable.wifi_strength_2);
            } else if (calculateSignalLevelCallbackRestScanResultLevel4 == 2) {
                this.iconView.setImageResource(R.drawable.wifi_strength_3);
            } else if (calculateSignalLevelCallbackRestScanResultLevel4 == 3) {
                this.iconView.setImageResource(R.drawable.wifi_strength_4);
            }
        }
    }
}
