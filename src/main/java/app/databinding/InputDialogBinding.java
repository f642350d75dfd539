/*
 * Shows a DeviceInfoViewModel's device name in the input field and its device icon in the image
 * view, observing both LiveData values. setSearchState stores the view model and marks bit 4,
 * invalidateAll sets bit 8, and changes from the icon or name LiveData set bit 1 or bit 2 through
 * onFieldChange. executeBindings re-reads and redraws only the parts whose bits are set, and
 * re-registers observers when the view model changes. Observing LiveData needs a lifecycle owner
 * set on the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.device.bind.DeviceInfoViewModel;
import welrerio.smartapp.R;

public class InputDialogBinding extends FabSearchBinding {

    @Nullable
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.toolbar, 3);
        VIEW_ID_MAP.put(R.id.textView13, 4);
        VIEW_ID_MAP.put(R.id.textView14, 5);
        VIEW_ID_MAP.put(R.id.btn_ok, 6);
    }

    /**
     * Bit 1 is an icon LiveData change, bit 2 a name LiveData change, bit 4 a new view model and
     * bit 8 a full invalidation.
     */
    public long dirtyFlags;
    @NonNull
    public final ConstraintLayout rootLayout;


    public InputDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, VIEW_ID_MAP));
    }

    private InputDialogBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 2 reserves two observable slots: slot 0 for the icon LiveData and slot 1 for the
        // name LiveData.
        super(bindingComponent, view, 2, (FloatingActionButton) bindings[6], (EditText) bindings[2],
                (ImageView) bindings[1], (TextView) bindings[4], (TextView) bindings[5], (Toolbar) bindings[3]);

        this.dirtyFlags = -1L;

        this.input.setTag(null);
        this.icon.setTag(null);
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);

        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        DeviceInfoViewModel deviceInfoViewModel = this.mSearchState;
        LiveData<String> viewModelDeviceNameLiveData = null;
        LiveData<Object> viewModelDeviceIconLiveData = null;
        String deviceName = null;
        Object deviceIcon = null;

        // 0xf means any bit is set; 0xd (1|4|8) selects the icon and 0xe (2|4|8) selects the name.
        if ((dirtyFlags & 0xfL) != 0L) {

            if ((dirtyFlags & 0xdL) != 0L) {

                if (deviceInfoViewModel != null) {
                    viewModelDeviceIconLiveData = deviceInfoViewModel.getDeviceIcon();
                }
                // This replaces whatever LiveData was observed in slot 0; passing null, as with a
                // null view model, stops observing.
                updateLiveDataRegistration(0, viewModelDeviceIconLiveData);

                if (viewModelDeviceIconLiveData != null) {
                    deviceIcon = viewModelDeviceIconLiveData.getValue();
                }
            }
            // Example: the name LiveData emits, so the flags equal 2. 2 & 0xd is 0, so the icon is
            // left alone, and 2 & 0xe is 2, so only the name is re-read and set.
            if ((dirtyFlags & 0xeL) != 0L) {

                if (deviceInfoViewModel != null) {
                    viewModelDeviceNameLiveData = deviceInfoViewModel.getDeviceName();
                }
                updateLiveDataRegistration(1, viewModelDeviceNameLiveData);

                if (viewModelDeviceNameLiveData != null) {
                    deviceName = viewModelDeviceNameLiveData.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.input, deviceName);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            // The icon value is passed untyped to the project's setIcon adapter, which decides how
            // to display it.
            app.binding.BindingAdapters.setIcon(this.icon, deviceIcon);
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
            // Setting bit 8 satisfies both the 0xd and 0xe masks, so everything is re-read and
            // re-registered.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown slot ids return false, so no rebind is requested for them.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelDeviceIcon((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1:
                return onChangeViewModelDeviceName((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelDeviceIcon(androidx.lifecycle.MutableLiveData viewModelDeviceIcon, int fieldId) {
        // LiveData changes arrive with field id 0; returning true makes the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDeviceName(androidx.lifecycle.MutableLiveData viewModelDeviceName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSearchState(@Nullable DeviceInfoViewModel viewModel) {
        this.mSearchState = viewModel;
        synchronized (this) {
            // Bit 4 forces both LiveData values to be fetched again from the new view model,
            // because the old observers may belong to a different instance.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
}
