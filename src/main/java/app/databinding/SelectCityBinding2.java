/*
 * Binds a city selection screen to a SelectCityViewModel: the title LiveData feeds tvTitle, and
 * the same view model is handed to an included place-step binding. This binding drives the
 * included one: executeBindings runs its pending updates, invalidateAll and setLifecycleOwner are
 * forwarded to it, and hasPendingBindings reports its state as well. Bit 1 of mDirtyFlags marks a
 * title change seen through observer slot 0, bit 2 a new view model and bit 4 a full refresh.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.R;
import welrerio.smartapp.main.smart.viewmodels.SelectCityViewModel;

public class SelectCityBinding2 extends SelectCityBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout rootLayout;
    public long mDirtyFlags = -1L;
    @Nullable
    public final CitySelectBinding layoutSelectPlaceStep;

    public SelectCityBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SelectCityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observer slot for the title LiveData; slot 3 is the close icon, 1 the title and 4
        // the list.
        super(bindingComponent, root, 1, (ImageView) bindings[3], (TextView) bindings[1], (RecyclerView) bindings[4]);
        this.tvTitle.setTag(null);
        this.layoutSelectPlaceStep = (CitySelectBinding) bindings[2];
        // Registers the included binding as contained by this one.
        setContainedBinding(this.layoutSelectPlaceStep);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SelectCityViewModel selectCityViewModel) {
        this.mViewModel = selectCityViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Object title = null;
        Object viewModel = this.mViewModel;
        // Mask 7 means any of the three bits rereads the title and moves observer slot 0 to the
        // current title LiveData.
        long titleDirty = dirtyFlags & 7L;
        if (titleDirty != 0L) {
            LiveData<String> titleLiveData = null;
            if (viewModel != null) {
                titleLiveData = ((SelectCityViewModel) viewModel).getTitle();
            }
            this.updateLiveDataRegistration(0, titleLiveData);
            if (titleLiveData != null) {
                title = titleLiveData.getValue();
            }
        }
        if (titleDirty != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, (String) title);
        }
        // Mask 6 passes the view model on only when it changed or on a full refresh, not on a
        // title change alone.
        if ((dirtyFlags & 6L) != 0L) {
            this.layoutSelectPlaceStep.setViewModel((SelectCityViewModel) viewModel);
        }
        // Runs the included binding's own pending updates at the end of every pass.
        executeBindingsOn(this.layoutSelectPlaceStep);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included binding also counts, so a caller waiting on bindings covers
        // both.
        if (this.layoutSelectPlaceStep.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        // The included binding is invalidated too, so its views refresh along with this one.
        this.layoutSelectPlaceStep.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                MutableLiveData<String> mutableLiveData = (MutableLiveData<String>) object;
                // Only a whole-value change (fieldId 0) of the title LiveData sets bit 1 and asks
                // for a rebind.
                if (fieldId != 0) return false;
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its LiveData observers follow the same
        // lifecycle.
        this.layoutSelectPlaceStep.setLifecycleOwner(lifecycleOwner);
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"layout_select_place_step"}, new int[]{2}, new int[]{R.layout.layout_select_place_step});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
}
