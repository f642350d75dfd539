/*
 * Binds a RoleOption to a list row that shows the option's title and value, plus an avatar icon
 * whose drawable and tint follow the selected flag. setRole() stores the role, marks bit 1 dirty
 * and asks for a rebind, and invalidateAll() marks bit 2. executeBindings() takes and clears the
 * dirty bits under the object lock; if either bit was set, it writes the avatar, value and title
 * views. No observable fields are watched, so onFieldChange() never reports a change.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.family.member.RoleOption;
import welrerio.smartapp.R;

public class CheckItemBinding extends EditRoleItemBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Bits of the bindings still waiting to be executed
    public long mDirtyFlags = -1;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView valueText;

    static {
        sViewsWithIds.put(R.id.linearLayout2, 4);
    }

    public CheckItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings() walks the inflated tree into a five-slot array, and the private
        // constructor unpacks that array by index.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private CheckItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The parent gets slot 1 as the avatar, slot 4 as the linear layout and slot 2 as the
        // title, in its own parameter order. Clearing the tags removes the binding markers the
        // layout put on those views.
        super(bindingComponent, view, 0, (ImageView) bindings[1], (LinearLayout) bindings[4], (TextView) bindings[2]);
        this.avatar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.valueText = (TextView) bindings[3];
        this.valueText.setTag(null);
        this.title.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // This runs after the fields are assigned, so the -1 starting value of mDirtyFlags is
        // replaced by bit 2 and the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        RoleOption role = this.mRole;
        int color = 0;
        String value = null;
        long changed = dirtyFlags & 3;
        String title;
        Drawable drawable;
        // Example: right after construction the flags are 2, and 2 & 3 is nonzero, so a null role
        // gives null texts and the unselected look. A role whose selected is true instead gets the
        // colorPrimary tint and the check-circle drawable.
        if (changed != 0) {
            boolean selected = false;
            if (role != null) {
                title = role.title;
                selected = role.selected;
                value = role.value;
            } else {
                title = null;
            }
            if (changed != 0) {
                dirtyFlags = selected ? dirtyFlags | 8 | 32 : dirtyFlags | 4 | 16;
            }
            color = ViewDataBinding.getColorFromResource(this.avatar, selected ? R.color.colorPrimary : R.color.dark_theme_text_color);
            drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatar.getContext(), selected ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_radio_button_unchecked_black_24dp);
        } else {
            title = null;
            drawable = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // Image tint lists exist from API 21 on
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.avatar.setImageTintList(ColorStateList.valueOf(color));
            }
            this.avatar.setImageDrawable(drawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, value);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, title);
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
            // Bit 2 forces a full rebind when executeBindings() next runs.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setRole(@Nullable RoleOption role) {
        this.mRole = role;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
}
