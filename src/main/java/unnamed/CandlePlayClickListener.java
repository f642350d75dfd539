/*
 * Handles clicks for a SymphonyMusicModeFragment, and the id picks the action. Ids 0 and 3 pass
 * false or true to the companion's updateAppMic. Id 1 toggles the app microphone state, and id 2
 * toggles loop mode and then starts or stops auto-scroll on one of two banner scrollers. For id 1
 * the new mic state sets the play/stop icon, is sent through sendSymphonyState and decides whether
 * recording is enabled.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import app.core.ViewIds;
import app.camera.run.SymphonyMusicModeFragment;
import d.a.a.a.s0.j.banner.BannerScaleHelper;

import welrerio.smartapp.R;

public final class CandlePlayClickListener implements View.OnClickListener {
    public final int id;
    public final Object owner;

    public CandlePlayClickListener(int id, Object owner) {
        this.id = id;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BannerScaleHelper bannerScaleHelper;
        // Recording is enabled only when the mic is both available and on after the toggle; for
        // example, available but just switched off gives false.
        boolean recordingEnabled = false;
        if (this.id == 0) {
            SymphonyMusicModeFragment.Companion.updateAppMic((SymphonyMusicModeFragment) this.owner, false);
        } else if (this.id == 1) {
            SymphonyMusicModeFragment symphonyMusicModeFragment = (SymphonyMusicModeFragment) this.owner;
            // The toggle runs first, so the icon, the state that is sent and the recording flag
            // below all read the new value.
            symphonyMusicModeFragment.setAppMicOn(!symphonyMusicModeFragment.getAppMicOn());
            ImageView imageView = (ImageView) symphonyMusicModeFragment.requireView().findViewById(ViewIds.iv_play);
            imageView.setImageResource(((SymphonyMusicModeFragment) this.owner).getAppMicOn() ? R.drawable.stop : R.drawable.play);
            ((SymphonyMusicModeFragment) this.owner).sendSymphonyState();
            SymphonyMusicModeFragment symphonyMusicModeFragment2 = (SymphonyMusicModeFragment) this.owner;
            if (symphonyMusicModeFragment2.getAppMicAvailable() && symphonyMusicModeFragment2.getAppMicOn()) {
                recordingEnabled = true;
            }
            symphonyMusicModeFragment2.setRecordingEnabled(recordingEnabled);
        } else if (this.id == 2) {
            SymphonyMusicModeFragment symphonyMusicModeFragment3 = (SymphonyMusicModeFragment) this.owner;
            // loopMode is read again after setLoopMode, so the branch below acts on the toggled
            // value: true starts auto-scroll and false stops it.
            SymphonyMusicModeFragment.Companion.setLoopMode(symphonyMusicModeFragment3, !symphonyMusicModeFragment3.loopMode);
            SymphonyMusicModeFragment symphonyMusicModeFragment4 = (SymphonyMusicModeFragment) this.owner;
            if (symphonyMusicModeFragment4.loopMode) {
                // stripMode picks bannerScroller2 over bannerScroller; if the chosen scroller is
                // null the click ends with no scroll change.
                if (symphonyMusicModeFragment4.stripMode) {
                    bannerScaleHelper = symphonyMusicModeFragment4.bannerScroller2;
                    if (bannerScaleHelper == null) {
                        return;
                    }
                } else {
                    bannerScaleHelper = symphonyMusicModeFragment4.bannerScroller;
                    if (bannerScaleHelper == null) {
                        return;
                    }
                }
                bannerScaleHelper.startAutoScroll();
                return;
            }
            if (symphonyMusicModeFragment4.stripMode) {
                bannerScaleHelper = symphonyMusicModeFragment4.bannerScroller2;
                if (bannerScaleHelper == null) {
                    return;
                }
            } else {
                bannerScaleHelper = symphonyMusicModeFragment4.bannerScroller;
                if (bannerScaleHelper == null) {
                    return;
                }
            }
            bannerScaleHelper.stopAutoScroll();
        } else if (this.id == 3) {
            SymphonyMusicModeFragment.Companion.updateAppMic((SymphonyMusicModeFragment) this.owner, true);
        } else {
            // Any id other than 0 to 3 throws a NullPointerException here.
            throw null;
        }
    }
}
