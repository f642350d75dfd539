/*
 * Exposes the icon, title, container and badge of a discovered-device card, plus two bindable
 * inputs, the device and a click listener, whose setters an implementation provides.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.activation.model.DiscoveredDevice;

public abstract class ItemCardBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView title;
    /**
     * Device shown by the card; the implementation reads its name, icon and rssi fields.
     */
    @Bindable
    public DiscoveredDevice mItem;
    @NonNull
    public final ConstraintLayout container;
    /**
     * Listener attached to the whole card container, not to a single child view.
     */
    @Bindable
    public View.OnClickListener mClickListener;
    @NonNull
    public final ImageView badge;

    /**
     * Argument order must match the binding slots the implementing class passes.
     */
    public ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageButton checkBox, ImageView icon, TextView title, ConstraintLayout container,
        ImageView badge, View view2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.title = title;
        this.container = container;
        this.badge = badge;
    }

    public abstract void setItem(@Nullable DiscoveredDevice item);

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
