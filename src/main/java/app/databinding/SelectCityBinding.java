/*
 * Declares the back icon, title and city list of the select-city fragment, plus a
 * SelectCityViewModel slot that a generated subclass binds. inflate builds
 * R.layout.fragment_select_city through ViewDataBinding.inflateInternal with the default
 * component. setViewModel is left to the subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.R;
import welrerio.smartapp.main.smart.viewmodels.SelectCityViewModel;

public abstract class SelectCityBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvTitle;
    /**
     * Only the list view is held here; no adapter or items are set in this class.
     */
    @NonNull
    public final RecyclerView rvCities;

    @Bindable
    public SelectCityViewModel mViewModel;

    public SelectCityBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, TextView tvTitle, RecyclerView rvCities) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.rvCities = rvCities;
    }

    @NonNull
    public static SelectCityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (SelectCityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_select_city, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(@Nullable SelectCityViewModel viewModel);
}
