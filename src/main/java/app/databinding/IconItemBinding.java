package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds two images and a label for an icon item.
 */
public abstract class IconItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final ImageView extraIconView;
    @NonNull
    public final TextView labelView;

    public IconItemBinding(Object obj, View view, int i, ImageView imageView, ImageView imageView2, TextView textView) {
        super(obj, view, i);
        this.iconView = imageView;
        this.extraIconView = imageView2;
        this.labelView = textView;
    }
}
