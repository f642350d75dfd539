/*
 * Holds typed references to the name, room, status and two icon views of one device-in-room list
 * row, plus a bindable device whose setter is left to an implementation. inflate creates the row
 * layout and its binding in one step.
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

import app.family.member.MemberEntry;
import welrerio.smartapp.R;

public abstract class DevInRoomItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView iconOne;
    @NonNull
    public final ImageView iconTwo;
    /**
     * Device shown by this row; the setter's annotation allows null.
     */
    @Bindable
    public MemberEntry mDevice;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView roomText;

    public DevInRoomItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView nameText, ImageView iconOne, ImageView iconTwo, ImageView statusIcon,
        TextView roomText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.statusIcon = statusIcon;
        this.roomText = roomText;
    }

    public abstract void setDevice(@Nullable MemberEntry device);

    @NonNull
    public static DevInRoomItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates item_dev_in_room through data binding with the default component. When
        // attachToRoot is false, the new row is not added to root.
        return (DevInRoomItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_dev_in_room, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
