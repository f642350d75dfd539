/*
 * Abstract data-binding base for a layout with an app bar, an add button, a list and a toolbar;
 * its constructor hands the binding component, root view and observed-field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public abstract class AppBarBinding extends ViewDataBinding {

    public AppBarBinding(java.lang.Object _bindingComponent, View _root,
        int _localFieldCount, AppBarLayout appbar,
        ExtendedFloatingActionButton btnAdd,
        RecyclerView recyclerView,
        Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
