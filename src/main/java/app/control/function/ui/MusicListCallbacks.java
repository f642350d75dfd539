/*
 * Handles row actions from the music list adapter in the bottom sheet by writing to the sheet's
 * MusicViewModel. Removing a track edits the current list value and sets it back. Selecting a
 * track sets needsStyleReset and makes the track the current music.
 */
package app.control.function.ui;

import app.colorful.adapter.MusicListAdapter;
import app.control.model.Music;

import java.util.ArrayList;

import welrerio.smartapp.device.control.base.ui.MusicListBottomSheetFragment;
import welrerio.smartapp.device.control.viewmodels.MusicViewModel;

public class MusicListCallbacks implements MusicListAdapter.OnMusicActionListener {
    public final MusicListBottomSheetFragment fragment;

    public MusicListCallbacks(MusicListBottomSheetFragment bottomSheetFragment) {
        fragment = bottomSheetFragment;
    }

    @Override
    public void removeTrack(Music music) {
        ArrayList<Music> list = fragment.viewModel.getMusicList().getValue();
        // remove drops the first element that equals music and leaves the list unchanged if none
        // does. The list is then set back through setMusicList.
        list.remove(music);
        fragment.viewModel.setMusicList(list);
    }

    @Override
    public void selectTrack(Music music) {
        MusicViewModel viewModel = fragment.viewModel;
        // The flag is set before the current music changes, so it is already true when the new
        // value is set.
        viewModel.needsStyleReset = true;
        viewModel.getCurrentMusic().setValue(music);
    }
}
