/*
 * Binds a SymphonySceneItem to its icon. A saved item shows its bitmap or, if it has none, the
 * scene drawable chosen by its index, and an unsaved item shows the recording drawable. setItem
 * marks the item dirty and requests a rebind, and executeBindings picks the image.
 */
package app.databinding;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.control.model.SymphonySceneItem;
import welrerio.smartapp.R;

public class ImageItemBinding extends SymSceneItemBinding {

    /**
     * Bit 0x1 marks a new item and 0x2 a full invalidation; executeBindings tests both through
     * mask 0x3.
     */
    public long mDirtyFlags = -1L;

    public ImageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    // Receives the views mapped once from the layout
    private ImageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observer slots are reserved, since the item is read once per pass and not observed.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[1]
        );
        this.root.setTag(null);
        this.iconView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void setItem(@Nullable final SymphonySceneItem item) {
        this.item = item;
        synchronized(this) {
            this.mDirtyFlags |= 0x1;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized(this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final SymphonySceneItem item = this.item;
        if ((mDirtyFlags & 0x3) != 0x0L) {
            ImageView imageView = this.iconView;
            // A null item leaves the image untouched, so the view keeps whatever it last showed.
            if (item != null) {
                if (item.isSave()) {
                    final Bitmap bitmap = item.getBitmap();
                    // A stored bitmap takes precedence over the resource list.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                    else {
                        // getIndex must lie within getSceneResIds, or the array access throws; for
                        // example, index 2 needs at least three resource ids.
                        imageView.setImageResource(item.getSceneResIds()[item.getIndex()]);
                    }
                }
                else {
                    imageView.setImageResource(R.drawable.recording);
                }
            }
        }
    }
}
