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

/**
 * Base for the device control tab screen; the concrete class binds the toolbar title.
 */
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
     * The fragment container is accepted but not kept as a field.
     */
    public TabsBinding(final Object o, final View view, final int n, final FragmentContainerView fragmentContainerView, final TabLayout tabLayout, final ImageView imageView, final ImageView imageView2, final Toolbar toolbar, final TextView textView) {
        super(o, view, n);
        this.tabLayout = tabLayout;
        this.scrollIndicatorLeft = imageView;
        this.scrollIndicatorRight = imageView2;
        this.toolbar = toolbar;
        this.unsupportedView = textView;
    }

    /**
     * Implementations store the view model and request a rebind.
     */
    abstract public void setViewModel(@Nullable final DeviceControlViewModel p0);
}
