/*
 * Maps the layout, whose only view is its root, and clears the root's tag. It then tags the root
 * as this binding and keeps one dirty flag. The flag starts as all ones, invalidateAll sets it to
 * 1 and requests a rebind, and executeBindings sets it back to 0.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the scene show layout (fragment_scene_show). It has no variables, so the binding pass
 * only clears the flags.
 */
public class SceneShowBinding extends ViewDataBinding {
    public long mDirtyFlags = -1L;

    public SceneShowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One binding slot with no includes or id map, so slot 0 of the result is the root view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private SceneShowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // The same lock guards every read and write of mDirtyFlags, which invalidateAll and
        // executeBindings may reach from different threads.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change is ever reported.
        return false;
    }
}
