/*
 * Abstract binding for a layout with one icon view, holding a bindable GroupItemsStub device for a
 * concrete subclass to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.group.model.GroupItemsStub;

public abstract class DeviceImageBaseBinding extends ViewDataBinding {
    @Bindable
    public GroupItemsStub mDevice;
    @NonNull
    public final ImageView icon;

    public DeviceImageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }
}
