/*
 * Fills the picker's list off the main thread. doInBackground loads the device's music and marks
 * as selected each track whose id matches an entry in the JSON list saved for the current user.
 * onPostExecute then swaps the scanning view for the list and shows the result.
 */
package app.music.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import app.control.model.Music;
import app.control.model.MusicLoader;
import app.server.common.AppHelper;
import app.user.UserManager;
import wifi.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class LoadMusicTask extends AsyncTask<Context, Void, ArrayList<Music>> {
    public final MusicFilePickerDialog dialog;

    public LoadMusicTask(MusicFilePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public ArrayList<Music> doInBackground(Context... params) {
        //加载本地音乐列表
        ArrayList<Music> musics = MusicLoader.loadMusicList(params[0]);
        //获取以前保指定存的音乐列表
        String key = "MusicUser=" + UserManager.getInstance().getCurrentUser().getUid();
        String json = AppHelper.getStringPref(key, null);
        // When no list is saved (null or empty string), no track is marked here.
        if (!TextUtils.isEmpty(json)) {
            //与本地音乐列表进行匹配并选中状态
            List<Music> list = GsonHelper.getInstance().fromJsonList(json, Music.class);

            for (Music music1 : musics) {
                for (Music music : list) {
                    if (music.id.equals(music1.id)) {
                        music1.selected = true;
                    }
                }

            }
        }
        return musics;
    }

    @Override
    public void onPostExecute(ArrayList<Music> musics) {
        dialog.scanLayout.setVisibility(View.GONE);
        dialog.listView.setVisibility(View.VISIBLE);
        // Appends into the same list object the adapter holds, so the adapter shows the rows
        // without being replaced.
        dialog.musicList.addAll(musics);
        dialog.adapter.notifyDataSetChanged();
    }
}
