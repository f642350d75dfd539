/*
 * Holds the views of the white-light control screen, namely a brightness wheel, two rounded
 * images, a bordered title and a preset list, together with the WhiteViewModel bound to them. bind
 * attaches a binding to an already inflated fragment_white view instead of inflating a new one.
 * setViewModel, which a subclass implements, supplies the model.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.view.BorderTextView;
import welrerio.smartapp.device.control.view.HSVBrightnessWheel;
import welrerio.smartapp.device.control.view.RoundedImageView;
import welrerio.smartapp.device.control.viewmodels.WhiteViewModel;

public abstract class WhiteFragmentBinding extends ViewDataBinding {
    @NonNull
    public final HSVBrightnessWheel hsvWheel;
    @NonNull
    public final RoundedImageView leftImage;

    /**
     * Root LinearLayout, passed in separately from the _root view given to the base class.
     */
    @NonNull
    public final LinearLayout $root;
    @NonNull
    public final RoundedImageView rightImage;

    @NonNull
    public final RecyclerView presetList;


    @NonNull
    public final BorderTextView titleText;


    @Bindable
    public WhiteViewModel mViewModel;

    public abstract void setViewModel(@Nullable WhiteViewModel whiteViewModel);

    public WhiteFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout $root, HSVBrightnessWheel hsvWheelView, RoundedImageView leftImageView, RoundedImageView rightImageView, BorderTextView titleTextView, RecyclerView presetListView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.$root = $root;
        this.hsvWheel = hsvWheelView;
        this.leftImage = leftImageView;
        this.rightImage = rightImageView;
        this.titleText = titleTextView;
        this.presetList = presetListView;
    }

    public static WhiteFragmentBinding bind(@NonNull View view) {
        // The layout id tells the data binding library which binding class to build for this view,
        // using the default binding component.
        return (WhiteFragmentBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_white);
    }
}
