/*
 * Abstract binding for a search layout with a floating action button, an input field, an icon and
 * a toolbar. It also holds a DeviceInfoViewModel, which a subclass sets through setSearchState.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.device.bind.DeviceInfoViewModel;

public abstract class FabSearchBinding extends ViewDataBinding {

    /**
     * Search state written by setSearchState. It may be null.
     */
    @Bindable
    public DeviceInfoViewModel mSearchState;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final EditText input;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Keeps the button, input, icon and toolbar in final fields. The base class receives the
     * component, root and local field count.
     */
    public FabSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton fab, EditText input, ImageView icon, TextView textView10, TextView textView2, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.input = input;
        this.icon = icon;
        this.toolbar = toolbar;
    }

    public abstract void setSearchState(@Nullable DeviceInfoViewModel searchState);
}
