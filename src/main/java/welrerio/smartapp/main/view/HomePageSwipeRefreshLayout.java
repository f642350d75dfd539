/*
 * A SwipeRefreshLayout that fans one refresh out to many listeners and lets registered checks keep
 * vertical drags away from pull-to-refresh. refreshDispatcher calls the refreshListeners in list
 * order. During a gesture, onInterceptTouchEvent keeps the down point, leaves horizontal moves to
 * children and asks each scrollCheckers entry about vertical ones. Once a check claims a gesture,
 * the layout stays out of it until the next down or up.
 */
package welrerio.smartapp.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.callback.FlagCheck;

import java.util.ArrayList;
import java.util.List;

public class HomePageSwipeRefreshLayout extends SwipeRefreshLayout {
    public boolean dragging = false;

    public HomePageSwipeRefreshLayout(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public List<SwipeRefreshLayout.OnRefreshListener> refreshListeners = new ArrayList<>();

    public SwipeRefreshLayout.OnRefreshListener refreshDispatcher = new OnRefreshListener() {
        @Override
        public void onRefresh() {
            for (SwipeRefreshLayout.OnRefreshListener listener : refreshListeners) {
                listener.onRefresh();
            }
        }
    };

    /** Whether refreshDispatcher is the layout's refresh listener now. */
    public boolean dispatcherAttached = false;

    @Override
    public void setOnRefreshListener(@Nullable OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Compared by identity, so any other listener, null included, clears the flag.
        dispatcherAttached = listener == refreshDispatcher;
    }

    // 记录初始触控坐标
    public float downX = 0;
    public float downY = 0;
    //子内容是否正在处理滑动
    public boolean intercepted = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                intercepted = false;
                break;

            case MotionEvent.ACTION_UP:
                intercepted = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // 横向滑动不拦截
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                if (!scrollCheckers.isEmpty() && this.isEnabled()) {
                    // True when the finger has moved down from its start: downY 100 and y 140 give
                    // -40, so top is true.
                    boolean top = downY - ev.getY() < 0;
                    for (FlagCheck checker : scrollCheckers) {
                        if (checker.check(top)) {
                            intercepted = true;
                            return false;
                        }
                    }
                    // Latched: if a checker claimed an earlier move of this gesture, the layout
                    // still does not intercept even when no checker claims this one.
                    if (intercepted) {
                        final float moveY = ev.getY();
                        return false;
                    }
                }
                intercepted = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Empty by default, which leaves vertical moves to the standard SwipeRefreshLayout handling.
     */
    public List<FlagCheck> scrollCheckers = new ArrayList<>();
}
