/*
 * Binds a RoomManagerViewModle to the room management screen, but drives only the title view:
 * hasRooms controls its visibility and loading picks its text. The two LiveData are observed in
 * slots 0 and 1, and their changes arrive through onFieldChange as dirty bits 1 and 2.
 * setViewModel sets bit 4 and invalidateAll sets bit 8. executeBindings copies the mask and
 * recomputes only the groups whose bits are set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.viewmodelkt.RoomManagerViewModle;

public class RoomManagerBindingImpl extends RoomManagerBinding {

    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Bits: 1 hasRooms, 2 loading, 4 view model, 8 full rebind. Mask 13 = 1 + 4 + 8 covers
     * visibility, mask 14 = 2 + 4 + 8 covers the text, and mask 15 covers both.
     */
    public long dirtyFlags = -1L;

    static {
        // Found by id: 2 toolbar, 3 textView4, 4 room list, 5 add button. Slot 1 is the title view
        // and slot 0 the root layout.
        viewIdMap.put(R.id.toolbar, 2);
        viewIdMap.put(R.id.textView4, 3);
        viewIdMap.put(R.id.rv, 4);
        viewIdMap.put(R.id.add_room, 5);
    }

    public RoomManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null,
                viewIdMap));
    }

    // Receives the views mapped from the layout
    private RoomManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 reserves the observation slots for hasRooms and loading.
        super(bindingComponent, root, 2, (FloatingActionButton) bindings[5],
                (TextView) bindings[1], (RecyclerView) bindings[4],
                (TextView) bindings[3], (Toolbar) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RoomManagerViewModle viewModel = this.viewModel;
        boolean local = false;
        boolean localHasRoomsValue = false;
        String localTitle = null;
        Boolean hasRoomsValue;
        Boolean operationLoadingValue;
        if ((15L & dirtyFlags) != 0) {
            if ((13L & dirtyFlags) != 0) {
                LiveData<Boolean> hasRoomsLiveData = null;
                if (viewModel != null) {
                    hasRoomsLiveData = viewModel.getHasRooms();
                }

                // Slot 0 now watches this view model's hasRooms LiveData, replacing any LiveData
                // watched there before.
                updateLiveDataRegistration(0, hasRoomsLiveData);

                if (hasRoomsLiveData != null) {
                    hasRoomsValue = hasRoomsLiveData.getValue();
                } else {
                    hasRoomsValue = null;
                }
                // The value passed to setVisible is the inverse of hasRooms. Example: hasRooms
                // true passes false, and false or null (unboxed to false) passes true.
                localHasRoomsValue = !safeUnbox(hasRoomsValue);
            }
            if ((14L & dirtyFlags) != 0) {
                LiveData<Boolean> operationLoadingLiveData = null;
                if (viewModel != null) {
                    operationLoadingLiveData = viewModel.getLoading();
                }
                updateLiveDataRegistration(1, operationLoadingLiveData);

                if (operationLoadingLiveData != null) {
                    operationLoadingValue = operationLoadingLiveData.getValue();
                } else {
                    operationLoadingValue = null;
                }
                // A null loading value unboxes to false.
                local = safeUnbox(operationLoadingValue);
                if ((dirtyFlags & 14) != 0) {
                    if (local) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }

                // Example: loading true gives str_save and false or null gives str_edit. The
                // string is read from the title view's resources.
                if (local) {
                    localTitle = this.titleView.getResources().getString(R.string.str_save);
                } else {
                    localTitle = this.titleView.getResources().getString(R.string.str_edit);
                }
            }
        }
        // Visibility and text are applied separately, so a hasRooms change never rewrites the
        // title text and a loading change never touches visibility.
        if ((13L & dirtyFlags) != 0) {
            app.binding.BindingAdapters.setVisible(this.titleView, localHasRoomsValue);
        }
        if ((14L & dirtyFlags) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, localTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((dirtyFlags != 0L)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 is in every mask, so the next pass re-reads both LiveData and reapplies both
            // title properties.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is hasRooms and slot 1 is loading; a true result from a handler makes the
                // base class schedule a rebind.
                return onChangeHasRooms((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelLoading((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHasRooms(LiveData<Boolean> viewModelHasRooms, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelLoading(MutableLiveData<Boolean> viewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable RoomManagerViewModle viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        // Notifies property listeners; the new view model's LiveData are registered in the next
        // executeBindings.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
}
