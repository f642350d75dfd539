package welrerio.smartapp.device.control.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;

import app.camera.run.LampOnTheLan;
import app.camera.run.MicCorrectionFragment;
import app.camera.run.MusicPlayerFragment;
import welrerio.smartapp.R;
import welrerio.smartapp.device.control.DeviceControlMainActivity;
import welrerio.smartapp.device.control.service.RecordService;
import welrerio.smartapp.device.control.service.RecordServiceTest;

/**
 * Music, a song from the phone: "Desk lamp" is a Wi-Fi dimming controller (0x41) that
 * stands in on the LAN; its control screen's music tab (MusicPlayerFragment) picks a song from the
 * phone's media store, plays it, and the light follows the song's spectrum; its mic tab
 * (MicCorrectionFragment) follows the phone's microphone. The song is a WAV that the test
 * writes; the media store holding it is a provider under MediaStore's authority.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicPlayerFragmentTest.ShadowVisualizerRange.class)
public class MusicPlayerFragmentTest {
    /** Robolectric's Visualizer has no capture sizes or rate (native statics): a phone's, 128..1024 and 20 Hz. */
    @Implements(Visualizer.class)
    public static class ShadowVisualizerRange extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    static final int RATE = 8000, SECONDS = 2;
    static File song;
    RecordService recorder;

    /** The phone's media store: one song, "Night drive", whose file is the WAV the test wrote. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> columns = List.of(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.SIZE,
                    MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DISPLAY_NAME);
            Object[] values = {7, "Night drive", "<unknown>", "Demo", song.length(), SECONDS * 1000, "night_drive.wav"};
            MatrixCursor rows = new MatrixCursor(projection != null ? projection : columns.toArray(new String[0]));
            rows.addRow(Arrays.stream(rows.getColumnNames()).map(c -> values[columns.indexOf(c)]).toArray());
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            if (!uri.getLastPathSegment().equals("7")) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(song, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "audio/wav";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * An 8-bit mono WAV, two seconds: a tone at half the sampling rate (samples +a, -a, ...) over a
     * constant offset.
     */
    static File writeSong(int amplitude, int offset) throws Exception {
        File file = File.createTempFile("night_drive", ".wav");
        file.deleteOnExit();
        int samples = RATE * SECONDS;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE).putShort((short) 1).putShort((short) 8);
        wav.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) wav.put((byte) (128 + offset + (i % 2 == 0 ? amplitude : -amplitude)));
        Files.write(file.toPath(), wav.array());
        return file;
    }

    /**
     * What the visualizer computes from the playing song, as Android's does: bin 0 (DC) and the bin
     * at half the rate, real parts, of the first frames of 8-bit samples (centred on 128).
     */
    static int fft(byte[] out) {
        byte[] frame = new byte[out.length];
        firstSamples(frame);
        long dc = 0, nyquist = 0;
        for (int i = 0; i < frame.length; i++) {
            int s = (frame[i] & 0xFF) - 128;
            dc += s;
            nyquist += i % 2 == 0 ? s : -s;
        }
        out[0] = (byte) (dc / frame.length);
        out[1] = (byte) (nyquist / frame.length);
        return 0;
    }

    /** The song's first 8-bit samples, as many as out holds (after its 44-byte header). */
    static void firstSamples(byte[] out) {
        try (RandomAccessFile in = new RandomAccessFile(song, "r")) {
            in.seek(44);
            in.readFully(out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @BeforeClass
    public static void startStandIns() throws Exception {
        LampOnTheLan.start("ACCF23A1B2C4", 0x41);
    }

    @AfterClass
    public static void stopStandIns() {
        LampOnTheLan.stop();
    }

    @Before
    public void signInWithADimmingLamp() throws Exception {
        LampOnTheLan.signIn();
        phoneHoldsTheSong();
    }

    @After
    public void microphoneOff() {
        if (recorder != null) recorder.onUnbind(new Intent());
        ShadowAudioRecord.clearSource();
    }

    /** The phone's media store holds "Night drive" (a tone of 13), and the app may read it. */
    static void phoneHoldsTheSong() throws Exception {
        song = writeSong(13, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProviderInfo mediaStore = new ProviderInfo();
        mediaStore.authority = MediaStore.AUTHORITY;
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.buildContentProvider(MediaStoreStandIn.class).create(mediaStore).get());
        // The player knows the song's length from its file (8-bit mono: one byte a sample).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) ((song.length() - 44) * 1000 / RATE), 0));
    }

    /**
     * What the user does on the control screen: the music tab, "Night drive" picked from the media
     * store (all ticked, confirmed); the song plays, and the visualizer reports its spectrum.
     */
    static MusicPlayerFragment playTheSong() throws Exception {
        DeviceControlMainActivity screen = LampOnTheLan.openControlScreen();
        MusicPlayerFragment music = LampOnTheLan.selectTab(screen, R.string.tab_music, MusicPlayerFragment.class);
        assertNotNull("the visualizer needs the microphone permission", music.visualizer);

        music.requireView().findViewById(R.id.f_music_btnSelectMusic).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        android.widget.ListView list = picker.findViewById(R.id.dialog_music_list_lstView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        picker.findViewById(R.id.dialog_music__list_checkBoxAll).performClick();
        waitFor(() -> ((app.control.model.Music) list.getAdapter().getItem(0)).selected);
        picker.findViewById(R.id.dialog_music_list_Confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(music.visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] out) {
                return fft(out);
            }
        });
        return music;
    }

    /**
     * Music, a song from the phone: the music tab picks "Night drive" from the media store, plays
     * it, and the level of its spectrum that the visualizer reports drives the light: the WAV's tone
     * (a level of 13² = 169 of 255) sets the dimmer to 169/255 of full.
     */
    @Test
    public void aSongPickedOnTheMusicTabPlaysAndTheLightFollowsIt() throws Exception {
        MusicPlayerFragment music = playTheSong();
        assertTrue(music.mediaPlayer.isPlaying());
        assertEquals("Night drive", music.musicNameView.getText().toString());
        assertEquals(View.VISIBLE, music.stopButton.getVisibility());

        shadowOf(music.visualizer).triggerDataCapture();
        assertEquals(169, music.lastLevel);
        waitFor(() -> LampOnTheLan.sent(0x31, 169, 0, 0, 0, 0x0F)); // the dimmer's level: 31 L 00 00 00 0F 0F
    }

    /** How many dimmer frames (31 L ...) of this level the light got. */
    static long dimmerFrames(int level) {
        synchronized (LampOnTheLan.light) {
            return LampOnTheLan.light.received.stream().filter(f -> (f[0] & 0xFF) == 0x31 && (f[1] & 0xFF) == level).count();
        }
    }

    /**
     * Rules of the level: a quiet song (6² = 36, under 100) keeps the light at the Classical floor
     * of 0.2 (51 of 255); a level that changes by less than 10 (6² + 2² = 40) sends nothing, one that
     * changes by 10 or more (7² = 49) sends again.
     */
    @Test
    public void quietMusicKeepsTheFloorAndOnlyChangesOfTenOrMoreAreSent() throws Exception {
        song = writeSong(6, 0);
        MusicPlayerFragment music = playTheSong();
        shadowOf(music.visualizer).triggerDataCapture();
        waitFor(() -> dimmerFrames(51) == 1);

        song = writeSong(6, 2);
        shadowOf(music.visualizer).triggerDataCapture();
        assertEquals(36, music.lastLevel);
        song = writeSong(7, 0);
        shadowOf(music.visualizer).triggerDataCapture();
        assertEquals(49, music.lastLevel);
        waitFor(() -> dimmerFrames(51) == 2);
    }

    /**
     * The microphone tab (MicCorrectionFragment): the phone's microphone hears music, loud and
     * quiet by turns; the level that it hears goes to the light's dimmer, 0 on a quiet turn and full
     * on a loud one.
     */
    @Test
    public void theMicTabSendsThePhonesMicrophoneLevelToTheLight() throws Exception {
        boolean[] loud = {false};
        ShadowAudioRecord.setSource(RecordServiceTest.tone(() -> (loud[0] = !loud[0]) ? 20000 : 300));
        // Android hands the app's own recording service to a bind; Robolectric needs to be told which.
        recorder = Robolectric.buildService(RecordService.class).create().get();
        Intent record = new Intent(RuntimeEnvironment.getApplication(), RecordService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(record,
                record.getComponent(), recorder.onBind(record));
        LampOnTheLan.selectTab(LampOnTheLan.openControlScreen(), R.string.tab_mic, MicCorrectionFragment.class);
        waitFor(() -> LampOnTheLan.sent(0x31, 0, 0, 0, 0, 0x0F)); // a quiet turn: the dimmer at 0
        synchronized (LampOnTheLan.light) {
            LampOnTheLan.light.received.clear();
        }
        waitFor(() -> LampOnTheLan.sent(0x31, 0xFF, 0, 0, 0, 0x0F)); // then a loud one: full
    }
}
