/*
 * Binds a scene list row. setScene stores the scene and marks bit 0x1, invalidateAll marks 0x2,
 * and executeBindings writes the scene's name into the name text when either bit is set. The
 * remove and move icons are located by id and handed to the base class without any data bound to
 * them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smarthomekit.scene.sdk.bean.SceneBean;

public class SceneItemBinding extends ItemSmartManagerBinding {


    /**
     * Every bit set at creation; the constructor's invalidateAll replaces it with 0x2.
     */
    public long mDirtyFlags = -1;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The two icons are found by id in slots 2 and 3; slots 0 and 1 are the tagged root and
        // name views.
        sViewsWithIds.put(R.id.iv_remove, 2);
        sViewsWithIds.put(R.id.iv_move, 3);
    }

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView nameText;

    public SceneItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private SceneItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed-field count 0; the base class receives the move icon first, then the remove
        // icon.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ImageView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setScene(@Nullable SceneBean Scene) {
        this.scene = Scene;
        synchronized(this) {
            // OR keeps a pending invalidate bit while adding the scene bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String sceneName = null;
        SceneBean scene = this.scene;

        // Mask 0x3 matches either a new scene or a full invalidation.
        if ((dirtyFlags & 0x3L) != 0) {



            // A null scene leaves the name null, which clears the text.
            if (scene != null) {
                sceneName = scene.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, sceneName);
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes the 0x3 mask, so a full rebind rewrites the name.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
