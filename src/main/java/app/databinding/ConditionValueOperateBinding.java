/*
 * Declares the views of the value condition operate fragment, which a generated subclass fills in,
 * plus a ValueConditionViewModel slot. inflate hands R.layout.fragment_condition_value_operate to
 * ViewDataBinding.inflateInternal with the default binding component. That call creates the
 * binding for the layout, and the result is cast to this type. The subclass implements
 * setViewModel to store the model and drive the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import app.scene.edit.ValueConditionViewModel;

public abstract class ConditionValueOperateBinding extends ViewDataBinding {


    @NonNull
    public final RadioGroup rgOperate;
    @NonNull
    public final ImageView ivOperateIcon;
    @NonNull
    public final ImageView ivOperateAction;
    @NonNull
    public final TextView tvOperateLabel;
    @NonNull
    public final SeekBar seekValue;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvValue;
    @NonNull
    public final TextView tvUnit;

    /**
     * Read by the subclass on each binding pass; it changes through setViewModel.
     */
    @Bindable
    public ValueConditionViewModel mViewModel;

    /**
     * The views arrive already found in the inflated tree; _localFieldCount is the number of
     * observable sources the subclass registers.
     */
    public ConditionValueOperateBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llOperateContainer, RadioGroup rgOperate, TextView tvOperateTitle, RadioButton rbNotequal, ImageView ivOperateIcon, ImageView ivOperateAction, LinearLayout llValueContainer, RadioButton rbMore, TextView tvOperateLabel, RadioButton rbLess, SeekBar seekValue, Toolbar toolbar, TextView tvValue, TextView tvUnit) {
        super(_bindingComponent, _root,_localFieldCount);
        this.rgOperate = rgOperate;
        this.ivOperateIcon = ivOperateIcon;
        this.ivOperateAction = ivOperateAction;
        this.tvOperateLabel = tvOperateLabel;
        this.seekValue = seekValue;
        this.toolbar = toolbar;
        this.tvValue = tvValue;
        this.tvUnit = tvUnit;
    }


    @NonNull
    public static ConditionValueOperateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (ConditionValueOperateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_condition_value_operate, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(@Nullable ValueConditionViewModel viewModel);
}
