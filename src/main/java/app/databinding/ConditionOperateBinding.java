/*
 * Abstract binding for a condition operation row. It holds a ConditionOperateItem and the TextView
 * that shows its name, and leaves setOperation to a subclass. inflate builds it from the
 * item_condition_operate layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.scene.adapter.ConditionOperateItem;
import welrerio.smartapp.R;

public abstract class ConditionOperateBinding extends ViewDataBinding {

    /**
     * The bound operation, written by the subclass's setOperation.
     */
    @Bindable
    public ConditionOperateItem mOperation;

    @NonNull
    public final TextView nameText;

    public ConditionOperateBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
    }

    public abstract void setOperation(@Nullable ConditionOperateItem operation);


    @NonNull
    public static ConditionOperateBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The cast depends on the layout's binding
        // extending this class.
        return (ConditionOperateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_condition_operate, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

}
