/*
 * Abstract binding for a home scene list item, exposing name and summary texts, an icon, a status
 * icon and a bindable SceneBean, with setScene left to the concrete class. inflate builds the item
 * from R.layout.item_home_scene using the default binding component.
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
import welrerio.smarthomekit.scene.sdk.bean.SceneBean;

public abstract class HomeSceneItemBinding extends ViewDataBinding {
    @Bindable
    public SceneBean mScene;
    @NonNull
    public final TextView nameView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView summaryView;



    public HomeSceneItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView nameView
        , ImageView icon
        , ImageView ivLock
        , TextView summaryView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.icon = icon;
        // The view passed as ivLock is kept under the name statusIcon, so callers reach it through
        // that field.
        this.statusIcon = ivLock;
        this.summaryView = summaryView;
    }

    @NonNull
    public static HomeSceneItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The cast relies on the library returning the binding class tied to item_home_scene.
        return (HomeSceneItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_home_scene, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setScene(@Nullable SceneBean scene);

}
