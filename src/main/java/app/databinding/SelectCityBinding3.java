/*
 * Abstract binding that holds a city row's container, three icons and two texts, plus one bindable
 * SelectCityViewModel. A concrete subclass implements setViewModel and creates the instances
 * through this constructor.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class SelectCityBinding3 extends ViewDataBinding {
    // views
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @androidx.annotation.NonNull
    public final android.widget.ImageView checkIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView arrowIcon;
    @androidx.annotation.NonNull
    public final android.widget.ImageView closeIcon;
    @androidx.annotation.NonNull
    public final android.widget.TextView cityName;
    @androidx.annotation.NonNull
    public final android.widget.TextView cityCode;
    // variables
    @androidx.databinding.Bindable
    public welrerio.smartapp.main.smart.viewmodels.SelectCityViewModel mViewModel;

    /**
     * Subclasses pass eight views in this order, after the count of observable fields they watch.
     */
    public SelectCityBinding3(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout root
        , android.widget.ImageView checkIcon
        , android.widget.ImageView arrowIcon
        , android.widget.ImageView closeIcon
        , android.widget.TextView cityName
        , android.widget.TextView cityCode
        , android.view.View divider
        , android.view.View tips
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.checkIcon = checkIcon;
        this.arrowIcon = arrowIcon;
        this.closeIcon = closeIcon;
        this.cityName = cityName;
        this.cityCode = cityCode;
    }
    public abstract void setViewModel(@androidx.annotation.Nullable welrerio.smartapp.main.smart.viewmodels.SelectCityViewModel ViewModel);
}
