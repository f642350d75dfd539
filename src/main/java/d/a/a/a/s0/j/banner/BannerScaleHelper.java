/*
 * Drives a horizontally paging banner list. It snaps pages to the centre, scales neighbouring
 * pages down toward minScale according to scroll progress, and reports the selected page to the
 * list's page listener. scrollOffset counts pixels scrolled since the last settle, and
 * currentPosition holds the page at that settle. Both are read by scaling and reset by the idle
 * handler and by scrollToPosition. While auto-scroll is on, interceptTouch suppresses page
 * callbacks.
 */
package d.a.a.a.s0.j.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import welrerio.smartapp.device.control.view.SymphonyView.AutoFilingRecyclerView.AutoFilingRecyclerView;

public class BannerScaleHelper {

    public Context mContext;

    public int leftPadding = 15;
    public int rightPadding = 15;

    /**
     * This is the scale of a neighbour page at rest; the centred page is then at 1.
     */
    public float minScale = 0.7f;

    public int initialPosition;
    public int itemWidth;
    public int viewWidth;
    public int pageWidth;
    public int scrollOffset;
    public int currentPosition;
    public int pendingPosition;

    public AutoFilingRecyclerView mRecyclerView;

    public ScrollSnapHelper snapHelper = new ScrollSnapHelper();

    /**
     * SnapHelper that will snap to a position
     */
    public static class ScrollSnapHelper extends LinearSnapHelper {

        /**
         * Whether the current position is the first or the second-to-last item; snapping is then suppressed
         */
        public boolean atEdge = false;

        /**
         * Holds the last computed snap distance. The idle handler reads it after calling
         * calculateDistanceToFinalSnap, and it keeps its old value when no snap view is found.
         */
        public int[] bannerSnapDistance = {0, 0};

        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
            // At an edge the distance is zeroed in place so no snap scroll happens. Otherwise the
            // array is replaced by the one the base class returns.
            if(atEdge){
                bannerSnapDistance[0] = 0;
                bannerSnapDistance[1] = 0;
            }
            else{
                bannerSnapDistance = super.calculateDistanceToFinalSnap(layoutManager, targetView);
            }
            return bannerSnapDistance;
        }
    }

    public void attach(AutoFilingRecyclerView recyclerView) {
        if(recyclerView == null) return;
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();

        mRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        if (dx != 0) {
                            scrollOffset += dx;
                            scaleVisibleItems(BannerScaleHelper.this);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                        // scroll state 0 is idle
                        if (newState == 0) {

                            // Here recyclerView is the list passed to attach, because this
                            // method's own parameter is named view.
                            snapHelper.atEdge = getCurrentPosition() == 0 || getCurrentPosition() == recyclerView.getAdapter().getItemCount() - 2;

                            RecyclerView.LayoutManager idleLayoutManager = view.getLayoutManager();
                            View idleSnapView = snapHelper.findSnapView(idleLayoutManager);
                            if (idleSnapView != null) {
                                snapHelper.calculateDistanceToFinalSnap(idleLayoutManager, idleSnapView);
                            }

                            // A zero distance means the list rests on a page, so the offset
                            // restarts and the page is reported. A nonzero distance leaves the
                            // report until the snap scroll reaches idle again.
                            if (snapHelper.bannerSnapDistance[0] == 0 && snapHelper.bannerSnapDistance[1] == 0){
                                scrollOffset = 0;
                                currentPosition = getCurrentPosition();
                                AutoFilingRecyclerView.OnPageSelectedListener listener = recyclerView.pageListener;
                                if (listener != null && !recyclerView.interceptTouch) {
                                    listener.onPageSelected(currentPosition);
                                }
                            }
                        } else {
                            // Any non-idle state clears atEdge, so snapping is not suppressed
                            // during a drag or fling.
                            snapHelper.atEdge = false;
                        }
                    }
                });

        // The layout listener reads mRecyclerView and mContext, which is why both are set before
        // it is added.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new BannerLayoutListener(this));

        snapHelper.attachToRecyclerView(recyclerView);
    }

    public void attachToRecyclerView(AutoFilingRecyclerView recyclerView) {
        attach(recyclerView);
    }

    /**
     * Does nothing if auto-scroll is already on. The saved page lets stopAutoScroll return to it.
     */
    public void startAutoScroll(){
        if (!mRecyclerView.interceptTouch) {
            pendingPosition = getCurrentPosition();
            mRecyclerView.interceptTouch = true;
            mRecyclerView.post(mRecyclerView.autoScrollRunnable);
        }
    }

    public void stopAutoScroll() {
        if (mRecyclerView.interceptTouch) {
            mRecyclerView.removeCallbacks(mRecyclerView.autoScrollRunnable);
            mRecyclerView.interceptTouch = false;
            // interceptTouch is cleared before the jump so that scrollToPosition reports the page
            // to the listener.
            scrollToPosition(pendingPosition);
        }
    }

    public int getCurrentPosition() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        View targetView = snapHelper.findSnapView(layoutManager);
        return layoutManager.getPosition(targetView);
    }

    public void scrollToPosition(int targetPosition) {
        if (mRecyclerView == null) return;

        ((LinearLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(targetPosition, DimenUtils.dpToPx(mContext,leftPadding + rightPadding));
        scrollOffset = 0;
        currentPosition = targetPosition;
        AutoFilingRecyclerView.OnPageSelectedListener listener = mRecyclerView.pageListener;
        if (listener != null && !mRecyclerView.interceptTouch) {
            listener.onPageSelected(targetPosition);
        }
        // Scaling is posted so it runs after the jump has laid out the views.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                scaleVisibleItems(BannerScaleHelper.this);
            }
        });
    }

    public static void scaleVisibleItems(BannerScaleHelper scaler) {
        // pageWidth stays 0 until the first layout, and the ratio below divides by it.
        if (scaler.pageWidth == 0) return;

        // get adapter position of the center item
        int page = scaler.getCurrentPosition();
        // This is how many pages the snap target has moved from the page at the last settle, so
        // the offset is measured from the target page.
        int leftpage = (page-scaler.currentPosition);

        // With pageWidth 900 and scrollOffset 300 on the same page, the ratio is 0.333, giving a
        // centre scale of 0.9 and neighbours of 0.8. The 0.0001 floor keeps the ratio above zero.
        float mRatio = Math.max(Math.abs(scaler.scrollOffset - leftpage * scaler.pageWidth) * 1.0f / scaler.pageWidth, 0.0001f);

        View left = null, center = null, right = null;

        if (page > 0) {
            left = scaler.mRecyclerView.getLayoutManager().findViewByPosition(page - 1);
        }
        center = scaler.mRecyclerView.getLayoutManager().findViewByPosition(page);
        if (page < scaler.mRecyclerView.getAdapter().getItemCount() - 1) {
            right = scaler.mRecyclerView.getLayoutManager().findViewByPosition(page + 1);
        }

        // Neighbours grow toward 1 as the centre shrinks toward minScale, and only the vertical
        // scale changes.
        if (left != null) {
            left.setScaleY((1 - scaler.minScale) * mRatio + scaler.minScale);
        }

        if (center != null) {
            center.setScaleY((scaler.minScale - 1) * mRatio + 1);
        }

        if (right != null) {
            right.setScaleY((1 - scaler.minScale) * mRatio + scaler.minScale);
        }
    }
}
