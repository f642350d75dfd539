/*
 * Binds a group-member device row from a GroupManagerItem: the device's icon and name, a hint
 * line, and two views whose visibility depends on whether the item is selectable.
 * setGroupDeviceModel sets a dirty bit and requests a rebind. executeBindings takes and clears the
 * bits under the lock and, on a model change or a full refresh, writes all five views. No field is
 * observed, so the views change only when a new model is set.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class DeviceSummaryBinding extends GroupDeviceItemBinding  {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DeviceSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing null for the id map means all six views, the root included, are found by their
        // tags rather than by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private DeviceSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the ConstraintLayout root, which this class keeps; slots 1 to 5 go to the
        // superclass in its parameter order.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[1]
                , (android.view.View) bindings[5]
                );
        this.icon.setTag(null);
        this.statusIcon.setTag(null);
        this.nameText.setTag(null);
        this.detailText.setTag(null);
        this.divider.setTag(null);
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
    public void setGroupDeviceModel(@Nullable app.group.model.GroupManagerItem GroupDeviceModel) {
        this.groupDeviceModel = GroupDeviceModel;
        synchronized(this) {
            // The 0x1 bit lies inside the 0x3 mask, so the next pass rewrites every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
        java.lang.String groupDeviceModelDeviceGetName = null;
        app.group.model.GroupManagerItem groupDeviceModel = this.groupDeviceModel;
        java.lang.Object groupDeviceModelDeviceGetIcon = null;
        boolean groupDeviceModelSelectAble = false;
        boolean notGroupDeviceModelSelectAble = false;
        welrerio.smartapp.core.device.data.BaseDevice groupDeviceModelDevice = null;
        java.lang.String groupDeviceModelHint = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves selectAble false and both the hint and the device null.
                if (groupDeviceModel != null) {
                    // read groupDeviceModel.hint
                    groupDeviceModelHint = groupDeviceModel.hint;
                    // read groupDeviceModel.selectAble
                    groupDeviceModelSelectAble = groupDeviceModel.selectAble;
                    // read groupDeviceModel.device
                    groupDeviceModelDevice = groupDeviceModel.device;
                }


                // read !groupDeviceModel.selectAble
                notGroupDeviceModelSelectAble = !groupDeviceModelSelectAble;

                // A null device leaves both the icon and the name null, and they reach the views
                // as null.
                if (groupDeviceModelDevice != null) {
                    // read groupDeviceModel.device.getIcon()
                    groupDeviceModelDeviceGetIcon = groupDeviceModelDevice.getIcon();
                    // read groupDeviceModel.device.getName()
                    groupDeviceModelDeviceGetName = groupDeviceModelDevice.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // icon and divider always receive opposite flags. A selectable item gives icon false
            // and divider true, while an item that is not selectable, or a null model, gives icon
            // true and divider false.
            app.binding.BindingAdapters.setVisible(this.icon, notGroupDeviceModelSelectAble);
            app.binding.BindingAdapters.setIcon(this.statusIcon, groupDeviceModelDeviceGetIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, groupDeviceModelDeviceGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, groupDeviceModelHint);
            app.binding.BindingAdapters.setVisible(this.divider, groupDeviceModelSelectAble);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): groupDeviceModel
        flag 1 (0x2L): null
    flag mapping end*/
}
