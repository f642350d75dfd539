package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for the edit list binding; it only holds the views.
 */
public abstract class EditListBindingBase extends ViewDataBinding {
    @NonNull
    public final EditText editText;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final TextView save;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The int is passed to ViewDataBinding as the number of observed fields.
     */
    public EditListBindingBase(Object obj, View view, int i, EditText editText, RecyclerView recyclerView, TextView textView, Toolbar toolbar) {
        super(obj, view, i);
        this.editText = editText;
        this.rv = recyclerView;
        this.save = textView;
        this.toolbar = toolbar;
    }
}
