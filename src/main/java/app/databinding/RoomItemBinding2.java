/*
 * Binds a room row made of a name text and two image views, building on IconItemBinding but with
 * no expressions to evaluate. The constructor maps the four views, clears the root's tag and
 * schedules a bind. executeBindings then only clears the pending flag.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import welrerio.smartapp.R;

public class RoomItemBinding2 extends IconItemBinding {
    @androidx.annotation.Nullable
    public static final android.util.SparseIntArray sViewIds;
    static {
        // Every child view is found by id, so only the root LinearLayout in slot 0 comes from a
        // binding tag.
        sViewIds = new android.util.SparseIntArray();
        sViewIds.put(R.id.room_name, 1);
        sViewIds.put(R.id.rb_check, 2);
        sViewIds.put(R.id.rb_uncheck, 3);
    }
    // views
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout root;
    public long dirtyFlags = -1L;

    public RoomItemBinding2(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewIds));
    }
    private RoomItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The images from slots 2 and 3 go first and the name text last, following the superclass
        // parameter order.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the only rebind bit, and hasPendingBindings stays true until
                // executeBindings runs.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
