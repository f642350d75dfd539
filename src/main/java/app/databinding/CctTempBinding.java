/*
 * Holds the views of the fragment_cct_temp layout and one bindable CustomCctViewModel. It also
 * offers bindView, which attaches a binding to a view that is already inflated. A concrete
 * subclass implements setCctModel, so callers bind the view first and then set the model.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;

abstract public class CctTempBinding extends ViewDataBinding {
    // views
    @androidx.annotation.NonNull
    public final welrerio.smartapp.base.ui.ZenngeControlSeekBar seekBar;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final android.widget.TextView label;
    @androidx.annotation.NonNull
    public final welrerio.smartapp.device.control.view.CCTTemperatureView cctTemperatureView;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout container;
    @androidx.annotation.NonNull
    public final welrerio.smartapp.device.control.view.BorderTextView borderText;
    // variables
    @androidx.databinding.Bindable
    public app.control.viewmodel.CustomCctViewModel mCctModel;

    /**
     * The parameter order differs from the field order. Subclasses pass the label, temperature
     * view, container, border text, recycler view and seek bar, and each one is stored by name
     * rather than by position.
     */
    public CctTempBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView label
        , welrerio.smartapp.device.control.view.CCTTemperatureView cctTemperatureView
        , android.widget.LinearLayout container
        , welrerio.smartapp.device.control.view.BorderTextView borderText
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , welrerio.smartapp.base.ui.ZenngeControlSeekBar seekBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekBar = seekBar;
        this.recyclerView = recyclerView;
        this.label = label;
        this.cctTemperatureView = cctTemperatureView;
        this.container = container;
        this.borderText = borderText;
    }
    public abstract void setCctModel(@androidx.annotation.Nullable app.control.viewmodel.CustomCctViewModel CctModel);

    public static CctTempBinding bindView(@androidx.annotation.NonNull View root) {
        // Unlike an inflate method, this creates no views. It wraps root, which must have been
        // inflated from fragment_cct_temp, and returns the binding for it.
        return (CctTempBinding) ViewDataBinding.bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), root, R.layout.fragment_cct_temp);
    }
}
