/*
 * Abstract binding for a device display page with a title, a scroll view and two device lists,
 * bound to a DeviceGroupFilterViewModel that a concrete subclass applies through setViewModel.
 * inflate expands fragment_show_device with the default binding component and casts the result to
 * this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.home.viewmodel.DeviceGroupFilterViewModel;
import welrerio.smartapp.R;
import welrerio.smartapp.main.view.HomePagerScrollView;

public abstract class ShowDeviceBinding extends ViewDataBinding {

    @Bindable
    public DeviceGroupFilterViewModel viewModel;
    @NonNull
    public final RecyclerView topList;
    @NonNull
    public final RecyclerView bottomList;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final HomePagerScrollView scrollView;

    /**
     * Stores the two lists, the title and the scroll view; the binding component, root and local
     * field count go to ViewDataBinding.
     */
    public ShowDeviceBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView topList, RecyclerView bottomList, TextView titleText, HomePagerScrollView scrollView) {
        super(bindingComponent, root, localFieldCount);
        this.topList = topList;
        this.bottomList = bottomList;
        this.titleText = titleText;
        this.scrollView = scrollView;
    }

    @NonNull
    public static ShowDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed straight through, so a caller can inflate without adding the
        // page to parent.
        return (ShowDeviceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_show_device, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(@Nullable DeviceGroupFilterViewModel viewModel);
}
