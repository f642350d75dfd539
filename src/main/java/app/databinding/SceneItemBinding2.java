/*
 * Binds a SceneBean to a scene tile, showing the scene's name and loading its cover icon by path.
 * setScene() sets bit 1 and invalidateAll() sets bit 2. executeBindings() snapshots and clears the
 * bits under the lock; if either is set, it pulls the cover icon path and the name from the bean
 * and writes them to the icon and name views. No observable fields are watched.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;
import welrerio.smarthomekit.scene.sdk.bean.SceneBean;
import welrerio.smarthomekit.scene.sdk.bean.SceneBgAndIcon;

public class SceneItemBinding2 extends HomeSceneItemBinding {
    /**
     * The edit button and device count views carry no binding tag and go to slots 3 and 4. Slots 1
     * and 2 are the icon and name, and slot 0 is the root frame.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Bits of the bindings still waiting to be executed
    public long mDirtyFlags = -1;
    @NonNull
    public final FrameLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.edit_scene, 3);
        sViewsWithIds.put(R.id.deviceCount, 4);
    }

    public SceneItemBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, sViewsWithIds));
    }

    private SceneItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 4 (deviceCount) and slot 3 (edit_scene) are passed first, in the parent
        // constructor's order.
        super(bindingComponent, view, 0, (TextView) bindings[4], (ImageView) bindings[3], (ImageView) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon.setTag(null);
        this.nameView.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SceneBean sceneBean = this.mScene;
        String path = null;
        long changed = dirtyFlags & 3;
        String name;
        // Example: a null scene gives a null path and a null name. A scene without a cover icon
        // still sets its name but passes a null path to setIcon().
        if (changed != 0) {
            SceneBgAndIcon sceneBgAndIcon;
            if (sceneBean != null) {
                sceneBgAndIcon = sceneBean.getCoverIcon();
                name = sceneBean.getName();
            } else {
                sceneBgAndIcon = null;
                name = null;
            }
            if (sceneBgAndIcon != null) {
                path = sceneBgAndIcon.getPath();
            }
        } else {
            name = null;
        }
        if (changed != 0) {
            app.binding.BindingAdapters.setIcon(this.icon, path);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, name);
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
            // Replacing the -1 starting value with bit 2 makes the first pass bind even if
            // setScene() is never called.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setScene(@Nullable SceneBean sceneBean) {
        this.mScene = sceneBean;
        synchronized (this) {
            // Bit 1 means the scene changed; bit 2 is reserved for the full rebind in invalidateAll().
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
}
