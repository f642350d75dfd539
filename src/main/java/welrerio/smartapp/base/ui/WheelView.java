/*
 * A five-row picker drawn on a canvas, with the selection in the middle row. The scroll position
 * is kept as currentItem plus a pixel offset. Dragging changes the offset directly, and the
 * gesture detector gets each touch event first. Release and fling both go through animateTo, which
 * rounds the offset to whole rows and animates there. When the animation ends, settle folds those
 * rows into currentItem, resets the offset and posts a WheelScrollTask. Cycling wraps indices past
 * the ends. Without cycling, those rows are left blank and the offset is clamped to the list.
 */
package welrerio.smartapp.base.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ui.bottomdialog.WheelFlingListener;
import app.ui.bottomdialog.WheelScrollTask;
import welrerio.smartapp.base.ui.bean.WheelItem;

/**
 * A vertical picker wheel: the item in the middle row is the selected one. Dragging or flinging
 * moves the wheel, which then settles on the nearest item and tells the listeners.
 */
public class WheelView extends View {

    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }

    public interface OnWheelScrollListener {
        void onScrolled(boolean finished, int index, String name);
    }

    /** Rows shown at once; the middle one is the selection. */
    private static final int VISIBLE_ROWS = 5;

    public OnItemSelectListener itemSelectListener;
    public OnWheelScrollListener scrollListener;
    public int currentItem;
    public List<WheelItem> items = new ArrayList<>();

    private boolean cycleDisable;
    /**
     * Colours are ARGB ints: grey for the outer rows and black for the middle row and dividers.
     */
    private int textColorNormal = 0xFFBBBBBB;
    private int textColorFocus = 0xFF000000;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Scroll offset in pixels from currentItem; positive moves to later items. */
    private float offset;
    /**
     * Y of the previous touch event, so each move adds only the distance since the last one.
     */
    private float lastY;
    /**
     * At most one snap animation is held; stopAnimation cancels it before a new one starts or the
     * user touches.
     */
    private ValueAnimator animator;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(textColorFocus);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        setTextSize(16f);
        gestureDetector = new GestureDetector(context, new WheelFlingListener(this));
    }

    /** Items are strings or {@link WheelItem}s; the selection is kept when still in range. */
    public void setItems(List<?> list) {
        // A new list is built, so later changes to the caller's list do not show here; a
        // non-WheelItem entry becomes a TextItem of its String.valueOf text, and null gives
        // "null".
        items = new ArrayList<>();
        for (Object item : list) {
            items.add(item instanceof WheelItem ? (WheelItem) item : new TextItem(String.valueOf(item)));
        }
        // An empty list also resets the selection to 0.
        if (currentItem >= items.size()) {
            currentItem = 0;
        }
        offset = 0;
        invalidate();
    }

    public List<WheelItem> getItems() {
        return items;
    }

    public void setSelectedIndex(int index) {
        // Out-of-range indices, including any index while the list is empty, are ignored.
        if (index < 0 || index >= items.size()) {
            return;
        }
        // Cancelling first keeps a running snap from settling afterwards and overwriting the new
        // index.
        stopAnimation();
        currentItem = index;
        offset = 0;
        invalidate();
    }

    public int getSelectedIndex() {
        return currentItem;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        itemSelectListener = listener;
    }

    public void setOnWheelScrollListener(OnWheelScrollListener listener) {
        scrollListener = listener;
    }

    /** With cycling disabled the wheel stops at its first and last item. */
    public void setCycleDisable(boolean disable) {
        cycleDisable = disable;
    }

    public void setTextColors(int normal, int focus) {
        textColorNormal = normal;
        textColorFocus = focus;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        // Converted from sp to pixels. Layout is requested because the row height, and so the
        // measured height, follows the text size.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    /** Moves the wheel by the distance the fling would cover, then settles on an item. */
    public static void fling(WheelView wheelView, float velocityY) {
        // The distance is velocity in pixels per second times 2 over 1000, in rows, with the sign
        // flipped. An upward fling of -1500 px/s gives 3 rows toward later items.
        float rows = -velocityY / 1000f * 2f;
        wheelView.animateTo(wheelView.offset + rows * wheelView.rowHeight());
    }

    private float rowHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // With ascent -30 and descent 8, a row is (8 + 30) × 2 = 76 px.
        return (fm.descent - fm.ascent) * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus vertical padding. resolveSize lets an exact or at-most height spec from
        // the parent override it.
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Java's % keeps the sign of the dividend, so the size is added back: index -1 with 10 items
     * gives ((-1) + 10) % 10 = 9. The list must not be empty.
     */
    private int wrap(int index) {
        int size = items.size();
        return ((index % size) + size) % size;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // Whole rows in the offset, rounded to nearest. With row 76 and offset 100, shift =
        // floor(1.316 + 0.5) = 1 and rest = 24. Item currentItem+1 is then drawn 24 px above the
        // centre.
        int shift = (int) Math.floor(offset / row + 0.5f);
        float rest = offset - shift * row;
        // i runs from -3 to 3: the five visible rows plus one beyond each edge, so rows sliding in
        // during a scroll are already drawn.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = currentItem + shift + i;
            // Without cycling, positions before the first or after the last item stay empty.
            if (cycleDisable && (index < 0 || index >= items.size())) {
                continue;
            }
            float y = centerY + i * row - rest;
            // The focus colour goes to the row nearest the centre, which the offset rounding
            // decides.
            textPaint.setColor(i == 0 ? textColorFocus : textColorNormal);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y instead
            // of sitting them on the baseline.
            canvas.drawText(items.get(wrap(index)).getName(), centerX, y - (fm.ascent + fm.descent) / 2f, textPaint);
        }
        // The two dividers frame the middle row, half a row above and below the centre.
        canvas.drawLine(0, centerY - row / 2f, getWidth(), centerY - row / 2f, dividerPaint);
        canvas.drawLine(0, centerY + row / 2f, getWidth(), centerY + row / 2f, dividerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        // An event the detector reports as handled skips the manual drag handling below.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                lastY = event.getY();
                // Stops scrolling parents from taking over the drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up raises the offset toward later items: lastY 300 and y 280 add
                // 20 px.
                offset = clampOffset(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel snaps to the nearest item from wherever the drag stopped.
                animateTo(offset);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float clampOffset(float value) {
        if (!cycleDisable) {
            return value;
        }
        float row = rowHeight();
        // The offset is limited so the middle row stays on an item. With 10 items, current 2 and
        // row 76, it stays within [-152, 532].
        return Math.max(-currentItem * row, Math.min((items.size() - 1 - currentItem) * row, value));
    }

    /** Animates to the item nearest the given offset, then makes it the current item. */
    private void animateTo(float target) {
        stopAnimation();
        float row = rowHeight();
        // Rounded to whole rows after clamping: offset 100 with row 76 gives 1 row, and the
        // animation ends at 76.
        final int rows = Math.round(clampOffset(target) / row);
        animator = ValueAnimator.ofFloat(offset, rows * row);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // ValueAnimator also calls onAnimationEnd after a cancel. This flag stops a cancelled
            // snap from changing the selection.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) {
                    return;
                }
                settle(rows);
            }
        });
        animator.start();
    }

    private void settle(int rows) {
        // Without cycling, the clamped offset keeps the sum in range. With cycling it wraps:
        // current 8 plus 3 rows over 10 items gives 1.
        currentItem = cycleDisable ? currentItem + rows : wrap(currentItem + rows);
        offset = 0;
        invalidate();
        // Posted, so the task runs on the UI thread after the current one, with currentItem and
        // offset already updated.
        post(new WheelScrollTask(this));
    }

    /**
     * Cancelling leaves the offset wherever the animation had reached. The caller sets it next.
     */
    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** A plain text entry. */
    public static class TextItem implements WheelItem {
        private final String name;

        public TextItem(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
