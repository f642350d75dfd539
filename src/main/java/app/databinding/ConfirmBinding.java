/*
 * Binds four LiveData values of a CommonViewModel to an icon and three text views, using a bit
 * mask of pending changes. onFieldChange sets one bit whenever one of the values changes, and
 * invalidateAll sets a bit that forces every value to be read again. executeBindings takes and
 * clears the mask under the object lock, re-reads only the LiveData whose bits are set and
 * re-registers their observers. It then pushes the values into the views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import welrerio.smartapp.R;

public class ConfirmBinding extends DeviceItemBinding3 {
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewIds;
    static {
        // Maps the ids of views that carry no binding expression to slots 5 to 7 of the bindings
        // array. Slots 0 to 4 hold the root and the tagged views.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.cl_set, 5);
        sViewIds.put(R.id.cb_sure, 6);
        sViewIds.put(R.id.btn_next, 7);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout root;
    /**
     * Starts with every bit set, and the constructor replaces that with 0x20 through
     * invalidateAll. Bits 0x1, 0x2, 0x4 and 0x8 mark changes to title, visible, progress and
     * subtitle, and 0x20 marks a full rebind.
     */
    public long dirtyFlags = -1L;

    public ConfirmBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings collects eight views into an array: tagged views go in by their tag index
        // and the others through sViewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewIds));
    }
    private ConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of watched LiveData fields, which matches local field ids 0 to 3 in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.CheckBox) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags that the layout placed on these views once they have been
        // mapped.
        this.icon.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.tertiaryText.setTag(null);
        // setRootTag links root to this binding so the binding can be found from the view.
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x20, so the next pass reads and applies
                // all four values.
                dirtyFlags = 0x20L;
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
        // Dispatches on the local field id given to updateLiveDataRegistration: 0 is title, 1
        // visible, 2 progress and 3 subtitle. A true result makes the framework schedule a rebind,
        // and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelProgress((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelSubtitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole observed object changed
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProgress(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the mask under the lock. Changes that arrive while the views are being
        // updated then set bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelTitleGet = null;
        java.lang.Boolean viewModelVisibleBooleanFalse = null;
        boolean viewModelVisibleInvBooleanFalse = false;
        androidx.lifecycle.LiveData<java.lang.String> viewModelSubtitle = null;
        java.lang.Integer viewModelProgressGet = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelVisible = null;
        java.lang.String viewModelSubtitleGet = null;
        androidx.lifecycle.LiveData<java.lang.Integer> viewModelProgress = null;
        app.device.common.CommonViewModel viewModel = this.viewModel;
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;

        // 0x3f is the union of all six bits. Each inner test pairs one value's bit with 0x10 and
        // 0x20. For example, a title change alone gives 0x1, which passes 0x31 and fails 0x32,
        // 0x34 and 0x38, so the other three reads are skipped.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
                // Registers an observer on the current title LiveData under id 0 and replaces any
                // earlier one. A null view model passes null here, which drops the observer.
                updateLiveDataRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.visible
                    viewModelVisible = viewModel.getVisible();
                }
                updateLiveDataRegistration(1, viewModelVisible);
                if (viewModelVisible != null) {
                    // read viewModel.visible.get()
                    viewModelVisibleBooleanFalse = viewModelVisible.getValue();
                }
                // read !viewModel.visible
                viewModelVisibleInvBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(!androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibleBooleanFalse));
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.getProgress();
                }
                updateLiveDataRegistration(2, viewModelProgress);
                if (viewModelProgress != null) {
                    // read viewModel.progress.get()
                    viewModelProgressGet = viewModelProgress.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getSubtitle();
                }
                updateLiveDataRegistration(3, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    // read viewModel.subtitle.get()
                    viewModelSubtitleGet = viewModelSubtitle.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            app.binding.BindingAdapters.setIcon(this.icon, viewModelProgressGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Receives the inverted visible value, so secondaryText gets false when visible holds
            // true.
            app.binding.BindingAdapters.setVisible(this.secondaryText, viewModelVisibleInvBooleanFalse);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tertiaryText, viewModelTitleGet);
        }
    }
}
