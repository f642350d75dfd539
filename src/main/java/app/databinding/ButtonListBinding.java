/*
 * Abstract binding base whose constructor accepts a button, a list and a title view, and hands
 * only the binding component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ButtonListBinding extends ViewDataBinding {


    public ButtonListBinding(Object bindingComponent, View root, int localFieldCount
            , Button button, RecyclerView recyclerView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
    }
}
