/*
 * Abstract binding for the device room setup screen. It holds the title text, the room list and
 * the toolbar, plus a bindable InitDeviceRoomViewModel2 that a concrete subclass takes in through
 * setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.device.add.viewmodels.InitDeviceRoomViewModel2;

public abstract class InitDeviceRoomBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;

    @NonNull
    public final RecyclerView roomList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Public and bindable; assigning it directly bypasses setViewModel and whatever that setter
     * does to trigger a rebind.
     */
    @Bindable
    public InitDeviceRoomViewModel2 viewModel;

    /**
     * titleTextView becomes titleView. The imageView3 and textView4 parameters are accepted but not
     * stored.
     */
    public InitDeviceRoomBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleTextView,
            ImageView imageView3, RecyclerView rv, TextView textView4, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleTextView;
        this.roomList = rv;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable InitDeviceRoomViewModel2 viewModel);
}
