/*
 * Declares the binding for the home page rooms fragment: typed references to a title text, a room
 * RecyclerView and a HomePagerScrollView, plus a RoomsViewModel variable. The concrete subclass
 * created by inflate applies the view model through setRoomsViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.home.viewmodel.RoomsViewModel;
import welrerio.smartapp.R;
import welrerio.smartapp.main.view.HomePagerScrollView;

abstract public class HomepageRoomsBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView roomRecycler;
    @NonNull
    public final HomePagerScrollView scrollView;
    /**
     * Holds the model from the last setRoomsViewModel call; it is null until one is set.
     */
    @Bindable
    public RoomsViewModel roomsViewModel;

    public HomepageRoomsBinding(final Object _bindingComponent, final View _root, final int _localFieldCount, final TextView titleText, final RecyclerView roomRecycler, final HomePagerScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.roomRecycler = roomRecycler;
        this.scrollView = scrollView;
    }

    @NonNull
    public static HomepageRoomsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return (HomepageRoomsBinding) inflateInternal(inflater, R.layout.fragment_homepage_rooms, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    abstract public void setRoomsViewModel(@Nullable final RoomsViewModel viewModel);
}
