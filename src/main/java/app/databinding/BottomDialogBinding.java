/*
 * Base binding for the fragment_bottom_dialog layout. It keeps the title, message, confirm and
 * cancel text views as fields, and offers a static inflate that builds the concrete binding
 * through the data binding library's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import welrerio.smartapp.R;

public abstract class BottomDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancel;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final TextView msg;
    @NonNull
    public final TextView title;

    public BottomDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView cancelView, TextView confirmButtonView, TextView msgView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancelView;
        this.confirmButton = confirmButtonView;
        this.msg = msgView;
        this.title = titleView;
    }

    @NonNull
    public static BottomDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The boolean is passed on as attachToRoot. The cast holds only if the binding the library
        // creates for fragment_bottom_dialog extends BottomDialogBinding.
        return (BottomDialogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_bottom_dialog, viewGroup, z, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
