/*
 * Abstract data binding for a home page header that keeps the root RelativeLayout, the title text
 * and a bindable HomePageViewModel, which subclasses apply through setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.main.home.viewmodels.HomePageViewModel;

public abstract class HomeHeaderBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    @Bindable
    public HomePageViewModel viewModel;

    public HomeHeaderBinding(java.lang.Object _bindingComponent, View _root,
                                int _localFieldCount, RelativeLayout root, ImageView iconView,
                                LinearLayout layout, TextView titleText) {
        // The base class records the component, root and observed-field count; the root layout and
        // title text are kept in the final fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable HomePageViewModel viewModel);

}
