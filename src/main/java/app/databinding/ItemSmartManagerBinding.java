/*
 * Gives typed access to a smart scene list row: an icon, an arrow icon and a bindable SceneBean
 * set through setScene. The static inflate builds the row from the item_smart_manager layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smarthomekit.scene.sdk.bean.SceneBean;

public abstract class ItemSmartManagerBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView arrowIcon;
    @Bindable
    public SceneBean scene;

    /**
     * The two row views follow the three ViewDataBinding arguments and are stored in final fields.
     */
    public ItemSmartManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView iconView
        , ImageView arrowIconView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        // The constructor parameter arrowIconView becomes the arrowIcon field.
        this.arrowIcon = arrowIconView;
    }

    public abstract void setScene(@Nullable SceneBean scene);

    @NonNull
    public static ItemSmartManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (ItemSmartManagerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_smart_manager, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
