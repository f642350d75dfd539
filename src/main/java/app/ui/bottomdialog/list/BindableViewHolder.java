/*
 * Declares a RecyclerView view holder that subclasses complete by implementing bind for one value
 * of type T.
 */
package app.ui.bottomdialog.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableViewHolder<T> extends RecyclerView.ViewHolder {
    public BindableViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(T value);
}
