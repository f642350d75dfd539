/*
 * Holds the views of the fragment_rgbcw layout and one bindable RgbcwDiyViewModel. The views are a
 * brightness seek bar, a container, two color wheels, an RGB view and a list. A caller attaches
 * the binding to an inflated view with bindView and then supplies the model through setRgbModel,
 * which a concrete subclass implements.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;

abstract public class RgbcwBinding extends ViewDataBinding {
    // views
    @androidx.annotation.NonNull
    public final welrerio.smartapp.base.ui.ZenngeControlSeekBar brightnessSeekBar;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout container;
    @androidx.annotation.NonNull
    public final welrerio.smartapp.device.control.view.HSVColorWheel colorWheel;
    @androidx.annotation.NonNull
    public final welrerio.smartapp.device.control.view.HSVUnitizeColorWheel unitizedColorWheel;
    @androidx.annotation.NonNull
    public final welrerio.smartapp.device.control.view.RGBView rgbView;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    // variables
    @androidx.databinding.Bindable
    public app.control.viewmodel.RgbcwDiyViewModel mRgbModel;

    /**
     * Subclasses pass the six views in this order, after the number of observable fields they
     * watch.
     */
    public RgbcwBinding(Object _bindingComponent, View _root, int _localFieldCount
        , welrerio.smartapp.base.ui.ZenngeControlSeekBar brightnessSeekBar
        , android.widget.LinearLayout container
        , welrerio.smartapp.device.control.view.HSVColorWheel colorWheel
        , welrerio.smartapp.device.control.view.HSVUnitizeColorWheel unitizedColorWheel
        , welrerio.smartapp.device.control.view.RGBView rgbView
        , androidx.recyclerview.widget.RecyclerView list
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.brightnessSeekBar = brightnessSeekBar;
        this.container = container;
        this.colorWheel = colorWheel;
        this.unitizedColorWheel = unitizedColorWheel;
        this.rgbView = rgbView;
        this.list = list;
    }
    public abstract void setRgbModel(@androidx.annotation.Nullable app.control.viewmodel.RgbcwDiyViewModel RgbModel);

    public static RgbcwBinding bindView(@androidx.annotation.NonNull View root) {
        // Wraps an existing root rather than inflating one. root must come from fragment_rgbcw for
        // the cast to the matching binding to succeed.
        return (RgbcwBinding) ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), root, R.layout.fragment_rgbcw);
    }
}
