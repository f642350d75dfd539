/*
 * Abstract binding for a color list row. It holds a preview image, the row layout, a name label
 * and a bindable display item, which a concrete subclass pushes into those views through
 * setColorItem. Instances come from inflate, which expands item_custom_color with the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.control.model.IndexedDisplayItem;
import welrerio.smartapp.R;

public abstract class CustomColorItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView colorPreview;
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Item last passed to setColorItem; it can be null because the setter accepts null.
     */
    @Bindable
    public IndexedDisplayItem colorItem;
    @NonNull
    public final TextView nameText;

    public CustomColorItemBinding(Object bindingComponent, View root, int localFieldCount
            , ImageView preview, LinearLayout rootLayout, TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.colorPreview = preview;
        this.rootLayout = rootLayout;
        this.nameText = nameText;
    }

    @NonNull
    public static CustomColorItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The cast works only if the binding created for item_custom_color is this type or a
        // subclass of it. attachToParent is passed straight through, so callers can inflate
        // without adding the row to parent.
        return (CustomColorItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_custom_color, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setColorItem(@Nullable IndexedDisplayItem colorItem);
}
