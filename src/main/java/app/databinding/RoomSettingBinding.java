/*
 * Abstract binding for the room settings screen. It keeps the room icon, title, name, content
 * layout, toolbar and two lists (rooms and members), plus a bindable RoomSettingViewModel set
 * through setViewModel. The constructor also receives relativeLayout2 and textView6 but does not
 * store them, so those views are reachable only through the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.family_manager.viewmodelkt.RoomSettingViewModel;

public abstract class RoomSettingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final RecyclerView roomList;

    @NonNull
    public final RecyclerView memberList;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Public and bindable; assigning it directly skips setViewModel, which the concrete subclass
     * implements.
     */
    @Bindable
    public RoomSettingViewModel viewModel;

    public RoomSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView,
            RelativeLayout relativeLayout2, TextView titleView, RecyclerView roomList,
            RecyclerView memberList, TextView nameView, LinearLayout contentLayout, TextView textView6,
            Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleView = titleView;
        this.roomList = roomList;
        this.memberList = memberList;
        this.nameView = nameView;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable RoomSettingViewModel viewModel);
}
