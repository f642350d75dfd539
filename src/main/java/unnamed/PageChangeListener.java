package unnamed;

import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import app.core.ViewIds;
import app.camera.run.SymphonyMusicModeFragment;
import d.a.a.a.s0.j.banner.BannerItem;
import welrerio.smartapp.device.control.view.SymphonyView.AutoFilingRecyclerView.AutoFilingRecyclerView;

/**
 * Page handler for the two banners of SymphonyMusicModeFragment. Kind 0 drives banners1 and kind 1
 * drives banners2. Each selects the item, syncs a seek bar and sends the state.
 */
public final class PageChangeListener implements AutoFilingRecyclerView.OnPageChangeListener {
    public final int kind;
    public final Object owner;

    public PageChangeListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onPageSelected(int i) {
        int i2 = this.kind;
        if (i2 != 0) {
            if (i2 != 1) {
                throw null;
            }
            ArrayList<BannerItem> arrayList = ((SymphonyMusicModeFragment) this.owner).getBanners2();
            // The page position can exceed the list size, so it wraps by modulo. For example,
            // position 7 over 5 banners picks index 2.
            BannerItem bannerItem = arrayList.get(i % arrayList.size());
            Intrinsics.checkNotNullExpressionValue(bannerItem, "list2[position % list2.size]");
            BannerItem bannerItem2 = bannerItem;
            SymphonyMusicModeFragment.Companion.getBannerAdapter2((SymphonyMusicModeFragment) this.owner).pendingItem = bannerItem2;
            ((SymphonyMusicModeFragment) this.owner).setBanner2Progress(bannerItem2.position);
            SymphonyMusicModeFragment symphonyMusicModeFragment = (SymphonyMusicModeFragment) this.owner;
            SeekBar seekBar = (SeekBar) symphonyMusicModeFragment.requireView().findViewById(ViewIds.sb_color);
            Intrinsics.checkNotNullExpressionValue(seekBar, "sb_color");
            // The colour seek bar is enabled only while the selected item is tinted.
            symphonyMusicModeFragment.setSeekBarEnabled(seekBar, bannerItem2.tinted);
            ((SymphonyMusicModeFragment) this.owner).getBanners2().get(((SymphonyMusicModeFragment) this.owner).getBanner2Progress() - 1).applyColorFilter(((SymphonyMusicModeFragment) this.owner).getStripColor());
            ((SymphonyMusicModeFragment) this.owner).sendSymphonyState();
            return;
        }
        ArrayList<BannerItem> arrayList2 = ((SymphonyMusicModeFragment) this.owner).getBanners1();
        BannerItem bannerItem3 = arrayList2.get(i % arrayList2.size());
        Intrinsics.checkNotNullExpressionValue(bannerItem3, "list1[position % list1.size]");
        BannerItem bannerItem4 = bannerItem3;
        SymphonyMusicModeFragment.Companion.getBannerAdapter((SymphonyMusicModeFragment) this.owner).pendingItem = bannerItem4;
        ((SymphonyMusicModeFragment) this.owner).setBanner1Progress(bannerItem4.position);
        SymphonyMusicModeFragment symphonyMusicModeFragment2 = (SymphonyMusicModeFragment) this.owner;
        SeekBar seekBar2 = (SeekBar) symphonyMusicModeFragment2.requireView().findViewById(ViewIds.sb_col);
        Intrinsics.checkNotNullExpressionValue(seekBar2, "sb_col");
        symphonyMusicModeFragment2.setSeekBarEnabled(seekBar2, bannerItem4.tinted);
        // The secondary image is optional, and a null one is skipped. The item itself is always
        // recoloured below.
        ImageView secondaryImage = ((SymphonyMusicModeFragment) this.owner).getBanners1().get(((SymphonyMusicModeFragment) this.owner).getBanner1Progress() - 1).secondaryImage;
        if (secondaryImage != null) {
            secondaryImage.setColorFilter(((SymphonyMusicModeFragment) this.owner).getPointColor());
        }
        ((SymphonyMusicModeFragment) this.owner).getBanners1().get(((SymphonyMusicModeFragment) this.owner).getBanner1Progress() - 1).applyColorFilter(((SymphonyMusicModeFragment) this.owner).getColColor());
        ((SymphonyMusicModeFragment) this.owner).sendSymphonyState();
    }
}
