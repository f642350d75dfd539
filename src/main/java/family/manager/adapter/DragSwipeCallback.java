/*
 * Drives ItemTouchHelper drag-to-reorder: vertical drags in linear lists, four-way drags in grids,
 * and no swipes. Each accepted move goes to an ItemMoveListener, which reorders its data. View
 * holders that implement ItemStateListener are told when a drag picks them up and when it ends, so
 * they can highlight themselves.
 */
package family.manager.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.jetbrains.annotations.NotNull;

public class DragSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * Implemented by view holders: onItemSelected runs when a holder becomes the selected one, and
     * onItemClear runs when the helper finishes with it.
     */
    public interface ItemStateListener {
        void onItemClear();

        void onItemSelected();
    }

    public interface ItemMoveListener {
        boolean onItemMove(int fromPosition, int toPosition);
    }

    /**
     * Adapters call onStartDrag from a handle's ACTION_DOWN, passing the holder that should begin
     * dragging.
     */
    public interface DragStartListener {
        void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

    public ItemMoveListener listener;
    /**
     * When false, getMovementFlags returns 0, so no row can be dragged; it is read on each flags
     * query, so a change applies from the next touch.
     */
    public boolean dragEnabled = true;

    public DragSwipeCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearView(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemClear();
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grids also get left and right, since a neighbour may sit beside the item rather than
        // above or below it.
        if (layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Zero disables swiping, which is why onSwiped is empty.
        int swipeFlags = 0;
        return dragEnabled ? makeMovementFlags(dragFlags, swipeFlags) : 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Rows of different view types never trade places; returning false leaves both where they
        // are.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        return listener.onItemMove(viewHolder.getAbsoluteAdapterPosition(),
                target.getAbsoluteAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null when it returns to idle, which fails the instanceof test;
        // the highlight is then removed through clearView.
        if (viewHolder instanceof ItemStateListener) {
            ((ItemStateListener) viewHolder).onItemSelected();
        }
    }

}
