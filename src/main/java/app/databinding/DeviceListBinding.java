/*
 * Abstract binding for a device list screen. It keeps a toolbar, a list, add, edit and delete
 * buttons, top and bottom cards with their groups, and a divider, plus a bindable click listener
 * that a concrete subclass applies through setClickListener. The constructor only stores the views
 * it is given.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class DeviceListBinding extends ViewDataBinding {

    @Bindable
    public View.OnClickListener clickListener;
    @NonNull
    public final FloatingActionButton addButton;
    @NonNull
    public final CardView topCard;
    @NonNull
    public final Group topGroup;
    @NonNull
    public final FloatingActionButton fabEdit;
    @NonNull
    public final FloatingActionButton fabDelete;
    @NonNull
    public final CardView bottomCard;
    @NonNull
    public final Group bottomGroup;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View divider;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Stores each passed view in its matching final field; the binding component, root and local
     * field count go to ViewDataBinding.
     */
    public DeviceListBinding(Object bindingComponent, View root, int localFieldCount
            , FloatingActionButton addButton, CardView topCard, Group topGroup, FloatingActionButton fabEdit, FloatingActionButton fabDelete, CardView bottomCard, Group bottomGroup, RecyclerView recyclerView, View divider, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.addButton = addButton;
        this.topCard = topCard;
        this.topGroup = topGroup;
        this.fabEdit = fabEdit;
        this.fabDelete = fabDelete;
        this.bottomCard = bottomCard;
        this.bottomGroup = bottomGroup;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.toolbar = toolbar;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
