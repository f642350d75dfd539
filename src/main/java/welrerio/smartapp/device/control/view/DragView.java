/*
 * Handles its own touch stream as a small state machine. ACTION_DOWN records the raw screen point
 * and claims the gesture from its ancestors. ACTION_MOVE ignores motion within the system touch
 * slop until the first real move, then shifts the view by offsets clamped to the drag parent.
 * ACTION_UP reports either the end of a drag or a tap. lastX, lastY and moved are shared across
 * these events and reset on each down. onDraw fires the first-draw listener once, guarded by
 * drawn.
 */
package welrerio.smartapp.device.control.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image the user drags around inside a parent view (the cinema screen's bulbs). A tap reports
 * onDrop; a drag moves the view, kept inside the parent, and reports the final position when the
 * finger lifts. The first draw is reported once, when the view has its size, so a caller can place
 * it.
 */
public class DragView extends AppCompatImageView {

    public interface OnFirstDrawListener {
        void onFirstDraw(DragView dragView);
    }

    public interface OnDropListener {
        void onDrop(DragView view);
    }

    public interface OnDragPositionListener {
        void onDragPosition(DragView view, int left, int top);
    }

    public ViewGroup dragParent;
    public OnFirstDrawListener firstDrawListener;
    public OnDropListener dropListener;
    public OnDragPositionListener dragPositionListener;
    /**
     * Set on the first onDraw and never cleared, so later draws report nothing.
     */
    public boolean drawn;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean moved;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The view whose bounds the drag stays in. */
    public void setParent(ViewGroup parent) {
        dragParent = parent;
    }

    public void setOnFirstDraw(OnFirstDrawListener listener) {
        firstDrawListener = listener;
    }

    public void setOnViewClickListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void setOnClickedListener(OnDragPositionListener listener) {
        dragPositionListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!drawn) {
            drawn = true;
            if (firstDrawListener != null) {
                firstDrawListener.onFirstDraw(this);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based, so they stay steady while the view moves under
                // the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                // Keeps a scrolling ancestor from taking over the gesture once it starts.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                // Until moved is set, lastX and lastY stay at the down point, so slow motion adds
                // up until one axis reaches the slop; from then on every move counts.
                if (!moved && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    return true;
                }
                moved = true;
                // Without a drag parent, the limit equals the current position, so the view can
                // only move left or up. Example: with a parent 300 wide and a view 60 wide,
                // maxLeft is 240, and a dx that would put left at 260 is clamped to 240.
                int maxLeft = (dragParent != null ? dragParent.getWidth() : getLeft() + getWidth()) - getWidth();
                int maxTop = (dragParent != null ? dragParent.getHeight() : getTop() + getHeight()) - getHeight();
                int left = Math.max(0, Math.min(maxLeft, getLeft() + dx));
                int top = Math.max(0, Math.min(maxTop, getTop() + dy));
                // The view is shifted by the clamped difference rather than by dx, so getLeft
                // stays between 0 and maxLeft.
                offsetLeftAndRight(left - getLeft());
                offsetTopAndBottom(top - getTop());
                // The reference point is reset even when clamped, so moving back from an edge
                // takes effect at once instead of first undoing the overshoot.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                // The drag reports its final left and top in parent coordinates, and only when the
                // gesture moved.
                if (moved) {
                    if (dragPositionListener != null) {
                        dragPositionListener.onDragPosition(this, getLeft(), getTop());
                    }
                } else {
                    // A tap still goes through performClick, for ordinary click listeners and
                    // accessibility, before onDrop is reported.
                    performClick();
                    if (dropListener != null) {
                        dropListener.onDrop(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture reports nothing, and the view stays where the last move left
                // it.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
