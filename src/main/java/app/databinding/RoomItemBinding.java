/*
 * Abstract binding base for a home page room row. It keeps the name and info text views and the
 * bindable HomeRoom, and inflates item_homepage_room through the default data binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import room.HomeRoom;
import welrerio.smartapp.R;

public abstract class RoomItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView infoText;
    @Bindable
    public HomeRoom roomItem;

    /**
     * The image button argument is not stored as a field.
     */
    public RoomItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameTextView, ImageButton imageButton, TextView infoTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameTextView;
        this.infoText = infoTextView;
    }

    @NonNull
    public static RoomItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot is passed through unchanged. The cast assumes the binding created for
        // item_homepage_room extends RoomItemBinding.
        return (RoomItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_homepage_room, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public abstract void setRoomItem(@Nullable HomeRoom homeRoom);
}
