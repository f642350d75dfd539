package unnamed;

import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

import app.core.ViewIds;
import app.camera.run.SymphonyMusicModeFragment;
import d.a.a.a.s0.j.banner.BannerScaleHelper;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.view.SymphonyView.AutoFilingRecyclerView.AutoFilingRecyclerView;

/**
 * Radio handler for SymphonyMusicModeFragment. Kind 0 switches between the point and column seek
 * bars, kind 1 between sensitivity and brightness, and kind 2 between the two display modes.
 */
public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public RadioChangeListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // These are View visibility values: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE. The
        // initial values are the kind 1 defaults for a non-sensitive selection.
        int i2 = 8;
        int i3 = 0;
        switch (this.kind) {
            case 0:
                // rd_point shows sb_point and sets isReady. Any other checked id shows sb_col and
                // clears isReady.
                if (i == R.id.rd_point) {
                    SeekBar seekBar = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_point);
                    Intrinsics.checkNotNullExpressionValue(seekBar, "sb_point");
                    seekBar.setVisibility(0);
                    SeekBar seekBar2 = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_col);
                    Intrinsics.checkNotNullExpressionValue(seekBar2, "sb_col");
                    seekBar2.setVisibility(8);
                    ((SymphonyMusicModeFragment) this.owner).isReady = true;
                    return;
                }
                SeekBar seekBar3 = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_point);
                Intrinsics.checkNotNullExpressionValue(seekBar3, "sb_point");
                seekBar3.setVisibility(8);
                SeekBar seekBar4 = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_col);
                Intrinsics.checkNotNullExpressionValue(seekBar4, "sb_col");
                seekBar4.setVisibility(0);
                ((SymphonyMusicModeFragment) this.owner).isReady = false;
                SeekBar seekBar5 = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_light);
                Intrinsics.checkNotNullExpressionValue(seekBar5, "sb_light");
                // Returning to the column view puts the light seek bar back to the stored
                // brightness.
                seekBar5.setProgress(((SymphonyMusicModeFragment) this.owner).brightness);
                return;
            case 1:
                SeekBar seekBar6 = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_sensitive);
                Intrinsics.checkNotNullExpressionValue(seekBar6, "sb_sensitive");
                // sb_sensitive and sb_light are shown one at a time. rd_sensitive shows the first,
                // and any other id shows the second.
                if (i == R.id.rd_sensitive) {
                    i2 = 0;
                }
                seekBar6.setVisibility(i2);
                SeekBar seekBar7 = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_light);
                Intrinsics.checkNotNullExpressionValue(seekBar7, "sb_light");
                if (i == R.id.rd_sensitive) {
                    i3 = 8;
                }
                seekBar7.setVisibility(i3);
                return;
            case 2:
                // Mode 1 shows the first banner with its radio groups and frames, hides the three
                // setting rows, and clears stripMode.
                if (i == R.id.btn_mode_1) {
                    AutoFilingRecyclerView autoFilingRecyclerView = (AutoFilingRecyclerView) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.banner);
                    Intrinsics.checkNotNullExpressionValue(autoFilingRecyclerView, "banner");
                    autoFilingRecyclerView.setVisibility(0);
                    AutoFilingRecyclerView autoFilingRecyclerView2 = (AutoFilingRecyclerView) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.banner2);
                    Intrinsics.checkNotNullExpressionValue(autoFilingRecyclerView2, "banner2");
                    // The hidden banner is set INVISIBLE rather than GONE, so it still takes up
                    // its layout space.
                    autoFilingRecyclerView2.setVisibility(4);
                    RelativeLayout relativeLayout = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_color);
                    Intrinsics.checkNotNullExpressionValue(relativeLayout, "rl_color");
                    relativeLayout.setVisibility(8);
                    RelativeLayout relativeLayout2 = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_light);
                    Intrinsics.checkNotNullExpressionValue(relativeLayout2, "rl_light");
                    relativeLayout2.setVisibility(8);
                    RelativeLayout relativeLayout3 = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_sensitive);
                    Intrinsics.checkNotNullExpressionValue(relativeLayout3, "rl_sensitive");
                    relativeLayout3.setVisibility(8);
                    RadioGroup radioGroup2 = (RadioGroup) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.ll_1);
                    Intrinsics.checkNotNullExpressionValue(radioGroup2, "ll_1");
                    radioGroup2.setVisibility(0);
                    RadioGroup radioGroup3 = (RadioGroup) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.ll_2);
                    Intrinsics.checkNotNullExpressionValue(radioGroup3, "ll_2");
                    radioGroup3.setVisibility(0);
                    FrameLayout frameLayout = (FrameLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.fl_1);
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "fl_1");
                    frameLayout.setVisibility(0);
                    FrameLayout frameLayout2 = (FrameLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.fl_2);
                    Intrinsics.checkNotNullExpressionValue(frameLayout2, "fl_2");
                    frameLayout2.setVisibility(0);
                    ((SymphonyMusicModeFragment) this.owner).stripMode = false;
                } else if (i == R.id.btn_mode_2) {
                    // Mode 2 is the inverse layout: setting rows shown, radio groups and frames
                    // gone, the second banner shown, and stripMode set.
                    RelativeLayout relativeLayout4 = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_color);
                    Intrinsics.checkNotNullExpressionValue(relativeLayout4, "rl_color");
                    relativeLayout4.setVisibility(0);
                    RelativeLayout relativeLayout5 = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_light);
                    Intrinsics.checkNotNullExpressionValue(relativeLayout5, "rl_light");
                    relativeLayout5.setVisibility(0);
                    RelativeLayout relativeLayout6 = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_sensitive);
                    Intrinsics.checkNotNullExpressionValue(relativeLayout6, "rl_sensitive");
                    relativeLayout6.setVisibility(0);
                    RadioGroup radioGroup4 = (RadioGroup) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.ll_1);
                    Intrinsics.checkNotNullExpressionValue(radioGroup4, "ll_1");
                    radioGroup4.setVisibility(8);
                    RadioGroup radioGroup5 = (RadioGroup) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.ll_2);
                    Intrinsics.checkNotNullExpressionValue(radioGroup5, "ll_2");
                    radioGroup5.setVisibility(8);
                    FrameLayout frameLayout3 = (FrameLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.fl_1);
                    Intrinsics.checkNotNullExpressionValue(frameLayout3, "fl_1");
                    frameLayout3.setVisibility(8);
                    FrameLayout frameLayout4 = (FrameLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.fl_2);
                    Intrinsics.checkNotNullExpressionValue(frameLayout4, "fl_2");
                    frameLayout4.setVisibility(8);
                    AutoFilingRecyclerView autoFilingRecyclerView3 = (AutoFilingRecyclerView) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.banner);
                    Intrinsics.checkNotNullExpressionValue(autoFilingRecyclerView3, "banner");
                    autoFilingRecyclerView3.setVisibility(4);
                    AutoFilingRecyclerView autoFilingRecyclerView4 = (AutoFilingRecyclerView) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.banner2);
                    Intrinsics.checkNotNullExpressionValue(autoFilingRecyclerView4, "banner2");
                    autoFilingRecyclerView4.setVisibility(0);
                    ((SymphonyMusicModeFragment) this.owner).stripMode = true;
                }
                // Any checked id, including one matching neither button, turns loop mode off and
                // stops auto-scroll on both banners. A null scroller is skipped.
                if (((SymphonyMusicModeFragment) this.owner).loopMode) {
                    SymphonyMusicModeFragment.Companion.setLoopMode((SymphonyMusicModeFragment) this.owner, false);
                    BannerScaleHelper bannerScaleHelper = ((SymphonyMusicModeFragment) this.owner).bannerScroller2;
                    if (bannerScaleHelper != null) {
                        bannerScaleHelper.stopAutoScroll();
                    }
                    BannerScaleHelper bannerScaleHelper2 = ((SymphonyMusicModeFragment) this.owner).bannerScroller;
                    if (bannerScaleHelper2 != null) {
                        bannerScaleHelper2.stopAutoScroll();
                    }
                }
                ((SymphonyMusicModeFragment) this.owner).sendSymphonyState();
                return;
            default:
                throw null;
        }
    }
}
