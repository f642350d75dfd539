/*
 * Shows a vertical list of music tracks with name and formatted duration, marking a track whose
 * playState is non-zero as playing in place of its number. The list in musics is changed through
 * replaceMusics or select, each of which redraws every row. Delete and row taps go to the
 * listener, if one is set.
 */
package app.colorful.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.control.function.ui.MusicListCallbacks;
import app.control.model.Music;
import app.server.common.AppHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util.text.TextHelper;

import java.util.ArrayList;
import java.util.List;

import welrerio.smartapp.R;

public class MusicListAdapter extends RecyclerView.Adapter {

    public interface OnMusicActionListener {
        void removeTrack(Music music);

        void selectTrack(Music music);
    }

    public List<Music> musics = new ArrayList();

    @Override
    public int getItemCount() {
        return musics.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        Music data = musics.get(position);
        TextView nameText = baseHolder.getView(R.id.tv_music_name);
        TextView duration = baseHolder.getView(R.id.tv_music_time);
        nameText.setText(data.name);
        duration.setText(AppHelper.formatTime(data.duration));
        // Selected state on both texts marks the playing row; its number is hidden and the play
        // mark shown instead.
        nameText.setSelected(data.playState != 0);
        duration.setSelected(data.playState != 0);
        int index = position + 1;
        // Numbers are padded to two digits: position 0 shows 01, position 9 shows 10.
        if (index >= 10) {
            baseHolder.setText(R.id.tv_musci_index, "" + index);
        } else {
            baseHolder.setText(R.id.tv_musci_index, "0" + index);
        }
        baseHolder.setVisible(R.id.tv_musci_index, data.playState == 0);
        baseHolder.setVisible(R.id.mark_play, data.playState != 0);
        // The assigned listener is told when the delete button or the row is clicked.
        baseHolder.getView(R.id.iv_music_delect).setOnClickListener(v -> {
            if (listener != null) {
                listener.removeTrack(data);
            }
        });
        baseHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.selectTrack(data);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = TextHelper.inflateView(parent, R.layout.list_dialog_item_music, parent, false);
        return new BaseViewHolder(view);
    }

    public void select(Music music) {
        // A track not in the list changes nothing, yet every row is still redrawn.
        if (musics.contains(music)) {
            Music previous = null;
            for (Music m : musics) {
                // Only the first track found with playState above 0 is reset to 0 before the given
                // track is marked 1.
                if (m.playState > 0) {
                    previous = m;
                    break;
                }
            }
            if (previous != null) {
                previous.playState = 0;
            }
            music.playState = 1;
        }
        notifyDataSetChanged();
    }

    public void replaceMusics(List<Music> musics) {
        // The tracks are copied into the adapter's own list, so adding to or removing from the
        // passed list later does not show here.
        this.musics.clear();
        this.musics.addAll(musics);
        notifyDataSetChanged();
    }

    public OnMusicActionListener listener;
}
