/*
 * Abstract data binding for the item_choose_scene_action layout. It holds the icon, name and state
 * views and a bindable ChooseExecuteSceneItem. A concrete subclass implements setSceneItem to push
 * the item's values into those views. Instances come from inflate, which resolves the layout with
 * the default binding component.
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
import welrerio.smartapp.main.smart.data.ChooseExecuteSceneItem;

public abstract class ChooseSceneActionBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView stateView;

    /**
     * Written by setSceneItem, which also marks the binding dirty; assigning this public field
     * directly schedules no rebind and updates no views.
     */
    @Bindable
    public ChooseExecuteSceneItem sceneItem;

    public ChooseSceneActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconView, TextView nameView, TextView stateView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.nameView = nameView;
        this.stateView = stateView;
    }

    public abstract void setSceneItem(@Nullable ChooseExecuteSceneItem sceneItem);

    @NonNull
    public static ChooseSceneActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The inflated root and its child views are wired to this binding's fields by the concrete
        // implementation chosen for the layout.
        return inflateInternal(inflater, R.layout.item_choose_scene_action, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
