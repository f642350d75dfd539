/*
 * Runs once after the banner list's first layout. It derives the page width from the list's width,
 * then scrolls to the helper's initial position.
 */
package d.a.a.a.s0.j.banner;

import android.view.ViewTreeObserver;

public class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final BannerScaleHelper owner;

    public BannerLayoutListener(BannerScaleHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself first keeps later layout passes from repeating the width setup and the
        // scroll.
        owner.mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        owner.viewWidth = owner.mRecyclerView.getWidth();

        owner.itemWidth = owner.viewWidth - DimenUtils.dpToPx(owner.mContext,(owner.leftPadding + owner.rightPadding)*2);
        owner.pageWidth = owner.itemWidth;

        owner.scrollToPosition(owner.initialPosition);
    }
}
