/*
 * Abstract binding base for a Wi-Fi list row that keeps a name text view, an icon view and the
 * bindable ScanResult that subclasses read.
 */
package app.databinding;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class WifiItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView iconView;
    @Bindable
    public ScanResult scanResult;

    /**
     * Only the name text and the icon are passed in, and they are stored in that order.
     */
    public WifiItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView nameTextView, ImageView iconImageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameTextView;
        this.iconView = iconImageView;
    }
}
