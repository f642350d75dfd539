/*
 * Abstract binding for a layout with a frame; the constructor accepts the frame but keeps no
 * reference to it.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class EmptyFrameBinding extends ViewDataBinding {
    public EmptyFrameBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout emptyFrameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
