/*
 * Renders the presets as a list followed by two fixed button rows, one to create a preset and one
 * to create it from a picture. Rows come from GradientModel items diffed by preset id. The two
 * extra positions are added on top of the ListAdapter's count and told apart by negative view
 * types. Every click, whether on a preset, its action icon or a button, is forwarded to the shared
 * ColorfulViewModel rather than handled here, and a spacing decoration pads each row by its type.
 */
package app.colorful.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.colorful.model.GradientModel;
import app.control.viewmodel.ColorfulViewModel;
import app.util.text.TextHelper;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.view.SymphonyView.GradientSettingView;

public class StaticColorfulAdapter extends ListAdapter<GradientModel, RecyclerView.ViewHolder> {
    public ColorfulViewModel viewModel;

    /**
     * Lets the inner holder classes reach the adapter's view model through the enclosing instance.
     */
    public static ColorfulViewModel viewModelOf(StaticColorfulAdapter adapter) {
        return adapter.viewModel;
    }

    public StaticColorfulAdapter(ColorfulViewModel viewModel) {
        super(new DiffUtil.ItemCallback<GradientModel>() {
            @Override
            public boolean areItemsTheSame(@NonNull GradientModel oldItem, @NonNull GradientModel newItem) {
                // Rows count as the same preset when the wrapped preset ids match; contents are
                // compared with GradientModel.equals, so that method decides when a row is
                // rebound.
                return oldItem.colorful.getId().equals(newItem.colorful.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull GradientModel oldItem, @NonNull GradientModel newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.viewModel = viewModel;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Runs each time the adapter is attached to a list and adds the decoration there.
        recyclerView.addItemDecoration(new SpacingDecoration());
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // -1 is a preset row. -2 and -3 share the button layout and differ only in label and
        // action. Any other type throws.
        if (viewType == -1) {
            itemView = TextHelper.inflateView(parent, R.layout.item_static_colorful, parent, false);
            return new ColorItemHolder(itemView);
        } else if (viewType == -2 || viewType == -3) {
            itemView = TextHelper.inflateView(parent, R.layout.item_static_colorful_btn, parent, false);
            return new AddButtonHolder(itemView);
        } else {
            throw new RuntimeException(TextHelper.concatStringInt("Unknow itemtype: ", viewType));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == -1) {
            /* 颜色列表处理逻辑 */
            ColorItemHolder holder = (ColorItemHolder) viewHolder;
            // Only -1 rows reach getItem, and their positions are all below the list size, so the
            // button positions are never looked up in the list.
            GradientModel model = this.getItem(position);
            holder.modeNameView.setText(model.colorful.getMode().getModeName(holder.itemView.getContext()));
            holder.gradientView.setGradientMode(model.colorful.isGradient());
            holder.gradientView.setGradientColors(model.stops);
            // The selected state marks the enabled preset.
            holder.itemView.setSelected(model.enabled);
            // Listeners are set on every bind, so a recycled holder acts on the model it now shows
            // rather than the one it held before.
            holder.itemView.setOnClickListener(view -> holder.onEditClick(model, view));
            holder.actionButton.setOnClickListener(view -> holder.onDeleteClick(model, view));
        } else {
            /* 创建按钮 */
            if (viewHolder.getItemViewType() != -2 && viewHolder.getItemViewType() != -3) {
                throw new RuntimeException(TextHelper.newBuilder("Unknow itemtype: ").append(viewHolder.getItemViewType()).toString());
            } else {
                AddButtonHolder buttonHolder = (AddButtonHolder) viewHolder;
                if (buttonHolder.getItemViewType() == -2) {
                    buttonHolder.addButton.setText(R.string.str_create);
                } else if (buttonHolder.getItemViewType() == -3) {
                    buttonHolder.addButton.setText(R.string.symphony_gradual_createbypic);
                }

                buttonHolder.addButton.setOnClickListener(v -> buttonHolder.onAddClick(v));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two more than the list size for the button rows; with an empty list only the two buttons
        // show.
        return 2 + super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // 最后两项是两个创建按钮
        if (position == this.getItemCount() - 1) {
            // Example with three presets: the count is 5, positions 0 to 2 give -1, position 3
            // gives -2 (create) and position 4 gives -3 (create from picture).
            return -3;
        } else {
            return position == this.getItemCount() - 2 ? -2 : -1;
        }
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            Context context = view.getContext();
            // 重点在这里，相当于dp和px相互转化
            int space = (int) context.getResources().getDimension(R.dimen.dp_16);

            // If dp_16 comes to 48 px, preset rows get 48 on every side. Buttons are indented 96
            // on each side, and the create button's bottom gap is 24, so it sits closer to the
            // picture button. The top is set after the switch, so every type gets it.
            switch (parent.getChildViewHolder(view).getItemViewType()) {
                case -2:
                    outRect.bottom = space / 2;
                    outRect.left = space * 2;
                    outRect.right = outRect.left;
                    break;
                case -3:
                    outRect.bottom = space;
                    outRect.left = space * 2;
                    outRect.right = outRect.left;
                    break;
                default:
                    outRect.bottom = space;
                    outRect.left = space;
                    outRect.right = space;
                    break;
            }
            outRect.top = space;
        }
    }

    public class AddButtonHolder extends RecyclerView.ViewHolder {
        public MaterialButton addButton;

        public AddButtonHolder(@NonNull View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.add_btn);
        }

        public void onAddClick(View view) {
            // Dispatches on this holder's view type, so one holder class serves both buttons.
            if (this.getItemViewType() == -2) {
                viewModelOf(StaticColorfulAdapter.this).requestCreate();
            } else if (this.getItemViewType() == -3) {
                viewModelOf(StaticColorfulAdapter.this).requestCreateFromPicture();
            }
        }
    }

    public class ColorItemHolder extends RecyclerView.ViewHolder {
        public ImageView actionButton;
        public TextView modeNameView;
        public GradientSettingView gradientView;

        public ColorItemHolder(@NonNull View itemView) {
            super(itemView);
            actionButton = itemView.findViewById(R.id.action_btn);
            modeNameView = itemView.findViewById(R.id.mode_name);
            gradientView = itemView.findViewById(R.id.gradient_setting_view);
        }

        /**
         * Tapping a preset row selects it in the view model.
         */
        public void onEditClick(GradientModel model, View view) {
            viewModel.select(model.colorful.getId());
        }

        public void onDeleteClick(GradientModel model, View view) {
            // The action icon asks the view model to show options for this preset; it does not
            // delete anything by itself.
            viewModel.showOptions(model.colorful.getId());
        }
    }
}
