/*
 * Holds the four views of the edit-list layout, a text field, a list, a save text and a toolbar,
 * each assigned once by the constructor and shared with EditListBinding, which finds them in the
 * inflated layout.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EditListBindingBase extends ViewDataBinding {
    @NonNull
    public final EditText editText;
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final TextView save;
    @NonNull
    public final Toolbar toolbar;

    public EditListBindingBase(Object _bindingComponent, View _root, int _localFieldCount, EditText editText, RecyclerView recyclerView, TextView saveTextView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.rv = recyclerView;
        this.save = saveTextView;
        this.toolbar = toolbar;
    }
}
