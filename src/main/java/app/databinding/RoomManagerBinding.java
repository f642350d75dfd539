/*
 * Abstract binding for the room management screen. It holds the add-room button, the title text,
 * the room list and the toolbar, plus a bindable RoomManagerViewModle that RoomManagerBindingImpl
 * observes after setViewModel. The textView4 view reaches the constructor but is not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import welrerio.smartapp.family_manager.viewmodelkt.RoomManagerViewModle;

public abstract class RoomManagerBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton addRoomButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final RecyclerView roomList;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Assign through setViewModel; writing the field directly neither sets a dirty bit nor
     * re-registers the view model's LiveData.
     */
    @Bindable
    public RoomManagerViewModle viewModel;

    public RoomManagerBinding(Object _bindingComponent, View _root, int _localFieldCount, FloatingActionButton addRoomButton,
            TextView titleView, RecyclerView rv, TextView textView4, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addRoomButton = addRoomButton;
        this.titleView = titleView;
        this.roomList = rv;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable RoomManagerViewModle viewModel);
}
