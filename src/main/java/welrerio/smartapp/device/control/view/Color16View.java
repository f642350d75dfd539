/*
 * Builds a vertical LinearLayout with two horizontal rows of eight equal-weight TextView cells,
 * and keeps the slot colours in colors, which runs parallel to cells by index 0 to 15. Every
 * change to a slot goes through setColor, which stores the value and calls paintCell to rebuild
 * that cell's background and text; setTextVisible repaints all sixteen. A tap calls pickColor,
 * which shows RgbSelectorDialog only after setFragmentSupport has supplied a FragmentManager. Both
 * dialog callbacks end in applyPicked, which stores the colour and then notifies the
 * OnColorChangeListener.
 */
package welrerio.smartapp.device.control.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.control.function.ui.RgbSelectorDialog;

/**
 * The sixteen colours of a custom mode as two rows of eight numbered cells; an empty slot is
 * Color.TRANSPARENT and drawn as an outline. With a FragmentManager set, tapping a cell opens the
 * colour selector and the chosen colour replaces that slot.
 */
public class Color16View extends LinearLayout {

    public interface OnColorChangeListener {
        void onColorChanged(Integer color, int index);
    }

    /**
     * Indexed row * 8 + column, so 0 to 7 is the first row and 8 to 15 the second; getColors
     * returns this same array, and writes made through it change slots without calling paintCell.
     */
    public final int[] colors = new int[16];
    public final TextView[] cells = new TextView[16];
    public final LinearLayout[] rows = new LinearLayout[2];
    public FragmentManager fragmentManager;
    public OnColorChangeListener colorChangeListener;
    public boolean showAllColor = true;
    public boolean textVisible = true;

    public Color16View(Context context) {
        this(context, null);
    }

    public Color16View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (3 * density);
        for (int row = 0; row < 2; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            rows[row] = rowLayout;
            // Each row is a fixed 36dp high; the cells fill that height and share the width
            // equally through weight 1.
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (36 * density)));
            for (int i = 0; i < 8; i++) {
                // Example: row 1, column 2 gives index 10, and the cell is labelled 11 because
                // labels are one-based.
                final int index = row * 8 + i;
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setText(String.valueOf(index + 1));
                // index is a per-cell final, so each listener opens the picker for its own slot.
                cell.setOnClickListener(v -> pickColor(index));
                LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                params.setMargins(margin, margin, margin, margin);
                rowLayout.addView(cell, params);
                cells[index] = cell;
                // Every slot starts empty, and paintCell then draws it as an outline.
                colors[index] = Color.TRANSPARENT;
                paintCell(index);
            }
        }
    }

    public int[] getColors() {
        return colors;
    }

    public void setColor(int index, int color) {
        // An out-of-range index is ignored rather than throwing.
        if (index < 0 || index >= colors.length) {
            return;
        }
        colors[index] = color;
        paintCell(index);
    }

    /** All sixteen cells, or only the first row of eight when false. */
    public void setIShowAllColor(boolean showAll) {
        showAllColor = showAll;
        // GONE rather than INVISIBLE, so the view shrinks to one row; the colours of slots 8 to 15
        // are kept and still returned by getColors.
        rows[1].setVisibility(showAll ? VISIBLE : GONE);
    }

    /** Shows or hides the slot numbers in the cells. */
    public void setTextVisible(boolean visible) {
        textVisible = visible;
        for (int i = 0; i < cells.length; i++) {
            paintCell(i);
        }
    }

    public void setFragmentSupport(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOnColorChangedListener(OnColorChangeListener listener) {
        this.colorChangeListener = listener;
    }

    public void pickColor(final int index) {
        // Without a FragmentManager a tap does nothing and no listener is called.
        if (fragmentManager == null) {
            return;
        }
        RgbSelectorDialog dialog = new RgbSelectorDialog();
        dialog.setListener2(new RgbSelectorDialog.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                applyPicked(index, color);
            }

            @Override
            public void onRgbSelected(int r, int g, int b) {
                applyPicked(index, Color.rgb(r, g, b));
            }
        });
        dialog.show(fragmentManager, "Color16View");
    }

    public void applyPicked(int index, int color) {
        // The slot is stored and repainted before the listener runs, so the listener already sees
        // the new colour in getColors.
        setColor(index, color);
        if (colorChangeListener != null) {
            colorChangeListener.onColorChanged(color, index);
        }
    }

    public void paintCell(int index) {
        TextView cell = cells[index];
        int color = colors[index];
        GradientDrawable background = new GradientDrawable();
        // A new drawable is built on each paint, with 4dp corners.
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        if (color == Color.TRANSPARENT) {
            // Color.TRANSPARENT is 0, so only a colour whose bits are all zero counts as empty and
            // gets a 1dp grey outline with no fill.
            background.setStroke((int) getResources().getDisplayMetrics().density, Color.GRAY);
        } else {
            background.setColor(color);
        }
        cell.setBackground(background);
        // A channel sum above 382, about half of the 765 maximum, gives dark grey text, and
        // anything lower gives white. Example: 0xFFFFFF00 sums to 510 and gets dark grey;
        // 0xFF0000FF sums to 255 and gets white. An empty slot also gets dark grey because it has
        // no fill.
        boolean light = Color.red(color) + Color.green(color) + Color.blue(color) > 382 || color == Color.TRANSPARENT;
        cell.setTextColor(light ? Color.DKGRAY : Color.WHITE);
        cell.setText(textVisible ? String.valueOf(index + 1) : "");
    }
}
