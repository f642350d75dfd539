/*
 * Abstract binding base for an icon row that keeps a main icon, an extra icon and a label as
 * fields for subclasses to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IconItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView extraIconView;
    @NonNull
    public final TextView labelView;

    /**
     * The arguments are stored in order: main icon, extra icon, label.
     */
    public IconItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconImageView, ImageView extraIconImageView, TextView labelTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconImageView;
        this.extraIconView = extraIconImageView;
        this.labelView = labelTextView;
    }
}
