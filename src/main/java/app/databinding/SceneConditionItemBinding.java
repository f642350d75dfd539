/*
 * Binds one scene condition row: the condition's name goes to the title label and its description
 * to the value label. setConditionWrap and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings then reads the current SceneConditionWrap once and writes both labels.
 * Nothing is observed, so the row changes only when a new condition is set or the binding is
 * invalidated.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.main.smart.data.SceneConditionWrap;

public class SceneConditionItemBinding extends SceneEditConditionItemBinding {
    @NonNull
    public final LinearLayout rootLayout;
    // 标志位
    public long mDirtyFlags = -1;

    public SceneConditionItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the title and 2 the value label; there are no
        // included layouts and no extra ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private SceneConditionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.tvConditionTitle.setTag(null);
        this.tvConditionValue.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setConditionWrap(@Nullable SceneConditionWrap conditionVM) {
        this.mConditionWrap = conditionVM;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Field id 4 identifies the condition property to property change listeners.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SceneConditionWrap viewModel = this.mConditionWrap;
        String viewModelConditionDescription = null;
        String viewModelName = null;
        // Mask 3 covers both bits. A null condition leaves both strings null, so both labels are
        // set to null text.
        if ((dirtyFlags & 3) != 0) {
            if (viewModel != null) {
                viewModelName = viewModel.getName();
                viewModelConditionDescription = viewModel.getConditionDescription();
            }
        }
        if ((dirtyFlags & 3) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvConditionTitle, viewModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvConditionValue, viewModelConditionDescription);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone passes the mask 3 check, so the next pass rewrites both labels.
            mDirtyFlags = 2;
        }
        requestRebind();
    }
}
