/*
 * The views of the included step picker are handed to the constructor and kept in final fields.
 * Screens reach them through those fields and give the picker its SelectCityViewModel through
 * setViewModel, whose body a subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.main.smart.viewmodels.SelectCityViewModel;

/**
 * Base binding for the area, province and city step picker (layout_select_place_step), included in
 * the city selection screen.
 */
public abstract class CitySelectBinding extends ViewDataBinding {
    /**
     * The field types, not the names, tell what each view is: arrowIcon is a ConstraintLayout, and
     * city, checkIcon and closeIcon are ImageViews.
     */
    @NonNull
    public final ConstraintLayout arrowIcon;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final ImageView city;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final TextView province;
    @NonNull
    public final TextView region;
    @NonNull
    public final View view6;
    @NonNull
    public final View view7;
    @Bindable
    public SelectCityViewModel mViewModel;

    public CitySelectBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout arrowIcon,
            ImageView checkIcon, ImageView city, ImageView closeIcon, TextView province, TextView region, View view6,
            View view7) {
        // The local field count tells ViewDataBinding how many observable fields it should track
        // for this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowIcon = arrowIcon;
        this.checkIcon = checkIcon;
        this.city = city;
        this.closeIcon = closeIcon;
        this.province = province;
        this.region = region;
        this.view6 = view6;
        this.view7 = view7;
    }

    /**
     * Declared abstract, so only a concrete subclass can store the model and cause a rebind.
     */
    public abstract void setViewModel(@Nullable SelectCityViewModel viewModel);
}
