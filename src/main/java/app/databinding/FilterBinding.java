/*
 * Binds a DeviceGroupFilterViewModel to a filter card and shows the view model's filter label in
 * labelText. setViewModel() sets bit 2, invalidateAll() sets bit 4, and a new label value from the
 * observed LiveData sets bit 1 through onFieldChange(). executeBindings() snapshots and clears the
 * bits, registers the label LiveData again as local field 0, and writes its current string to the
 * text view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.home.viewmodel.DeviceGroupFilterViewModel;
import welrerio.smartapp.R;

public class FilterBinding extends RadioCardBaseBinding {
    /**
     * Slots 2 to 7 hold the views without binding tags; slot 0 is the card and slot 1 is the
     * label.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Bits of the bindings still waiting to be executed
    public long mDirtyFlags = -1;
    @NonNull
    public final TextView labelText;

    static {
        sViewsWithIds.put(R.id.filter_parent, 2);
        sViewsWithIds.put(R.id.ll_fold, 3);
        sViewsWithIds.put(R.id.filter, 4);
        sViewsWithIds.put(R.id.all, 5);
        sViewsWithIds.put(R.id.device, 6);
        sViewsWithIds.put(R.id.group, 7);
    }

    public FilterBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 8, null, sViewsWithIds));
    }

    private FilterBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The radio buttons, radio group and the two layouts go to the parent in its own parameter
        // order, with one local field reserved for the label observer.
        super(bindingComponent, view, 1, (RadioButton) bindings[5], (RadioButton) bindings[6], (RadioGroup) bindings[4], (LinearLayout) bindings[2],
                (CardView) bindings[0], (RadioButton) bindings[7], (LinearLayout) bindings[3]);
        this.card.setTag(null);
        this.labelText = (TextView) bindings[1];
        this.labelText.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DeviceGroupFilterViewModel filterViewModel = this.mViewModel;
        String label = null;
        // Example: after setViewModel() the flags are 2, and 2 & 7 is nonzero, so the label is
        // read again. With no view model, no LiveData or no value, the text view gets null.
        long changed = dirtyFlags & 7;
        if (changed != 0) {
            LiveData filterLabel = filterViewModel != null ? filterViewModel.getFilterLabel() : null;
            // Registering on every pass moves the observer to the current view model's LiveData,
            // or drops it when there is none.
            updateLiveDataRegistration(0, filterLabel);
            if (filterLabel != null) {
                label = (String) filterLabel.getValue();
            }
        }
        if (changed != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, label);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Local field 0, the label LiveData, is the only observed field.
        if (localFieldId != 0) {
            return false;
        }
        androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void setViewModel(@Nullable DeviceGroupFilterViewModel deviceGroupFilterViewModel) {
        this.mViewModel = deviceGroupFilterViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
}
