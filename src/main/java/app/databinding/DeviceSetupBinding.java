/*
 * Holds references to the views of a setup panel: the device name text, two radio groups with
 * their buttons, a strength label and an OK button. The layout has no binding expressions, so no
 * views are updated from data. The dirty flags only record whether a pass is still pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;

public class DeviceSetupBinding extends RadioPanelBinding {

    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.focus_view, 1);
        VIEW_ID_MAP.put(R.id.root, 2);
        VIEW_ID_MAP.put(R.id.tv_deviceName, 3);
        VIEW_ID_MAP.put(R.id.location_group, 4);
        VIEW_ID_MAP.put(R.id.location1, 5);
        VIEW_ID_MAP.put(R.id.location2, 6);
        VIEW_ID_MAP.put(R.id.location3, 7);
        VIEW_ID_MAP.put(R.id.wave_group, 8);
        VIEW_ID_MAP.put(R.id.wave1, 9);
        VIEW_ID_MAP.put(R.id.wave2, 10);
        VIEW_ID_MAP.put(R.id.wave3, 11);
        VIEW_ID_MAP.put(R.id.wave4, 12);
        VIEW_ID_MAP.put(R.id.str_strength, 13);
        VIEW_ID_MAP.put(R.id.setup_ok, 14);
    }

    public long dirtyFlags;

    @NonNull
    public final ConstraintLayout rootLayout;

    public DeviceSetupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Fifteen slots, one for the root plus the fourteen IDs mapped above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 15, null, VIEW_ID_MAP));
    }

    private DeviceSetupBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The arguments must match the superclass constructor's parameter order. For example,
        // slots 5, 6 and 7 are the location radio buttons and slot 4 is their group; slots 9 to 12
        // are the wave buttons and slot 8 is their group.
        super(bindingComponent, view, 0, (ImageView) bindings[1], (RadioButton) bindings[5],
                (RadioButton) bindings[6], (RadioButton) bindings[7], (RadioGroup) bindings[4],
                (LinearLayout) bindings[2], (AppCompatButton) bindings[14], (TextView) bindings[13],
                (TextView) bindings[3], (RadioButton) bindings[9], (RadioButton) bindings[10],
                (RadioButton) bindings[11], (RadioButton) bindings[12], (RadioGroup) bindings[8]);

        // invalidateAll below overwrites this with 2, so hasPendingBindings reports true until the
        // first executeBindings.
        this.dirtyFlags = -1L;

        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // With nothing to bind, a pass only clears the flags, which turns hasPendingBindings
        // false.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the superclass gets a count of 0), so no field
        // change ever triggers a rebind.
        return false;
    }
}
