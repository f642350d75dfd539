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

/**
 * Base class for a home page room row; the ImageButton is taken but not stored.
 */
public abstract class RoomItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView infoText;
    @Bindable
    public HomeRoom roomItem;

    public RoomItemBinding(Object obj, View view, int i, TextView textView, ImageButton imageButton, TextView textView2) {
        super(obj, view, i);
        this.nameText = textView;
        this.infoText = textView2;
    }

    @NonNull
    public static RoomItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates item_homepage_room through the shared binding component.
        return (RoomItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_homepage_room, viewGroup, z, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public abstract void setRoomItem(@Nullable HomeRoom homeRoom);
}
