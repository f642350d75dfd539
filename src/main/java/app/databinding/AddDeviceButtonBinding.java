/*
 * Shows the add-device button container only while the filter view model does not report an empty
 * state, and watches that state as LiveData. Setting the view model or a change in the LiveData
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those
 * bits under the object lock, re-reads the LiveData and applies the visibility through
 * BindingAdapters.setVisible. The button goes to the superclass, and this class keeps the outer
 * container.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import welrerio.smartapp.R;

public class AddDeviceButtonBinding extends ActionButtonBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The button is found by its id and placed in slot 1 of the bindings array; slot 0 holds
        // the tagged root container.
        sViewsWithIds.put(R.id.btn_add_device, 1);
    }
    @NonNull
    public final android.widget.LinearLayout buttonContainer;

    public AddDeviceButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private AddDeviceButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observer slot that executeBindings uses for
        // the isEmptyState LiveData.
        super(bindingComponent, root, 1
                , (com.google.android.material.button.MaterialButton) bindings[1]
                );
        this.buttonContainer = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag once mapping has found the container leaves its tag free, and
        // setRootTag then ties the root view to this binding.
        this.buttonContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a full refresh replaces any pending partial
                // bits; the 0x4 bit on its own still matches the 0x7 mask in executeBindings.
                mDirtyFlags = 0x4L;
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
    public void setActionModel(@Nullable app.home.viewmodel.DeviceGroupFilterViewModel ActionModel) {
        this.actionModel = ActionModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot registered by updateLiveDataRegistration in
                // executeBindings, so any other slot falls through and returns false.
                return onChangeActionModelIsEmptyState((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionModelIsEmptyState(androidx.lifecycle.LiveData<java.lang.Boolean> ActionModelIsEmptyState, int fieldId) {
        // LiveData changes arrive with field id 0, and returning true tells the framework a rebind
        // is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change that arrives mid-bind sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean booleanValueOfActionModelIsEmptyState = false;
        java.lang.Boolean actionModelIsEmptyStateGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> actionModelIsEmptyState = null;
        app.home.viewmodel.DeviceGroupFilterViewModel actionModel = this.actionModel;

        if ((dirtyFlags & 0x7L) != 0) {

                    if (actionModel != null) {
                        // read actionModel.isEmptyState
                        actionModelIsEmptyState = actionModel.isEmptyState();
                    }
                    // Registering null when there is no view model drops any earlier observer in
                    // slot 0, so the LiveData of a replaced model stops marking this binding
                    // dirty.
                    updateLiveDataRegistration(0, actionModelIsEmptyState);


                // A null LiveData or a null value unboxes to false, which inverts to true, so the
                // container shows; only a stored true hides it (true, then !true, gives setVisible
                // false).
                if (actionModelIsEmptyState != null) {
                    // read actionModel.isEmptyState.getValue()
                    actionModelIsEmptyStateGetValue = actionModelIsEmptyState.getValue();
                }


                    // read !actionModel.isEmptyState.getValue()
                    booleanValueOfActionModelIsEmptyState = safeUnbox(!safeUnbox(actionModelIsEmptyStateGetValue));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            app.binding.BindingAdapters.setVisible(this.buttonContainer, booleanValueOfActionModelIsEmptyState);
        }
    }
    /**
     * Starts with every bit set, but invalidateAll in the constructor overwrites it with 0x4
     * before any binding pass runs.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionModel.isEmptyState
        flag 1 (0x2L): actionModel
        flag 2 (0x4L): null
    flag mapping end*/
}
