/*
 * Binds one settings row to a DeviceAssistItem, showing its title, summary and checked state, and
 * routes both switch changes and row taps to an AccessibilityViewModel. The two setters each set
 * their own bit in mDirtyFlags and request a rebind. executeBindings takes and clears the bits
 * under the instance lock, rewrites the texts and switch state when the item or invalidate-all bit
 * is set, and builds a fresh switch listener on any bit. Tapping the row asks the view model to
 * flip the item's checked state.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.device.info.adapter.SwitchCheckedListener;
import app.device.info.model.DeviceAssistItem;
import app.accessibility.AccessibilityViewModel;
import app.ui.listener2.ItemClickListener;
import app.util.text.TextHelper;

public class SwitchItemBindingImpl extends AssistSettingBinding implements ItemClickListener.ItemClickCallback {

    @NonNull
    public final LinearLayout mboundView0;
    @Nullable
    public final View.OnClickListener mCallback3;

    public SwitchItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No untagged views are collected, so all four slots come from tagged views: the root at
        // 0, title at 1, summary at 2 and switch at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private SwitchItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed LiveData fields, so item changes reach the row only through the setters or
        // invalidateAll.
        super(bindingComponent, root, 0
            , (Switch) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.summaryText.setTag(null);
        this.settingSwitch.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // The row listener is created once with id 1 and attached on the invalidate-all pass.
        mCallback3 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit and is contained in masks 0x5 and 0x7, so the next
                // pass refreshes everything.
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
    public void setSettingModel(@Nullable DeviceAssistItem SettingModel) {
        // Bit 0x1 marks a new item; 4 is the bindable property id announced to observers.
        this.mSettingModel = SettingModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setAssistModel(@Nullable AccessibilityViewModel AssistModel) {
        // Bit 0x2 marks a new view model; on its own it only rebuilds the switch listener, since
        // no text depends on it.
        this.mAssistModel = AssistModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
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
        DeviceAssistItem settingModel = mSettingModel;
        java.lang.String settingModelDescription = null;
        boolean settingModelChecked = false;
        java.lang.String settingModelTitle = null;
        AccessibilityViewModel assistModel = mAssistModel;

        if ((dirtyFlags & 0x7L) != 0) {
                // Item fields are read only when the item or invalidate-all bit is set; a null
                // item leaves the switch unchecked and both texts null.
                if ((dirtyFlags & 0x5L) != 0 && settingModel != null) {
                    // read settingModel.summary
                    settingModelDescription = settingModel.getSummary();
                    // read settingModel.isCheck
                    settingModelChecked = settingModel.isCheck();
                    // read settingModel.title
                    settingModelTitle = settingModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The listener is cleared before the checked state is set, so this update reaches
            // no listener; the new one is attached below.
            this.settingSwitch.setOnCheckedChangeListener(null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.settingSwitch, settingModelChecked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.summaryText, settingModelDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, settingModelTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A new listener is built on every pass with whatever item and view model are current,
            // so swapping either one rewires the switch.
            this.settingSwitch.setOnCheckedChangeListener(new SwitchCheckedListener(assistModel, settingModel));
        }
    }

    @Override
    public final void onItemClick(int callbackArg_0, View callbackArg_1) {
        // model
        DeviceAssistItem model = mSettingModel;
        // viewModel
        AccessibilityViewModel viewModel = mAssistModel;

        // toggles the item when the whole row is clicked
        if (viewModel != null && model != null) {
            // Worked case: an item whose isCheck is true is sent to updateItemChecked with false;
            // nothing happens until both the item and the view model are set.
            viewModel.updateItemChecked(model, !model.isCheck());
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): settingModel
        flag 1 (0x2L): assistModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
