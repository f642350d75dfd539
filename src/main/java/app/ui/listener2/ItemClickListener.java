/*
 * A click listener that reports a fixed position and the clicked view to an item callback.
 */
package app.ui.listener2;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ItemClickCallback callback;
    public final int position;

    public interface ItemClickCallback {
        void onItemClick(int i, View view);
    }

    /**
     * The position is captured when the listener is created, so it must be rebuilt if the item
     * moves.
     */
    public ItemClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }
}
