/*
 * Plays audio files the user picks and drives a device from the sound. A MediaPlayer plays tracks
 * from playlist. When the record-audio permission is granted, a Visualizer on the player's audio
 * session feeds FFT data to FftDataCaptureListener, which reads and writes lastLevel, color,
 * pulseState and segmentGroup on this fragment. A Timer flips pulseState while Classical or Jazz
 * is selected. The playlist is kept as JSON per user, reloaded in onViewCreated and replaced
 * through the picker dialog. initPlayer must run before updateUi or any playback call, because
 * they all use mediaPlayer.
 */
package app.camera.run;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.base.BaseActivity.ConfirmCallback;
import app.control.model.Music;
import app.core.ViewIds;
import app.music.dialog.MusicFilePickerDialog;
import app.data.AppUtils;
import app.server.common.AppHelper;
import app.user.UserManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import welrerio.smartapp.R;
import welrerio.smartapp.core.device.data.BaseDevice;
import welrerio.smartapp.device.control.fragments.DeviceControlFragmentBase;
import welrerio.smartapp.device.control.view.CircleView;
import welrerio.smartapp.device.control.view.SegmentedGroup;

public class MusicPlayerFragment extends DeviceControlFragmentBase {
    /**
     * Ring color most recently chosen by the FFT listener.
     */
    public int color;
    public TextView musicNameView;
    public SegmentedGroup segmentGroup;
    public MediaPlayer mediaPlayer;
    public Visualizer visualizer;

    public CircleView visualizerView;
    public ImageView playButton;
    public ImageView stopButton;
    public Timer timer;

    /**
     * Last level, from 0 to 255, that passed the listener's change threshold of 10.
     */
    public int lastLevel;
    /**
     * Index into playlist. With an empty playlist it stays 0, which is past the end, so every use
     * first compares it with size - 1.
     */
    public int currentIndex;
    /**
     * Milliseconds saved by the stop button. When it is above 0, play resumes there; when it is 0,
     * play restarts the track through playTrack.
     */
    public int playbackPosition;

    /**
     * Decides whether initPlayer attaches a Visualizer. Without one, playback still works but no
     * FFT data reaches the device.
     */
    public boolean audioPermissionGranted = false;
    public Gson gson = new Gson();
    public ArrayList<Music> playlist;
    /**
     * Either 0 or 1. It is written from the Timer thread and read by the FFT listener.
     */
    public int pulseState;

    /**
     * Request code for RECORD_AUDIO. Request code 1 is used for the storage permission in
     * openMusicPicker.
     */
    private final static int RC_RECORD_AUDIO = 110;

    {
        final int color1 = Color.rgb(255, 0, 0);
        final int color2 = Color.rgb(0, 255, 0);
        final int color3 = Color.rgb(0, 0, 255);
        final int color4 = Color.rgb(255, 255, 0);
        final int color5 = Color.rgb(0, 255, 255);
        final int color6 = Color.rgb(255, 0, 255);
        final int color7 = Color.rgb(255, 128, 0);
        final int color8 = Color.rgb(128, 0, 255);
        final int color9 = Color.rgb(0, 255, 128);
        final int color10 = Color.rgb(255, 0, 128);
        final int color11 = Color.rgb(0, 128, 255);
        final int color12 = Color.rgb(128, 255, 0);
    }

    {
        pulseState = 0;
        playlist = new ArrayList<>();
        currentIndex = 0;
        playbackPosition = 0;
        lastLevel = 0;
    }

    /**
     * Hides the power and delay-switch items that the base class's menu contains.
     */
    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == R.id.menu_command_power) {
                menu.getItem(i).setVisible(false);
            } else if (menu.getItem(i).getItemId() == R.id.menu_command_delay_switch) {
                menu.getItem(i).setVisible(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_music, null);
    }

    /**
     * Releases the player, visualizer and timer and rewinds the index and position, so a recreated
     * view starts at the first track.
     */
    @Override
    public void onDestroyView() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (visualizer != null) {
            visualizer.release();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        currentIndex = 0;
        playbackPosition = 0;
        super.onDestroyView();
    }

    /**
     * Cancelling leaves pulseState at whatever value it last had.
     */
    public final void stopPulseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called once the record-audio permission is settled, whichever way. The Visualizer takes the
     * largest capture size and half the maximum rate, and delivers FFT data only: waveform false,
     * fft true.
     */
    public final void initPlayer() {
        mediaPlayer = new MediaPlayer();
        if (audioPermissionGranted) {
            visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            visualizer.setDataCaptureListener(new FftDataCaptureListener(this), Visualizer.getMaxCaptureRate() / 2, false, true);
        }
        // Starts a 4-second pulse whichever segment is checked.
        startPulse(4);
        updateUi();
    }

    /**
     * interval is in seconds. The first toggle runs at once and then repeats every interval * 1000
     * ms, so 4 gives 4000 ms. Any running timer is cancelled first, so only one toggles
     * pulseState.
     */
    public final void startPulse(int interval) {
        stopPulseTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                MusicPlayerFragment fragment = MusicPlayerFragment.this;
                fragment.pulseState = fragment.pulseState > 0 ? 0 : 1;
            }
        }, 0, interval * 1000);
    }

    /**
     * Replaces the playlist with the picker's result and keeps the current track if its uri is
     * still present. For example, if the playing track moves from index 2 to index 0 in the new
     * list, currentIndex becomes 0 and playback is not restarted. Otherwise the first track starts
     * from the beginning. An empty result stops the player and the visualizer.
     */
    public void onMusicListLoaded(ArrayList musicList) {
        Music music = CollectionsKt.getOrNull(playlist, currentIndex);
        String musicUri = null;
        if (music != null) musicUri = music.uri;
        playlist.clear();
        playlist.addAll(musicList);
        if (playlist.size() > 0) {
            currentIndex = -1;
            int i = 0;
            while (true) {
                if (i >= musicList.size()) {
                    break;
                } else if (((Music) musicList.get(i)).uri.equals(musicUri)) {
                    currentIndex = i;
                    break;
                } else {
                    i++;
                }
            }
            if (currentIndex < 0) {
                currentIndex = 0;
                playbackPosition = 0;
                playTrack(playlist.get(0));
            }
            // Saved under the same per-user key that onViewCreated reads back.
            AppHelper.putString("MusicUser=" + ((UserManager) AppUtils.getAccountManager()).getCurrentUser().getUid(), gson.toJson(playlist));
        } else {
            // currentIndex is left as it is, so updateUi then finds it past the empty list and
            // blanks the title.
            mediaPlayer.reset();
            if (visualizer != null) {
                visualizer.setEnabled(false);
            }
        }
        updateUi();
    }

    /**
     * Resets the player, opens the content uri read-only and prepares synchronously before
     * starting. Any exception is printed and swallowed, which leaves the player reset and silent.
     */
    public final void playTrack(Music music) {
        try {
            if (visualizer != null) {
                visualizer.setEnabled(true);
            }
            mediaPlayer.reset();
            ParcelFileDescriptor pfd = requireContext().getContentResolver().openFileDescriptor(Uri.parse(music.uri), "r");
            try {
                mediaPlayer.setDataSource(pfd.getFileDescriptor());
            } finally {
                // MediaPlayer does not need the descriptor once setDataSource returns, so it is
                // closed here even when setDataSource throws.
                pfd.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
            // When a track ends, playback moves to the next one and wraps from the last back to
            // the first.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    MusicPlayerFragment.playNext(MusicPlayerFragment.this);
                    MusicPlayerFragment.this.updateUi();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stop button stands in for pause. The title shows only while currentIndex is inside the
     * playlist; an empty list gives size - 1 = -1, so index 0 blanks it.
     */
    public final void updateUi() {
        if (mediaPlayer.isPlaying()) {
            playButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
        if (currentIndex <= playlist.size() - 1) {
            musicNameView.setText(playlist.get(currentIndex).title);
        } else {
            musicNameView.setText("");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        String title;
        String content;

        // Denied or granted, initPlayer still runs, and the flag decides only whether a Visualizer
        // is attached.
        if (requestCode == RC_RECORD_AUDIO) {
            if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) {
                audioPermissionGranted = false;
                // No rationale to show means the system will not prompt again, so the user is
                // offered the app's settings page instead.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    title = getString(R.string.permission_apply);
                    content = getString(R.string.apply_permission_message);
                    parentActivity.showConfirmDialog(title, content, new ConfirmCallback() {
                        @Override
                        public void onConfirmed(boolean confirmed) {
                            if (confirmed) {
                                // APPLICATION_DETAILS_SETTINGS needs a "package:" uri naming this
                                // app.
                                Uri uri = Uri.parse(new StringBuilder("package:").append(requireActivity().getPackageName()).toString());
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                                startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                audioPermissionGranted = true;
            }
            initPlayer();
        } else if (requestCode == 1) {
            if (results.length <= 0 || results[0] != PackageManager.PERMISSION_GRANTED) {
                title = getString(R.string.permission_apply);
                content = getString(R.string.permission_request);
                parentActivity.showConfirmDialog(title, content, new ConfirmCallback() {
                    @Override
                    public void onConfirmed(boolean confirmed) {
                        if (confirmed) {
                            Uri uri = Uri.parse(new StringBuilder("package:").append(requireActivity().getPackageName()).toString());
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
                            startActivity(intent);
                        }
                    }
                });
                return;
            }
            MusicFilePickerDialog filePickerDialog = new MusicFilePickerDialog(parentActivity, musicList -> onMusicListLoaded(musicList));
            filePickerDialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        playButton = (ImageView) view.findViewById(R.id.f_music_btnPlay);
        stopButton = (ImageView) view.findViewById(R.id.f_music_btnStop);
        ImageView nextButton = (ImageView) view.findViewById(R.id.f_music_btnNext);
        ImageView previousButton = (ImageView) view.findViewById(R.id.f_music_btnPrev);
        Button selectMusicButton = (Button) view.findViewById(R.id.f_music_btnSelectMusic);
        visualizerView = (CircleView) view.findViewById(R.id.f_music_circleView1);
        segmentGroup = (SegmentedGroup) view.findViewById(R.id.f_music_segment_Group);
        // The default is checked before the change listener is attached, so this first check does
        // not call startPulse or stopPulseTimer.
        segmentGroup.check(R.id.f_music_rdbtnClassical);
        musicNameView = (TextView) view.findViewById(R.id.f_music_tvMusicName);
        playButton.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        previousButton.setOnClickListener(clickListener);
        selectMusicButton.setOnClickListener(clickListener);
        // Classical and Jazz run the 4-second pulse. Normal and Rock stop the timer, which freezes
        // pulseState.
        segmentGroup.setOnCheckedChangeListener((radioGroup, radioButton) -> {
            switch (radioButton) {
                case ViewIds.f_music_rdbtnClassical:
                    startPulse(4);
                    break;
                case ViewIds.f_music_rdbtnJazz:
                    startPulse(4);
                    break;
                case ViewIds.f_music_rdbtnNormal:
                    stopPulseTimer();
                    break;
                case ViewIds.f_music_rdbtnRock:
                    stopPulseTimer();
                    break;
            }
        });
        // A missing or empty stored value leaves playlist empty.
        String storedPlaylist = AppHelper.getStringPref("MusicUser=" + UserManager.getInstance().getCurrentUser().getUid(), null);
        if (!TextUtils.isEmpty(storedPlaylist)) {
            ArrayList<Music> storedList = (ArrayList) gson.fromJson(storedPlaylist, new TypeToken<ArrayList<Music>>() {
            }.getType());
            playlist.clear();
            playlist.addAll(storedList);
        }
        // On an unsupported device only the overlay is shown, and initPlayer is not called from
        // here.
        if (!getMainViewModel().getSupported()) {
            requireActivity().findViewById(R.id.unSupport_view).setVisibility(View.VISIBLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.RECORD_AUDIO};
            if (parentActivity.checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, RC_RECORD_AUDIO);
            } else {
                audioPermissionGranted = true;
                initPlayer();
            }
        } else {
            audioPermissionGranted = true;
            initPlayer();
        }
        // The device of either host (the control screen or the Christmas light screen): its view model's target.
        BaseDevice device = getMainViewModel().getDeviceDataLayer().findDevice(getMainViewModel().deviceId, getMainViewModel().commandTarget);
        // Devices with this capability hide and disable the style selector, so the mode it had at
        // this point stays in effect.
        if (device != null && device.haveCapability("ChristmasDimFunction")) {
            segmentGroup.setVisibility(View.INVISIBLE);
            segmentGroup.setEnabled(false);
        }
    }

    /**
     * Storage is checked on API 23 and up. A missing grant sends request code 1, and
     * onRequestPermissionsResult opens the picker if it is granted.
     */
    public static void openMusicPicker(MusicPlayerFragment fragment) {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (fragment.parentActivity.checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(permissions, 1);
                return;
            }
        }
        MusicFilePickerDialog filePickerDialog = new MusicFilePickerDialog(fragment.parentActivity, musicList -> fragment.onMusicListLoaded(musicList));
        filePickerDialog.show();
    }

    // Squared magnitude of the first FFT bin, truncated to a byte.
    public static byte computeFftLevel(MusicPlayerFragment fragment, byte[] bytes) {
        // Null input or input of 2 bytes or fewer gives 0. The loop runs only for i = 0, reading
        // bytes[0] and bytes[1]. For example 10 and -6 give 100 + 36 = 136, which returns as -120,
        // and the listener's & 255 restores 136. Sums above 255 wrap: 20 and 20 give 800, which
        // becomes 32.
        if (bytes == null || bytes.length <= 2) {
            return 0;
        }
        int[] magnitudes = new int[1];
        for (int i = 0; i < 1; i++) {
            magnitudes[i] = (bytes[i * 2] * bytes[i * 2]) + (bytes[(i * 2) + 1] * bytes[(i * 2) + 1]);
        }
        return (byte) magnitudes[0];
    }

    public static void playNext(MusicPlayerFragment musicPlayerFragment) {
        // Wraps after the last track: with 3 tracks, index 2 goes to 0.
        musicPlayerFragment.currentIndex = musicPlayerFragment.currentIndex + 1 >= musicPlayerFragment.playlist.size() ? 0 : musicPlayerFragment.currentIndex + 1;
        musicPlayerFragment.playbackPosition = 0;
        musicPlayerFragment.playTrack(musicPlayerFragment.playlist.get(musicPlayerFragment.currentIndex));
    }

    /**
     * Play, next and previous all toast and return when currentIndex is past the playlist, which
     * is the case whenever it is empty.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view.getId() == R.id.f_music_btnPlay) {
                if (currentIndex > playlist.size() - 1) {
                    Toast.makeText(parentActivity, getString(R.string.music_select), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The visualizer is enabled again here because this path skips playTrack, which
                // normally enables it.
                if (playbackPosition > 0) {
                    mediaPlayer.seekTo(playbackPosition);
                    if (visualizer != null) {
                        visualizer.setEnabled(true);
                    }
                    mediaPlayer.start();
                } else {
                    playTrack(playlist.get(currentIndex));
                }
                updateUi();
            } else if (view.getId() == R.id.f_music_btnStop) {
                // The position is saved before pausing so the next play seeks back to it.
                playbackPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                updateUi();
            } else if (view.getId() == R.id.f_music_btnNext) {
                if (currentIndex > playlist.size() - 1) {
                    Toast.makeText(parentActivity, getString(R.string.music_select), Toast.LENGTH_SHORT).show();
                    return;
                }
                MusicPlayerFragment.playNext(MusicPlayerFragment.this);
                updateUi();
            } else if (view.getId() == R.id.f_music_btnPrev) {
                if (currentIndex > playlist.size() - 1) {
                    Toast.makeText(parentActivity, getString(R.string.music_select), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Going back from the first track wraps to the last one: index 0 of 4 becomes 3.
                currentIndex = currentIndex >= 1 ? currentIndex - 1 : playlist.size() - 1;
                playbackPosition = 0;
                playTrack(playlist.get(currentIndex));
                updateUi();
            } else if (view.getId() == R.id.f_music_btnSelectMusic) {
                MusicPlayerFragment.openMusicPicker(MusicPlayerFragment.this);
            }
        }
    };
}
