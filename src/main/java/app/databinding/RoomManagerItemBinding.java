/*
 * Abstract binding for a room manager row. It holds the HomeRoom and RoomManagerViewModle
 * variables and five views, leaves their setters to a subclass, and inflates one from the
 * room_mamager_item layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import room.HomeRoom;
import welrerio.smartapp.R;
import welrerio.smartapp.family_manager.viewmodelkt.RoomManagerViewModle;

public abstract class RoomManagerItemBinding extends ViewDataBinding {

    /**
     * Written by setDeviceItem in the subclass, which reads it for the room name and device count.
     */
    @Bindable
    public HomeRoom mDeviceItem;
    /**
     * Written by setViewModel. Its loading LiveData decides which row views are enabled.
     */
    @Bindable
    public RoomManagerViewModle mViewModel;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageButton removeButton;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView countText;


    /**
     * Stores each passed view in its final field. The base class receives the component, root and
     * local field count.
     */
    public RoomManagerItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, ImageView iconView, ImageButton removeButton, ImageView statusIcon, TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.iconView = iconView;
        this.removeButton = removeButton;
        this.statusIcon = statusIcon;
        this.countText = countText;
    }

    public abstract void setDeviceItem(@Nullable HomeRoom deviceItem);

    public abstract void setViewModel(@Nullable RoomManagerViewModle viewModel);


    @NonNull
    public static RoomManagerItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent. The cast depends on the room_mamager_item
        // layout's binding extending this class.
        return (RoomManagerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.room_mamager_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
