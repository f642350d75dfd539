/*
 * Switches the controls of a SymphonyMusicModeFragment when a radio selection changes. Kind 0
 * toggles between the point and col seek bars, kind 1 toggles between the sensitive and light seek
 * bars, and kind 2 switches between two layouts, each showing one banner and its matching
 * controls. Every view is fetched fresh through requireView and findViewById on each call, and the
 * fragment fields isReady and stripMode record the current choice. Any other kind raises a
 * NullPointerException.
 */
package unnamed;

import android.view.View;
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

public final class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final Object owner;

    public RadioChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The initial values are the kind 1 defaults for a non-sensitive selection.
        int sensitiveVisibility = View.GONE;
        int lightVisibility = View.VISIBLE;
        switch (this.kind) {
            case 0:
                // Choosing rd_point shows the point bar, hides the col bar and sets isReady; every
                // other id takes the col branch below.
                if (checkedId == R.id.rd_point) {
                    // Each view lookup is checked as not null, so a layout missing one of these
                    // ids fails with a message naming that view.
                    SeekBar pointBar = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_point);
                    Intrinsics.checkNotNullExpressionValue(pointBar, "sb_point");
                    pointBar.setVisibility(View.VISIBLE);
                    SeekBar colBar = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_col);
                    Intrinsics.checkNotNullExpressionValue(colBar, "sb_col");
                    colBar.setVisibility(View.GONE);
                    ((SymphonyMusicModeFragment) this.owner).isReady = true;
                    // The point branch returns before the brightness reset, so only the col branch
                    // touches sb_light.
                    return;
                }
                // isReady is false whenever this branch shows the col bar, and true whenever the
                // branch above shows the point bar.
                SeekBar pointBar = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_point);
                Intrinsics.checkNotNullExpressionValue(pointBar, "sb_point");
                pointBar.setVisibility(View.GONE);
                SeekBar colBar = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_col);
                Intrinsics.checkNotNullExpressionValue(colBar, "sb_col");
                colBar.setVisibility(View.VISIBLE);
                ((SymphonyMusicModeFragment) this.owner).isReady = false;
                // The light bar's progress is reset from the fragment's brightness field each time
                // the col branch runs.
                SeekBar brightnessBar = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_light);
                Intrinsics.checkNotNullExpressionValue(brightnessBar, "sb_light");
                brightnessBar.setProgress(((SymphonyMusicModeFragment) this.owner).brightness);
                return;
            case 1:
                // The two bars always end with opposite visibility: rd_sensitive shows the
                // sensitive bar and hides the light bar, and any other id does the reverse.
                SeekBar sensitiveBar = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_sensitive);
                Intrinsics.checkNotNullExpressionValue(sensitiveBar, "sb_sensitive");
                if (checkedId == R.id.rd_sensitive) {
                    sensitiveVisibility = View.VISIBLE;
                }
                sensitiveBar.setVisibility(sensitiveVisibility);
                SeekBar lightBar = (SeekBar) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.sb_light);
                Intrinsics.checkNotNullExpressionValue(lightBar, "sb_light");
                // This second test repeats the first so that lightVisibility moves from its
                // VISIBLE default only for rd_sensitive.
                if (checkedId == R.id.rd_sensitive) {
                    lightVisibility = View.GONE;
                }
                lightBar.setVisibility(lightVisibility);
                return;
            case 2:
                // Mode 1 and mode 2 set the same ten views to mirrored states, except that the
                // banner hidden in each mode is made INVISIBLE rather than GONE, so it keeps its
                // space in the layout.
                if (checkedId == R.id.btn_mode_1) {
                    AutoFilingRecyclerView banner = (AutoFilingRecyclerView) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.banner);
                    Intrinsics.checkNotNullExpressionValue(banner, "banner");
                    banner.setVisibility(View.VISIBLE);
                    AutoFilingRecyclerView banner2 = (AutoFilingRecyclerView) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.banner2);
                    Intrinsics.checkNotNullExpressionValue(banner2, "banner2");
                    // banner2 is hidden with INVISIBLE, so the first banner does not shift
                    // position when the layout switches.
                    banner2.setVisibility(View.INVISIBLE);
                    RelativeLayout colorRow = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_color);
                    Intrinsics.checkNotNullExpressionValue(colorRow, "rl_color");
                    colorRow.setVisibility(View.GONE);
                    RelativeLayout lightRow = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_light);
                    Intrinsics.checkNotNullExpressionValue(lightRow, "rl_light");
                    lightRow.setVisibility(View.GONE);
                    RelativeLayout sensitiveRow = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_sensitive);
                    Intrinsics.checkNotNullExpressionValue(sensitiveRow, "rl_sensitive");
                    sensitiveRow.setVisibility(View.GONE);
                    RadioGroup group1 = (RadioGroup) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.ll_1);
                    Intrinsics.checkNotNullExpressionValue(group1, "ll_1");
                    group1.setVisibility(View.VISIBLE);
                    RadioGroup group2 = (RadioGroup) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.ll_2);
                    Intrinsics.checkNotNullExpressionValue(group2, "ll_2");
                    group2.setVisibility(View.VISIBLE);
                    FrameLayout frame1 = (FrameLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.fl_1);
                    Intrinsics.checkNotNullExpressionValue(frame1, "fl_1");
                    frame1.setVisibility(View.VISIBLE);
                    FrameLayout frame2 = (FrameLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.fl_2);
                    Intrinsics.checkNotNullExpressionValue(frame2, "fl_2");
                    frame2.setVisibility(View.VISIBLE);
                    ((SymphonyMusicModeFragment) this.owner).stripMode = false;
                } else if (checkedId == R.id.btn_mode_2) {
                    // Mode 2 shows the color, light and sensitive rows, hides both radio groups
                    // and frames, and then sets stripMode to true, while mode 1 sets it to false.
                    RelativeLayout colorRow = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_color);
                    Intrinsics.checkNotNullExpressionValue(colorRow, "rl_color");
                    colorRow.setVisibility(View.VISIBLE);
                    RelativeLayout lightRow = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_light);
                    Intrinsics.checkNotNullExpressionValue(lightRow, "rl_light");
                    lightRow.setVisibility(View.VISIBLE);
                    RelativeLayout sensitiveRow = (RelativeLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.rl_sensitive);
                    Intrinsics.checkNotNullExpressionValue(sensitiveRow, "rl_sensitive");
                    sensitiveRow.setVisibility(View.VISIBLE);
                    RadioGroup group1 = (RadioGroup) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.ll_1);
                    Intrinsics.checkNotNullExpressionValue(group1, "ll_1");
                    group1.setVisibility(View.GONE);
                    RadioGroup group2 = (RadioGroup) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.ll_2);
                    Intrinsics.checkNotNullExpressionValue(group2, "ll_2");
                    group2.setVisibility(View.GONE);
                    FrameLayout frame1 = (FrameLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.fl_1);
                    Intrinsics.checkNotNullExpressionValue(frame1, "fl_1");
                    frame1.setVisibility(View.GONE);
                    FrameLayout frame2 = (FrameLayout) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.fl_2);
                    Intrinsics.checkNotNullExpressionValue(frame2, "fl_2");
                    frame2.setVisibility(View.GONE);
                    AutoFilingRecyclerView banner = (AutoFilingRecyclerView) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.banner);
                    Intrinsics.checkNotNullExpressionValue(banner, "banner");
                    // In mode 2 the first banner is the one kept INVISIBLE, mirroring how mode 1
                    // treats banner2.
                    banner.setVisibility(View.INVISIBLE);
                    AutoFilingRecyclerView banner2 = (AutoFilingRecyclerView) ((SymphonyMusicModeFragment) this.owner).requireView().findViewById(ViewIds.banner2);
                    Intrinsics.checkNotNullExpressionValue(banner2, "banner2");
                    banner2.setVisibility(View.VISIBLE);
                    ((SymphonyMusicModeFragment) this.owner).stripMode = true;
                }
                // This runs for any checked id, including one that matches neither mode button;
                // such an id changes no views and leaves stripMode as it was, but loop mode is
                // still turned off, and the symphony state is always sent at the end.
                if (((SymphonyMusicModeFragment) this.owner).loopMode) {
                    // loopMode is read before setLoopMode clears it, so the scrollers are stopped
                    // only when loop mode was on, and a null scroller is skipped.
                    SymphonyMusicModeFragment.Companion.setLoopMode((SymphonyMusicModeFragment) this.owner, false);
                    BannerScaleHelper scroller2 = ((SymphonyMusicModeFragment) this.owner).bannerScroller2;
                    if (scroller2 != null) {
                        scroller2.stopAutoScroll();
                    }
                    BannerScaleHelper scroller = ((SymphonyMusicModeFragment) this.owner).bannerScroller;
                    if (scroller != null) {
                        scroller.stopAutoScroll();
                    }
                }
                ((SymphonyMusicModeFragment) this.owner).sendSymphonyState();
                return;
            default:
                throw null;
        }
    }
}
