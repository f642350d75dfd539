package welrerio.smartapp.device.control.view.SymphonyView.AutoFilingRecyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal pager list for the banner: tells a listener which page settled, and can turn its
 * pages on its own; while it does, touches are swallowed and no page is reported.
 */
public class AutoFilingRecyclerView extends RecyclerView {

    /** Delay between two pages of the automatic turning. */
    public static final long AUTO_SCROLL_INTERVAL_MS = 2000;

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public interface OnPageChangeListener extends OnPageSelectedListener {
    }

    public OnPageSelectedListener pageListener;
    /** Set while the pages turn on their own. */
    public boolean interceptTouch;

    /** Moves one page on and comes back after the interval, for as long as interceptTouch is set. */
    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!interceptTouch) {
                return;
            }
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                smoothScrollToPosition(position + 1);
            }
            postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
        }
    };

    public AutoFilingRecyclerView(Context context) {
        this(context, null);
    }

    public AutoFilingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOnPageChangeListener(OnPageSelectedListener listener) {
        pageListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return interceptTouch || super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }
}
