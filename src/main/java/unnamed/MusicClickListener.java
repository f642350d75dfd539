/*
 * Handles the controls of a music screen, with kinds 0 to 6 each bound to one action on the
 * MusicFragment held in owner, mostly carried out through its MusicViewModel. The actions cover
 * play mode, the style list, play and pause, stepping through tracks, local music and the music
 * list. Any other kind raises a NullPointerException.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.control.model.Music;
import app.control.model.MusicPlayer;
import app.ui.image.OneShot;
import welrerio.smartapp.device.control.bean.MusicStyle;
import welrerio.smartapp.device.control.fragments.MusicFragment;
import welrerio.smartapp.device.control.viewmodels.MusicViewModel;

public final class MusicClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public MusicClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Music music;
        switch (this.kind) {
            case 0:
                ((MusicFragment) this.owner).getViewModel().switchPlayMode();
                return;
            case 1:
                // Kind 1 asks the data layer about command support for the current device and
                // target on every click, so the offered styles follow the latest answer.
                MusicViewModel viewModel = ((MusicFragment) this.owner).getViewModel();
                boolean supportsUnite = viewModel.getDataLayer().supportsCommand(viewModel.getDeviceId(), viewModel.commandTarget, "UniteCommand");
                MusicStyle[] styles = MusicStyle.values();
                ArrayList styleList = new ArrayList<>();
                // Device styles when the target supports the unite command, the other styles otherwise
                for (MusicStyle style : styles) {
                    boolean deviceMusicStyle = style.isDeviceMusicStyle();
                    if (!supportsUnite) {
                        deviceMusicStyle = !deviceMusicStyle;
                    }
                    if (deviceMusicStyle) {
                        styleList.add(style);
                    }
                }
                viewModel.getStylesState().setValue(new OneShot<>(styleList));
                return;
            case 2:
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // An unselected view starts playback; a selected one pauses the player.
                if (!view.isSelected()) {
                    ((MusicFragment) this.owner).startPlayback();
                } else {
                    MusicPlayer musicPlayer = ((MusicFragment) this.owner).getMusicPlayer();
                    musicPlayer.player.pause();
                    // notifyState(2) runs only when the player reports it is not playing after the
                    // pause call.
                    if (!musicPlayer.player.isPlaying()) {
                        musicPlayer.notifyState(2);
                    }
                }
                return;
            // Cases 3 and 4 both set needsStyleReset before the track changes.
            case 3:
                ((MusicFragment) this.owner).getViewModel().needsStyleReset = true;
                ((MusicFragment) this.owner).getViewModel().playNextMusic();
                return;
            case 4:
                ((MusicFragment) this.owner).getViewModel().needsStyleReset = true;
                MusicViewModel viewModel2 = ((MusicFragment) this.owner).getViewModel();
                ArrayList list = (ArrayList) viewModel2.getMusicList().getValue();
                // A null or empty music list leaves the current track unchanged.
                if (list != null && !list.isEmpty()) {
                    // indexOf returns -1 when the current music is not in the list.
                    int currentIndex = CollectionsKt.indexOf(list, viewModel2.getCurrentMusic().getValue());
                    Music nextMusic = viewModel2.getNextMusic();
                    if (nextMusic != null) {
                        music = nextMusic;
                    } else {
                        // Without a queued next track, this steps back one place and wraps around:
                        // in a list of 4, index 0 picks index 3 and index 2 picks index 1, while a
                        // single-item list always gives that item.
                        music = (currentIndex == 0 || list.size() == 1) ? (Music) list.get(list.size() - 1) : (Music) list.get(currentIndex - 1);
                    }
                    viewModel2.getCurrentMusic().setValue(music);
                    return;
                }
                return;
            case 5:
                ((MusicFragment) this.owner).pickLocalMusic();
                return;
            case 6:
                ((MusicFragment) this.owner).showMusicList();
                return;
            default:
                throw null;
        }
    }
}
