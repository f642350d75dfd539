/*
 * Lists the colour stops of a gradient for editing. Each stop row shows the stop's number, a
 * swatch, a 0 to 100 position bar and minus, plus and remove buttons, and the stops are followed
 * by a blank spacing row and an add button. Edits go to the StaticColorfulViewModel in presenter:
 * pickColor, confirmDelete, reduce, increase and the add button call it directly, and each bound
 * position bar reports through a ColorSeekListener. Row type comes from each stop's own position
 * field, so a free stop shows only its number and swatch.
 */
package app.colorful.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.control.function.ui.ModeSelectorDialog;
import app.colorful.model.ColorStop;
import app.control.viewmodel.StaticColorfulViewModel;

import app.util.text.TextHelper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import kotlin.Unit;

import welrerio.smartapp.R;

public class ColorPointAdapter extends ListAdapter<ColorStop, RecyclerView.ViewHolder> {

    public StaticColorfulViewModel presenter;

    public ColorPointAdapter(StaticColorfulViewModel presenter) {
        super(new DiffUtil.ItemCallback() {
            @Override
            public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                // Stops are matched by colour index alone, so a stop whose colour or position
                // changed is updated in place rather than replaced.
                return ((ColorStop) oldItem).color.getIndex() == ((ColorStop) newItem).color.getIndex();
            }

            @Override
            public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
                ColorStop oldStop = (ColorStop) oldItem;
                ColorStop newStop = (ColorStop) newItem;
                return oldStop.color.getIndex() == newStop.color.getIndex()
                        && oldStop.color.getColor() == newStop.color.getColor()
                        && oldStop.color.getPosition() == newStop.color.getPosition();
            }
        });
        this.presenter = presenter;
    }

    private static final int TYPE_NORMAL = -1;
    private static final int TYPE_FREE = -2;
    private static final int TYPE_ADD = -3;
    private static final int TYPE_SPACING = -4;

    // two extra rows: a spacing row and the add button
    @Override
    public int getItemCount() {
        // With three stops the count is 5: positions 0 to 2 are stops, 3 is the spacing row and 4
        // the add button.
        return super.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_ADD;
        } else if (position == getItemCount() - 2) {
            return TYPE_SPACING;
        } else {
            ColorStop data = getItem(position);
            // The stop's position field is returned as the view type; any value other than -1 or
            // -2 makes onCreateViewHolder throw.
            return data.position;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        recyclerView.addItemDecoration(new TopSpacingDecoration());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only stop rows are bound; the spacing row has no content and the add button's click
        // handler is set once when its holder is created.
        if (holder.getItemViewType() == TYPE_NORMAL
                || holder.getItemViewType() == TYPE_FREE) {
            ColorItemHolder normalHolder = (ColorItemHolder) holder;
            ColorStop colorStop = getItem(position);
            // Colour indexes start at 0 but are shown from 1.
            normalHolder.indexText.setText("" + (colorStop.color.getIndex() + 1));
            normalHolder.colorImage.setColorFilter(colorStop.color.getColor());
            normalHolder.colorImage.setOnClickListener(v -> {
                normalHolder.pickColor(colorStop, v);
            });
            // A new listener replaces the one from any earlier bind, so a recycled holder reports
            // against the stop now shown. It is attached before setProgress below, so that
            // programmatic change also runs through ColorSeekListener and can reach
            // presenter.setPosition.
            normalHolder.positionBar.setOnSeekBarChangeListener(new ColorSeekListener(normalHolder, colorStop));

            // A free stop keeps its number and swatch but hides and disables the position controls
            // and clears their click handlers.
            if (colorStop.position == TYPE_FREE) {
                normalHolder.positionBar.setEnabled(false);

                normalHolder.positionBar.setVisibility(View.INVISIBLE);
                normalHolder.colorPositionText.setVisibility(View.INVISIBLE);
                normalHolder.removeButton.setVisibility(View.INVISIBLE);

                normalHolder.removeButton.setOnClickListener(null);
                normalHolder.reduceButton.setOnClickListener(null);
                normalHolder.plusButton.setOnClickListener(null);

                normalHolder.plusButton.setVisibility(View.INVISIBLE);
                normalHolder.reduceButton.setVisibility(View.INVISIBLE);

                normalHolder.itemView.findViewById(R.id.min_num_txt).setVisibility(View.INVISIBLE);
                normalHolder.itemView.findViewById(R.id.max_num_txt).setVisibility(View.INVISIBLE);
            } else {
                // Free and normal stops are separate view types, so holders are not reused between
                // them; only the range labels are set visible here.
                normalHolder.itemView.findViewById(R.id.min_num_txt).setVisibility(View.VISIBLE);
                normalHolder.itemView.findViewById(R.id.max_num_txt).setVisibility(View.VISIBLE);

                normalHolder.positionBar.setEnabled(true);
                // The bar spans 0 to 100; the narrower range a stop may take is kept by
                // ColorSeekListener, reduce and increase, not by the bar.
                normalHolder.positionBar.setMax(100);
                normalHolder.positionBar.setProgress(colorStop.color.getPosition());
                // The label reads the bar's progress back, so it shows the value the bar holds
                // after setProgress and any clamping by the listener.
                normalHolder.colorPositionText.setText(normalHolder.rootView.getContext().getString(R.string.str_color_position, "" + normalHolder.positionBar.getProgress()));
                normalHolder.removeButton.setOnClickListener(v -> {
                    normalHolder.confirmDelete(colorStop, v);
                });
                normalHolder.reduceButton.setOnClickListener((v) -> {
                    normalHolder.reduce(colorStop, v);
                });
                normalHolder.plusButton.setOnClickListener((v) -> {
                    normalHolder.increase(colorStop, v);
                });
            }
        }
    }

    public class ColorItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView indexText;
        public ImageView colorImage;
        public TextView colorPositionText;
        public SeekBar positionBar;
        public ImageView removeButton;
        public ImageView reduceButton;
        public ImageView plusButton;
        // outer adapter, reached from ColorSeekListener
        final ColorPointAdapter adapter = ColorPointAdapter.this;

        public ColorItemHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            indexText = itemView.findViewById(R.id.index_text);
            colorImage = itemView.findViewById(R.id.color_image);
            colorPositionText = itemView.findViewById(R.id.color_position_text);
            positionBar = itemView.findViewById(R.id.seekBar);

            removeButton = itemView.findViewById(R.id.remove_btn);
            reduceButton = itemView.findViewById(R.id.reduce_btn);
            plusButton = itemView.findViewById(R.id.plus_btn);
        }

        public void pickColor(final ColorStop colorStop, View v) {
            // The context must be an AppCompatActivity or the cast throws. The sheet's callback
            // reads the picked colour under the key "rgb" as an Integer and returns Unit.INSTANCE
            // because it is a Kotlin function.
            ModeSelectorDialog.Factory.showRgbSheet(((AppCompatActivity) rootView.getContext()).getSupportFragmentManager(), (params) -> {
                int color = (Integer) params.get("rgb");
                presenter.setColor(colorStop, color);
                return Unit.INSTANCE;
            }, -1);
        }

        public void confirmDelete(final ColorStop colorStop, View v) {
            String msg = itemView.getContext().getString(R.string.symphony_DeleteNote);
            // The delete message is a template whose {ModeName} placeholder is filled with the
            // localized word for colour.
            msg = msg.replace("{ModeName}", itemView.getContext().getString(R.string.str_color));

            AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
            builder.setMessage(msg);
            builder.setNegativeButton(R.string.str_cancel, (dialogInterface, i) -> {
            });
            // Only the confirm button removes the stop; cancel just closes the dialog.
            builder.setPositiveButton(R.string.str_confirm, (dialogInterface, i) -> {
                if (presenter != null) {
                    presenter.removeColor(colorStop);
                }
            });
            builder.show();
        }

        public void reduce(final ColorStop colorStop, View view) {
            // getPositionRange returns a (min, max) pair of Integers for this stop's colour index;
            // only the lower bound is used here.
            Pair indexRanges = presenter.getPositionRange(colorStop.color.getIndex());
            int min = (Integer) indexRanges.first;
            // Stops at the lower bound: with progress 10 and min 10, 9 is below min and nothing
            // changes.
            if (positionBar.getProgress() - 1 < min) return;
            // presenter is told first, then bar and label follow; moving the bar fires
            // ColorSeekListener, which sends the same value to presenter again.
            presenter.setPosition(colorStop, positionBar.getProgress() - 1);
            updatePosition(positionBar.getProgress() - 1);
        }

        public void increase(final ColorStop colorStop, View view) {
            Pair indexRanges = presenter.getPositionRange(colorStop.color.getIndex());
            int max = (Integer) indexRanges.second;
            // Mirror of reduce against the upper bound: with progress 90 and max 90, 91 is
            // rejected.
            if (positionBar.getProgress() + 1 > max) return;
            presenter.setPosition(colorStop, positionBar.getProgress() + 1);
            updatePosition(positionBar.getProgress() + 1);
        }

        public final void updatePosition(int position) {
            // Setting progress only when it differs keeps this call from firing the seek listener
            // again, which ends the back-and-forth with ColorSeekListener once the bar holds an
            // in-range value.
            if (position != positionBar.getProgress()) {
                positionBar.setProgress(position);
            }
            colorPositionText.setText(itemView.getContext().getString(R.string.str_color_position, "" + position));
        }
    }

    public class AddButtonHolder extends RecyclerView.ViewHolder {
        public AddButtonHolder(@NonNull View itemView) {
            super(itemView);
            View addBtn = itemView.findViewById(R.id.add_btn);
            // The add row holds no per-position data, so its click handler is set once here rather
            // than on bind.
            addBtn.setOnClickListener(v -> {
                if (presenter != null) {
                    presenter.addColor();
                }
            });
        }
    }

    public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemPosition = parent.getChildAdapterPosition(view);
            // Only the first stop row gets a top gap, the dp_30 dimension in pixels truncated by
            // the cast; a view being removed reports NO_POSITION and takes the else branch.
            if (itemPosition == 0) {
                outRect.top = (int)parent.getContext().getResources().getDimension(R.dimen.dp_30);
            } else {
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL
                || viewType == TYPE_FREE) {
            View view = TextHelper.inflateView(parent, R.layout.item_gradient_color, parent, false);
            return new ColorItemHolder(view);
        } else if (viewType == TYPE_ADD) {
            View view = TextHelper.inflateView(parent, R.layout.item_static_colorful_add_btn, parent, false);
            return new AddButtonHolder(view);
        } else if (viewType == TYPE_SPACING) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            int height = (int)parent.getContext().getResources().getDimension(R.dimen.dp_30);
            // Width -1 is MATCH_PARENT, so the spacing row spans the list at the dp_30 height.
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, height));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(frameLayout){};
        }
        throw new IllegalArgumentException(TextHelper.concatStringInt("Unknow ItemType:", viewType));
    }
}
