/*
 * Applies a bulk selection mode to every track in the picker off the main thread, changing each
 * Music object's selected flag in place, then refreshes the list on the main thread.
 */
package app.music.dialog;

import android.os.AsyncTask;

import app.control.model.Music;

import java.util.ArrayList;

public class SelectionTask extends AsyncTask<Integer, Void, ArrayList<Music>> {

    public final MusicFilePickerDialog dialog;

    public SelectionTask(MusicFilePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public ArrayList<Music> doInBackground(Integer... params) {
        ArrayList<Music> musics = dialog.musicList;
        for (int i = 0; i < musics.size(); i++) {
            Music music = musics.get(i);
            // Mode 0 flips the flag, 1 sets it and 2 clears it; any other value leaves the track
            // as it was.
            if (params[0] == 0) {
                if (music.selected) {
                    music.selected = false;
                } else {
                    music.selected = true;
                }
            } else if (params[0] == 1) {
                music.selected = true;
            } else if (params[0] == 2) {
                music.selected = false;
            }
            musics.set(i, music);
        }
        return musics;
    }

    @Override
    public void onPostExecute(ArrayList<Music> musics) {
        // The returned list is the dialog's own list, so only the refresh is needed.
        dialog.adapter.notifyDataSetChanged();
    }
}
