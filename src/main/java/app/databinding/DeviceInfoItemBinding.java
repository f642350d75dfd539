/*
 * Fills a device group row from one DeviceGroup: a count label, two title texts and an icon.
 * setDeviceItem sets a dirty bit and requests a rebind. executeBindings takes and clears the bits
 * under the lock and, when the item or a full refresh is flagged, writes every value to its view.
 * Nothing is observed, so the views change only when a new item is set or all bindings are
 * invalidated.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import welrerio.smartapp.R;

public class DeviceInfoItemBinding extends DeviceFoundItemBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only view11 is found by id, in slot 5; slots 0 to 4 hold tagged views.
        sViewsWithIds.put(R.id.view11, 5);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DeviceInfoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private DeviceInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of zero means this row watches no LiveData or observable.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[5]
                );
        // Each tagged view's tag is cleared once mapping has found it, and setRootTag then marks
        // the root for this binding.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.icon.setTag(null);
        this.detailText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setDeviceItem(@Nullable app.activation.model.DeviceGroup DeviceItem) {
        this.deviceItem = DeviceItem;
        synchronized(this) {
            // The 0x1 bit falls inside the 0x3 mask, so the next pass rewrites all four views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceItemGetTitle = null;
        java.lang.String deviceItemCount = null;
        java.lang.String stringValueOfDeviceItemCount = null;
        int deviceItemIconRes = 0;
        java.lang.String deviceItemTitle = null;
        int deviceItemCount1 = 0;
        app.activation.model.DeviceGroup deviceItem = this.deviceItem;

        // With a null item every read is skipped and the defaults pass through: count 0, icon
        // resource 0 and null texts.
        if ((dirtyFlags & 0x3L) != 0) {



                if (deviceItem != null) {
                    // read deviceItem.iconRes
                    deviceItemIconRes = deviceItem.iconRes;
                    // read deviceItem.title
                    deviceItemTitle = deviceItem.title;
                    // read deviceItem.getTitle()
                    deviceItemGetTitle = deviceItem.getTitle();
                    // read deviceItem.count
                    deviceItemCount1 = deviceItem.count;
                }


                // read String.valueOf(deviceItem.count)
                stringValueOfDeviceItemCount = java.lang.String.valueOf(deviceItemCount1);
                // read String.valueOf(deviceItem.count) + titleText.getResources().getString(R.string.str_device)
                deviceItemCount = stringValueOfDeviceItemCount + titleText.getResources().getString(R.string.str_device);
        }
        // For example, a group with count 3 gives titleText the text "3" followed by the
        // str_device string, and a null item gives "0" with the same suffix.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, deviceItemCount);
            // subtitleText shows the getTitle() result and detailText shows the title field
            // itself; both are read from the same item in the same pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, deviceItemGetTitle);
            app.binding.BindingAdapters.setIcon(this.icon, deviceItemIconRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, deviceItemTitle);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): deviceItem
        flag 1 (0x2L): null
    flag mapping end*/
}
