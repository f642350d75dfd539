/*
 * Fills a discovered-device card from a DiscoveredDevice and a click listener. Each setter stores
 * its value, sets one dirty bit and schedules a rebind. executeBindings then copies the item's
 * name, icon code and rssi into the title, icon and badge, and attaches the listener to the
 * container, touching only the parts whose bit is set. No fields are observed, so later edits to
 * the item's fields appear only after another setItem or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.activation.model.DiscoveredDevice;
import welrerio.smartapp.R;

public class ItemCardBindingImpl extends ItemCardBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only views without expressions are found by id, at slots 4 and 5; slots 0 to 3 are the
        // expression views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view2, 4);
        sViewsWithIds.put(R.id.checkBox, 5);
    }

    public ItemCardBindingImpl(@Nullable DataBindingComponent mBindingComponent, @NonNull View root) {
        // 6 slots: the container at 0, the badge, icon and title at 1 to 3, plus the two id-mapped
        // views.
        this(mBindingComponent, root, mapBindings(mBindingComponent, root, 6, null, sViewsWithIds));
    }
    private ItemCardBindingImpl(DataBindingComponent mBindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because nothing observable is registered.
        super(mBindingComponent, root, 0
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.icon.setTag(null);
        this.title.setTag(null);
        this.container.setTag(null);
        this.badge.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is included in both masks (0x5 and 0x6), so a full invalidation rebinds the
                // item views and the click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(@Nullable DiscoveredDevice Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 rebinds only the icon, title and badge; the container listener is not
            // touched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 reattaches only the container listener; a null value removes it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String androidxDatabindingExpressionMappingTextViewTitleAndroidStringProjectDevicesDeviceName = null;
        int ItemFactoryType = 0;
        DiscoveredDevice Item = mItem;
        int ItemRssi = 0;
        android.view.View.OnClickListener ClickListener = mClickListener;

        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item, the title is set to null and both icon adapters receive 0.
                // Otherwise the values pass through unchanged; for example, an rssi of -60 reaches
                // setSignalIcon as -60.
                if (Item != null) {
                    // read Item.name
                    androidxDatabindingExpressionMappingTextViewTitleAndroidStringProjectDevicesDeviceName = Item.name;
                    // read Item.icon
                    ItemFactoryType = Item.icon;
                    // read Item.rssi
                    ItemRssi = Item.rssi;
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.container.setOnClickListener(ClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            app.binding.BindingAdapters.setIcon(this.icon, ItemFactoryType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, androidxDatabindingExpressionMappingTextViewTitleAndroidStringProjectDevicesDeviceName);
            app.binding.BindingAdapters.setSignalIcon(this.badge, ItemRssi);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
