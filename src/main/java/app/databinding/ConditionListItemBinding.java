/*
 * Abstract binding for a condition list row that holds a ConditionListBean and its name text view.
 * A subclass fills in setItem, and inflate builds the concrete binding from the
 * item_condition_list layout.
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

import welrerio.smartapp.R;
import welrerio.smarthomekit.scene.sdk.bean.ConditionListBean;

public abstract class ConditionListItemBinding extends ViewDataBinding {
    /**
     * The bound item. ItemConditionListBinding writes it in setItem before scheduling a rebind.
     */
    @Bindable
    public ConditionListBean mItem;

    @NonNull
    public final TextView nameText;

    public ConditionListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View bottomLine, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
    }

    public abstract void setItem(@Nullable ConditionListBean item);

    @NonNull
    public static ConditionListItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The cast relies on item_condition_list being
        // bound to a subclass of this type.
        return (ConditionListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_condition_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
