/*
 * Shows a grid of music colours, four per row, as tinted swatches followed by one trailing add
 * cell. Colours arrive through setColors, which hands them to the ListAdapter for diffing. The
 * extra cell is counted in getItemCount and singled out by getItemViewType. Taps and long presses
 * go to the public listener, which may be left null, in which case they are dropped.
 */
package app.colorful.adapter;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.control.model.MusicColor;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.text.TextHelper;

import androidx.core.widget.ImageViewCompat;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import welrerio.smartapp.R;

public class ColorPieceAdapter extends ListAdapter {

    public int[][] stateList = new int[][]{
            new int[]{android.R.attr.state_enabled},
    };

    public interface OnColorPieceListener {
        void onAddClick();

        void onColorClick(int position);

        void onColorLongPress(MusicColor color);
    }

    private static final int TYPE_NORMAL = 0;
    /**
     * Marks the add cell as its own view type, so its holders are pooled apart from the swatches
     * and the icon and background set on it stay on add cells.
     */
    private static final int TYPE_LAST = -1;

    public ColorPieceAdapter() {
        super(new DiffUtil.ItemCallback() {
            @Override
            public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                // Items match only when they are the same object, so an equal colour rebuilt as a
                // new instance counts as a removal plus an insertion.
                return (MusicColor) oldItem == (MusicColor) newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                return ((MusicColor) oldItem).equals((MusicColor) newItem);
            }
        });
    }

    // one extra row for the add button
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is always at the position equal to the number of colours: with three
        // colours the count is 4 and position 3 is the add cell.
        if (position == getItemCount() - 1) {
            return TYPE_LAST;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Grid layout and spacing are set here, so any layout manager given to the RecyclerView
        // beforehand is replaced once the adapter is attached.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        recyclerView.addItemDecoration(new BottomSpacingDecoration());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        if (holder.getItemViewType() == TYPE_LAST) {
            AppCompatImageView imageView = (AppCompatImageView) baseHolder.getView(R.id.imageView);
            imageView.setImageResource(R.drawable.ic_add_round_24dp);
            // A tint of -1 is opaque white in ARGB.
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(-1));
            imageView.setBackgroundDrawable(baseHolder.itemView.getContext().getDrawable(R.drawable.control_color_piece));
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
        } else {
            MusicColor musicColor = (MusicColor) getItem(position);
            ImageView imageView = (AppCompatImageView) baseHolder.getView(R.id.imageView);
            ImageViewCompat.setImageTintList(imageView, new ColorStateList(stateList, new int[]{musicColor.toColor()}));
            imageView.setOnClickListener(v -> {
                // The position is read at click time rather than captured at bind, and a holder
                // already dropped from the adapter reports NO_POSITION, which is ignored.
                if (listener != null && baseHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onColorClick(baseHolder.getAdapterPosition());
                }
            });
            imageView.setOnLongClickListener(v -> {
                if (listener != null) {
                    // Unlike a click, the long press passes the colour object captured when this
                    // holder was bound, not a position.
                    listener.onColorLongPress(musicColor);
                    // Returning true consumes the long press so no click follows; with no listener
                    // it returns false.
                    return true;
                }
                return false;
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = TextHelper.inflateView(parent, R.layout.list_item_music_color, parent, false);
        return new BaseViewHolder(view);
    }

    public OnColorPieceListener listener;

    /** Shows a copy of the given colours, so a list edited in place shows its changes on the next call. */
    public void setColors(java.util.List<MusicColor> colors) {
        submitList(new java.util.ArrayList<>(colors));
    }

    public static class BottomSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            Resources resources = view.getContext().getResources();
            final float scale = resources.getDisplayMetrics().density;
            // Converts 16 dp to pixels rounded to nearest: at density 2.625 it gives 42.0 + 0.5,
            // cast down to 42 pixels below every cell.
            outRect.bottom = (int) (16 * scale + 0.5f);
        }
    }
}
