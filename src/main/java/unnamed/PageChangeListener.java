/*
 * Reacts to page changes in the two banner carousels of a SymphonyMusicModeFragment: kind 0 serves
 * the first banner list and kind 1 the second. Each selection picks the banner item for the page,
 * marks it pending on the matching adapter, and stores its position as that banner's progress. It
 * then enables the matching seek bar according to the item's tinted flag, recolors the selected
 * item and finally sends the symphony state, so the state carries the updated values. Other kinds
 * raise a NullPointerException.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.core.ViewIds;
import app.camera.run.SymphonyMusicModeFragment;
import d.a.a.a.s0.j.banner.BannerItem;
import welrerio.smartapp.device.control.view.SymphonyView.AutoFilingRecyclerView.AutoFilingRecyclerView;

public final class PageChangeListener implements AutoFilingRecyclerView.OnPageChangeListener {
    public final int kind;
    public final Object owner;

    public PageChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int position) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            ArrayList<BannerItem> banners = ((SymphonyMusicModeFragment) this.owner).getBanners2();
            // Pages wrap over the list by modulo, so with 5 banners page 7 selects item 2; an
            // empty list makes the modulo throw ArithmeticException.
            BannerItem item = banners.get(position % banners.size());
            Intrinsics.checkNotNullExpressionValue(item, "list2[position % list2.size]");
            SymphonyMusicModeFragment.Companion.getBannerAdapter2((SymphonyMusicModeFragment) this.owner).pendingItem = item;
            ((SymphonyMusicModeFragment) this.owner).setBanner2Progress(item.position);
            SymphonyMusicModeFragment fragment = (SymphonyMusicModeFragment) this.owner;
            SeekBar colorBar = (SeekBar) fragment.requireView().findViewById(ViewIds.sb_color);
            Intrinsics.checkNotNullExpressionValue(colorBar, "sb_color");
            // After this, the item is looked up at progress minus 1, so item.position is treated
            // as one-based; position 3, for example, recolors index 2 with the strip color.
            fragment.setSeekBarEnabled(colorBar, item.tinted);
            ((SymphonyMusicModeFragment) this.owner).getBanners2().get(((SymphonyMusicModeFragment) this.owner).getBanner2Progress() - 1).applyColorFilter(((SymphonyMusicModeFragment) this.owner).getStripColor());
            ((SymphonyMusicModeFragment) this.owner).sendSymphonyState();
            return;
        }
        ArrayList<BannerItem> banners = ((SymphonyMusicModeFragment) this.owner).getBanners1();
        BannerItem item = banners.get(position % banners.size());
        Intrinsics.checkNotNullExpressionValue(item, "list1[position % list1.size]");
        SymphonyMusicModeFragment.Companion.getBannerAdapter((SymphonyMusicModeFragment) this.owner).pendingItem = item;
        ((SymphonyMusicModeFragment) this.owner).setBanner1Progress(item.position);
        SymphonyMusicModeFragment fragment = (SymphonyMusicModeFragment) this.owner;
        SeekBar colBar = (SeekBar) fragment.requireView().findViewById(ViewIds.sb_col);
        Intrinsics.checkNotNullExpressionValue(colBar, "sb_col");
        fragment.setSeekBarEnabled(colBar, item.tinted);
        // For the first list, the secondary image gets the point color when it is present, and the
        // item itself gets the col color.
        ImageView secondaryImage = ((SymphonyMusicModeFragment) this.owner).getBanners1().get(((SymphonyMusicModeFragment) this.owner).getBanner1Progress() - 1).secondaryImage;
        if (secondaryImage != null) {
            secondaryImage.setColorFilter(((SymphonyMusicModeFragment) this.owner).getPointColor());
        }
        ((SymphonyMusicModeFragment) this.owner).getBanners1().get(((SymphonyMusicModeFragment) this.owner).getBanner1Progress() - 1).applyColorFilter(((SymphonyMusicModeFragment) this.owner).getColColor());
        ((SymphonyMusicModeFragment) this.owner).sendSymphonyState();
    }
}
