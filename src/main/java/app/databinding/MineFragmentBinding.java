/*
 * Binds a ThemeStore to the profile page and tints its three tagged icons with the store's theme
 * colour. setDetail() sets bit 2, invalidateAll() sets bit 4, and a new themeColor value sets bit
 * 1 through onFieldChange(). executeBindings() takes and clears the bits under the lock, reads and
 * unboxes the colour, then applies it as a colour filter on each icon. The remaining views are
 * only looked up and handed to the parent binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.base.ThemeStore;
import welrerio.smartapp.R;
import welrerio.smartapp.base.ui.GlideImageView;

public class MineFragmentBinding extends DeviceDetailBinding {
    /**
     * Fifteen untagged views are mapped by id into slots 4 to 18. Slots 1 to 3 are the tinted
     * icons and slot 0 is the root, for 19 slots in all.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Bits of the bindings still waiting to be executed
    public long mDirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView iconView1;
    @NonNull
    public final ImageView iconView2;
    @NonNull
    public final ImageView iconView3;

    static {
        sViewsWithIds.put(R.id.me_info, 4);
        sViewsWithIds.put(R.id.iv_headPic, 5);
        sViewsWithIds.put(R.id.user_name, 6);
        sViewsWithIds.put(R.id.homeManage, 7);
        sViewsWithIds.put(R.id.ll_message_center, 8);
        sViewsWithIds.put(R.id.alarm_red_dot, 9);
        sViewsWithIds.put(R.id.ll_widget, 10);
        sViewsWithIds.put(R.id.ll_servers, 11);
        sViewsWithIds.put(R.id.ll_serve, 12);
        sViewsWithIds.put(R.id.ll_faq, 13);
        sViewsWithIds.put(R.id.ll_feedback, 14);
        sViewsWithIds.put(R.id.ll_set, 15);
        sViewsWithIds.put(R.id.ll_skin_setting, 16);
        sViewsWithIds.put(R.id.ll_about, 17);
        sViewsWithIds.put(R.id.ll_logout, 18);
    }

    public MineFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 19, null, sViewsWithIds));
    }

    private MineFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local field is declared, for the themeColor observer. The parent receives the
        // untagged views in its own parameter order, not in slot order.
        super(bindingComponent, view, 1, (ImageView) bindings[9], (LinearLayout) bindings[7], (GlideImageView) bindings[5], (LinearLayout) bindings[17],
                (LinearLayout) bindings[13], (LinearLayout) bindings[14], (LinearLayout) bindings[18], (LinearLayout) bindings[8],
                (LinearLayout) bindings[12], (LinearLayout) bindings[11], (LinearLayout) bindings[15], (LinearLayout) bindings[16],
                (LinearLayout) bindings[10], (LinearLayout) bindings[4], (TextView) bindings[6]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView1 = (ImageView) bindings[1];
        this.iconView1.setTag(null);
        this.iconView2 = (ImageView) bindings[2];
        this.iconView2.setTag(null);
        this.iconView3 = (ImageView) bindings[3];
        this.iconView3.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Replaces the -1 starting flags with bit 4, so the first pass tints the icons even before
        // setDetail() is called.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ThemeStore themeStore = this.mDetail;
        int color = 0;
        // Mask 7 covers the LiveData, store and full-rebind bits. For example, right after
        // construction the flags are 4 and 4 & 7 = 4, so the colour is computed.
        long changed = dirtyFlags & 7;
        if (changed != 0) {
            LiveData themeColor = themeStore != null ? themeStore.themeColor : null;
            // Watches themeColor as local field 0, so a new value comes back through onFieldChange() as bit 1.
            updateLiveDataRegistration(0, themeColor);
            // With no store, no LiveData or a null value, safeUnbox() yields 0, and that is the
            // filter colour passed on.
            color = ViewDataBinding.safeUnbox(themeColor != null ? (Integer) themeColor.getValue() : null);
        }
        if (changed != 0) {
            // setColorFilter(int) applies the colour with PorterDuff SRC_ATOP, so each icon keeps
            // its shape and is filled with that colour.
            this.iconView1.setColorFilter(color);
            this.iconView2.setColorFilter(color);
            this.iconView3.setColorFilter(color);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Any local field other than 0 is ignored; updates from the LiveData arrive with fieldId
        // 0.
        if (localFieldId != 0) {
            return false;
        }
        androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public void setDetail(@Nullable ThemeStore themeStore) {
        this.mDetail = themeStore;
        synchronized (this) {
            // Bit 2 makes executeBindings() re-read themeColor from the new store and observe it again.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
}
