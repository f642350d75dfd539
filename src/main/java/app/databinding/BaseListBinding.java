/*
 * Holds the four views of a list screen as final fields: the toolbar, the select-all button, the
 * list and the confirm button. List-screen code can reach them through one base type, while
 * subclasses map the layout and do the binding work.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class BaseListBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton confirmButton;
    @NonNull
    public final ImageButton checkAllButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Subclasses pass in views they have already looked up; the three leading arguments go
     * straight to ViewDataBinding.
     */
    public BaseListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FloatingActionButton confirmButton
        , ImageButton checkAllButton
        , RecyclerView recyclerView
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.checkAllButton = checkAllButton;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
}
