/*
 * Binds an init-device layout to an InitDeviceRoomViewModel2. The view model's button-text
 * LiveData supplies a string resource id for the title view, and a click on the title asks the
 * view model to navigate to MainActivity. Setters and LiveData callbacks OR bits into dirtyFlags
 * and request a rebind. executeBindings then copies and clears the flags under the lock and
 * updates only the views whose bits are set. Bit 0x1 marks a button-text change, 0x2 a new view
 * model and 0x4 a full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener2.ItemClickListener;
import welrerio.smartapp.BR;
import welrerio.smartapp.R;
import welrerio.smartapp.device.add.viewmodels.InitDeviceRoomViewModel2;
import welrerio.smartapp.main.MainActivity;

public class ActivityInitDeviceBinding extends InitDeviceRoomBinding implements ItemClickListener.ItemClickCallback {

    /**
     * Maps the layout ids of views without binding expressions to their slots in the array that
     * mapBindings fills. Slots 0 and 1, the root and the title view, are not listed here.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.imageView2, 3);
        sViewsWithIds.put(R.id.textView13, 4);
        sViewsWithIds.put(R.id.room_rv, 5);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;

    @Nullable
    public final View.OnClickListener callback1;

    /**
     * Starts with every bit set, until the constructor's invalidateAll replaces it with 0x4.
     */
    public long dirtyFlags = -1;

    public ActivityInitDeviceBinding(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    // the bound views are mapped once and handed to the superclass
    private ActivityInitDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the button-text LiveData, observed at id 0. Each cast reads the slot
        // its view was mapped to.
        super(bindingComponent, root, 1, (TextView) bindings[1], (ImageView) bindings[3], (RecyclerView) bindings[5], (TextView) bindings[4], (Toolbar) bindings[2]);
        titleView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The listener reports clicks to onItemClick with id 1.
        callback1 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable InitDeviceRoomViewModel2 viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 falls inside the 0x7 mask, so the next pass re-reads the button text from
            // the new model.
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int position, View view) {
        InitDeviceRoomViewModel2 vm = viewModel;
        // viewmodel != null

        if (vm != null != false) {
            if (vm == null){
                throw null;
            }
            vm.navigateTo(MainActivity.class, null);
        }
    }

    @Override
    public void executeBindings() {
        long frame;
        synchronized (this) {
            // Copying and clearing under the lock keeps any change flagged while the views update
            // for the next pass.
            frame = dirtyFlags;
            dirtyFlags = 0;
        }

        // fields
        InitDeviceRoomViewModel2 vm = viewModel;
        LiveData<Integer> liveData;
        Integer value;
        int integerValue = 0;

        // data bindings
        if ((0x7L & frame) != 0) {

            if (vm != null) {
                // read viewModel.buttonText
                liveData = vm.getButtonText();
            } else {
                liveData = null;
            }
            // Registers the LiveData as local field 0 so its updates reach onFieldChange. A null
            // here drops the earlier registration.
            updateLiveDataRegistration(0, liveData);
            value = liveData != null ? liveData.getValue() : null;
            integerValue = safeUnbox(value);
        }

        if ((0x7L & frame) != 0) {
            // Zero means no resource. A null view model or an unset LiveData unboxes to 0, and the
            // title keeps its current text.
            if (integerValue != 0) {
                this.titleView.setText(integerValue);
            }
        }
        // Only the full-invalidate bit attaches the click listener, so it is set on the first pass
        // after construction or after invalidateAll.
        if ((0x4L & frame) != 0) {
            this.titleView.setOnClickListener(this.callback1);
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
            // Replaces the flags. Bit 0x4 alone already satisfies every mask in executeBindings.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case (0):
                return onChangeViewModelButtonText((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelButtonText(androidx.lifecycle.MutableLiveData object, int fieldId) {
        // Only a whole-value change (BR._all) marks bit 0x1. Other ids return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
