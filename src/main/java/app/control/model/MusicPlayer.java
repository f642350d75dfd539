/*
 * Plays Music items through one MediaPlayer, opening each track's content URI with the fragment's
 * content resolver and preparing it. State changes go out as integer codes, and the position goes
 * out as (current, duration), to a single PlayerListener. After the first successful load, a 500
 * ms timer keeps reporting progress on the main thread. VisualizerDataListener also reads the
 * fragment, the view model and volumeLevel when it picks light colours.
 */
package app.control.model;

import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.FileDescriptor;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase;
import welrerio.smartapp.device.control.viewmodels.MusicViewModel;

public class MusicPlayer {
    public interface PlayerListener {
        void onStateChanged(int state);
        void onProgress(int currentPosition, int duration);
    }

    public DeviceControlFragmentBase fragment;
    public MusicViewModel viewModel;

    /**
     * Non-null once the timer has started; startProgressTimer checks it, so only one timer ever
     * runs.
     */
    public Disposable progressSubscription;


    public MediaPlayer player;
    public Music currentTrack;

    @Nullable
    public Visualizer visualizer;

    public PlayerListener callback;

    /**
     * The last code passed to notifyState.
     */
    public int playState;

    /**
     * The last audio level that VisualizerDataListener acted on, from 0 to 255; it starts at 0.
     */
    public int volumeLevel = 0;

    public MusicPlayer(DeviceControlFragmentBase fragment, MusicViewModel viewModel) {
        this.fragment = fragment;
        this.currentTrack = null;
        this.viewModel = viewModel;

        player = new MediaPlayer();

        // Reaching the end of a track reports code 5.
        player.setOnCompletionListener(mp -> {
            notifyState(5);
        });

    }

    /**
     * The tick count is unused; each tick just forwards the position and duration in milliseconds.
     */
    public void onProgressTick(Long tick) {
        int playedPosition = player.getCurrentPosition();
        int totalDuration = player.getDuration();
        if (callback != null) {
            callback.onProgress(playedPosition, totalDuration);
        }
    }


    public void play(Music track) {
        // Asking again for the track that is already loaded, matched by URI, leaves playback
        // untouched.
        if (currentTrack != null && track != null && currentTrack.uri.equals(track.uri)) {
            return;
        }
        currentTrack = track;
        if (visualizer != null)
            visualizer.setEnabled(true);

        // Reset returns the player to idle, which setDataSource needs; code 4 is reported before
        // any load.
        player.reset();
        notifyState(4);
        // A null track stops here, leaving the player reset and currentTrack null.
        if (track == null) {
            return;
        }

        // The try-with-resources block closes the file descriptor as soon as prepare has returned.
        try (ParcelFileDescriptor parcelFileDescriptor = fragment.requireContext().getContentResolver().
                openFileDescriptor(Uri.parse(track.uri), "r")) {

            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            player.setDataSource(fileDescriptor);
            player.prepare();

            int playedPosition = player.getCurrentPosition();
            int totalDuration = player.getDuration();

            if (callback != null) {
                callback.onProgress(playedPosition, totalDuration);
            }

            startProgressTimer();
        } catch (Exception e) {
            Log.i("MusicPlayer", e.toString());
            notifyState(3);
        }
    }

    public final void notifyState(int state) {
        playState = state;
        if (callback != null) {
            callback.onStateChanged(state);
        }
    }

    public final void startProgressTimer() {
        if (progressSubscription != null) {
            return;
        }
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler scheduler = Schedulers.computation();
        // ticks every 500 ms, delivered on the main thread
        progressSubscription = Observable.interval(500L, 500L, unit, scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProgressTick);
    }

    // The names that the music screen uses for the members above.

    public MediaPlayer getMediaPlayer() { return player; }

    public void setMediaPlayer(MediaPlayer mediaPlayer) { player = mediaPlayer; }

    public void changeState(int state) { notifyState(state); }

    public Disposable getProgressDisposable() { return progressSubscription; }

    /** Loads the track without starting it; null resets the player. */
    public void setCurrentMusic(Music music) { play(music); }

    public int getState() { return playState; }

    public PlayerListener getListener() { return callback; }

    /**
     * Only one listener is held; setting another replaces it.
     */
    public void setListener(PlayerListener listener) { callback = listener; }
}
