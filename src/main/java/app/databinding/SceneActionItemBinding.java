/*
 * Abstract binding for a scene action row. It holds a DeviceActionChooseItem set through setAction
 * and exposes a bordered label, a value text and a unit text. inflate builds it from the
 * item_scene_action layout.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smartapp.device.control.view.BorderTextView;
import welrerio.smartapp.main.smart.data.DeviceActionChooseItem;

public abstract class SceneActionItemBinding extends ViewDataBinding {

    /**
     * The action shown in the row, written by the subclass's setAction.
     */
    @Bindable
    public DeviceActionChooseItem mAction;

    @NonNull
    public final BorderTextView labelView;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView unitText;

    /**
     * Keeps the label, value and unit views in final fields. The base class receives the
     * component, root and local field count.
     */
    public SceneActionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, BorderTextView labelView, ImageView btnExpand, TextView valueText, TextView unitText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelView = labelView;
        this.valueText = valueText;
        this.unitText = unitText;
    }

    public abstract void setAction(@Nullable DeviceActionChooseItem action);


    @NonNull
    public static SceneActionItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The cast depends on the item_scene_action
        // layout's binding extending this class.
        return (SceneActionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_scene_action, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

}
