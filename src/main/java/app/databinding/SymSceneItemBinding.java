/*
 * Abstract data binding for a symphony scene row with a root LinearLayout and an icon; callers
 * inflate it from item_sym_scene and supply the row model through setItem, which subclasses
 * implement.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.control.model.SymphonySceneItem;
import welrerio.smartapp.R;

public abstract class SymSceneItemBinding extends ViewDataBinding {

    @Bindable
    public SymphonySceneItem item;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView iconView;

    public SymSceneItemBinding(java.lang.Object _bindingComponent, View _root,
                                  int _localFieldCount, LinearLayout root, ImageView iconView) {

        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.iconView = iconView;
    }

    @NonNull
    public static SymSceneItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates the row layout and returns its binding, with the default
        // component and the usual LayoutInflater meaning of root and attachToRoot.
        return inflateInternal(inflater, R.layout.item_sym_scene, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setItem(@Nullable SymphonySceneItem Item);

}
