/*
 * Declares the binding for the device control screen: typed references to a tab layout, left and
 * right scroll indicators, a toolbar and an unsupported-state text. It also has a
 * DeviceControlViewModel variable, which the concrete subclass applies through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.control.viewmodel.DeviceControlViewModel;

import com.google.android.material.tabs.TabLayout;

abstract public class TabsBinding extends ViewDataBinding {
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ImageView scrollIndicatorLeft;
    @NonNull
    public final ImageView scrollIndicatorRight;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView unsupportedView;
    @Bindable
    public DeviceControlViewModel viewModel;

    /**
     * Parameter names differ from the fields they fill; for example, scrollIndicatorLeftView
     * becomes scrollIndicatorLeft. Callers must keep the argument order, since left and right are
     * both ImageViews and a swap would still compile.
     */
    public TabsBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final FragmentContainerView fragmentContainerView, final TabLayout tabLayout, final ImageView scrollIndicatorLeftView, final ImageView scrollIndicatorRightView, final Toolbar toolbar, final TextView unsupportedTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.scrollIndicatorLeft = scrollIndicatorLeftView;
        this.scrollIndicatorRight = scrollIndicatorRightView;
        this.toolbar = toolbar;
        this.unsupportedView = unsupportedTextView;
    }

    abstract public void setViewModel(@Nullable final DeviceControlViewModel deviceControlViewModel);
}
