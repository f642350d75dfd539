/*
 * Binds one server row in a server list: setSummaryItem supplies the ServerItem shown and
 * setDetailItem the ServerListViewModel that receives a choice. executeBindings turns the item's
 * recommended and selected flags into the visibility of the title text and selected icon, and
 * writes the server name into the value text. A click on the row reaches onItemClick through
 * mCallback106, which writes the row's server into the view model's selectedServer. In
 * mDirtyFlags, bit 1 marks a new summary item, bit 2 a new detail item and bit 4 a full refresh.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.listener2.ItemClickListener;
import app.server.list.ServerListViewModel;
import app.login.ui.ServerItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

import welrerio.smarthomekit.user.sdk.bean.Server;

public class ServerItemBinding extends TextSummaryBinding implements ItemClickListener.ItemClickCallback {

    /**
     * Row click listener created once in the constructor with this binding as its callback and the
     * id 1; it is attached to the root only on a full refresh.
     */
    @Nullable
    public final View.OnClickListener mCallback106;
    public long mDirtyFlags;
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final ImageView selectedIcon;

    public ServerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // A null id map means every view is found from its layout tag: slot 0 is the root, slot 2
        // the selected icon, and slots 1 and 3 are the two texts handed to the base class.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, null));
    }

    // Receives the views already mapped from the layout, as super() has to come first
    private ServerItemBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (TextView) objArr[3], (TextView) objArr[1]);
        this.mDirtyFlags = -1;
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag(null);
        this.selectedIcon = (ImageView) objArr[2];
        this.selectedIcon.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.mCallback106 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setDetailItem(@Nullable ServerListViewModel serverListViewModel) {
        this.mDetailItem = serverListViewModel;
        synchronized (this) {
            // Bit 2 is not in the masks used by executeBindings, so a new detail item alone does not redraw the
            // row.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    public void setSummaryItem(@Nullable ServerItem serverItem) {
        this.mSummaryItem = serverItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int i, View view) {
        ServerItem serverItem = this.mSummaryItem;
        ServerListViewModel serverListViewModel = this.mDetailItem;
        if (serverListViewModel != null) {
            boolean z = serverItem != null;
            if (z) {
                serverListViewModel.selectedServer.setValue(serverItem.server);
            }
        }
    }

    @Override
    public void executeBindings() {
        long j;
        int titleVisibility;
        int iconVisibility = View.VISIBLE;
        String serverName = null;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ServerItem serverItem = this.mSummaryItem;
        // Mask 5 means a new summary item or a full refresh. On the first pass only bit 4 is set,
        // so with no item yet both the title and the icon are hidden and the value text is
        // cleared.
        long j4 = 5 & j;
        if (j4 != 0) {
            boolean recommended;
            boolean selected;
            Server server;
            if (serverItem != null) {
                recommended = serverItem.recommended;
                selected = serverItem.selected;
                server = serverItem.server;
            } else {
                server = null;
                recommended = false;
                selected = false;
            }
            if (j4 != 0) {
                j |= recommended ? 16 : 8;
            }
            if ((j & 5) != 0) {
                j |= selected ? 64 : 32;
            }
            // The title shows only for a recommended server and the icon only for the selected one.
            titleVisibility = recommended ? View.VISIBLE : View.GONE;
            if (!selected) {
                iconVisibility = View.GONE;
            }
            if (server != null) {
                serverName = server.getServerName();
            }
        } else {
            titleVisibility = View.VISIBLE;
        }
        // Bit 4 is set only by invalidateAll, so the click listener is attached on the first pass
        // and on explicit refreshes, not on every item change.
        if ((j & 4) != 0) {
            this.mboundView0.setOnClickListener(this.mCallback106);
        }
        if ((j & 5) != 0) {
            this.selectedIcon.setVisibility(iconVisibility);
            this.titleText.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.valueText, serverName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }
}
