package welrerio.smartapp.device.control.fragments;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static welrerio.smartapp.SignedInHome.clickRow;
import static welrerio.smartapp.SignedInHome.slide;
import static welrerio.smartapp.SignedInHome.tap;
import static welrerio.smartapp.SignedInHome.waitFor;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVisualizer;

import app.camera.run.LampOnTheLan;
import app.control.function.ui.MicColorDialog;
import app.control.function.ui.RgbSelectorDialog;
import app.control.model.MusicColor;
import app.core.ViewIds;
import app.data.AppPrefs;
import app.data.ServiceLocator;
import app.databinding.DoubleMicFragmentBinding;
import app.server.common.AppHelper;
import app.user.UserManager;
import com.google.gson.JsonObject;
import welrerio.smartapp.R;
import welrerio.smartapp.SignedInHome;
import welrerio.smartapp.core.CommandTarget;
import welrerio.smartapp.device.control.viewmodels.DoubleMicViewModel;
import wifi.util.ColorUtils;

/**
 * The music tab of "Desk lamp", a Wi-Fi RGB controller (0x08, one with a microphone, on
 * firmware 2 or more) that stands in on the LAN (MusicFragment): a song from the phone's media store
 * (MusicPlayerFragmentTest's) plays, and the light takes the colours of the user's list at the level
 * of the song. Also its mic tab (FragmentDoubleMic).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicPlayerFragmentTest.ShadowVisualizerRange.class)
public class MusicFragmentTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        LampOnTheLan.start("ACCF23A1B2C6", 0x08);
    }

    @AfterClass
    public static void stopStandIns() {
        LampOnTheLan.stop();
    }

    @Before
    public void signInWithAnRgbLamp() throws Exception {
        LampOnTheLan.signIn();
        MusicPlayerFragmentTest.phoneHoldsTheSong();
    }

    /**
     * Music on an RGB lamp: the user's colour list holds orange alone; a tap on its piece opens
     * the colour sheet, whose Confirm puts the sheet's colour (white at the sheet's brightness) in
     * its place; "Night drive" picked on the music tab plays, and at the level of its waveform
     * (8-bit samples, as the visualizer gives them) the light takes that colour of that brightness.
     */
    @Test
    public void theLightTakesTheColourThatTheMusicTabPicks() throws Exception {
        AppHelper.putString("SAVE_MUSICCOLOR_LIST" + UserManager.getInstance().getCurrentUser().getUid(), "[{red:255,green:165,blue:0}]");
        MusicFragment music = LampOnTheLan.selectTab(LampOnTheLan.openControlScreen(), R.string.tab_music, MusicFragment.class);
        RecyclerView pieces = music.requireView().findViewById(R.id.recyclerView);
        waitFor(() -> pieces.getChildCount() == 2); // orange and the add piece
        tap(pieces.getChildAt(0).findViewById(R.id.imageView));
        RgbSelectorDialog sheet = (RgbSelectorDialog) music.getParentFragmentManager().findFragmentByTag(RgbSelectorDialog.class.getName());
        tap(sheet.requireView().findViewById(R.id.pop_mode_seletor_rgb_btnConfirm));
        waitFor(() -> ((MusicColor) music.getMusicAdapter().getCurrentList().get(0)).blue > 0);
        int picked = ((MusicColor) music.getMusicAdapter().getCurrentList().get(0)).toColor();
        assertEquals(Color.red(picked), Color.blue(picked));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the tab's next colour tick takes it
        tap(music.requireView().findViewById(ViewIds.btn_add_music));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView songs = picker.getListView();
        songs.performItemClick(songs.getAdapter().getView(0, null, songs), 0, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> music.getMusicPlayer().visualizer != null && music.getMusicPlayer().getMediaPlayer().isPlaying());

        shadowOf(music.getMusicPlayer().visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] out) {
                MusicPlayerFragmentTest.firstSamples(out);
                return 0;
            }
        });
        shadowOf(music.getMusicPlayer().visualizer).triggerDataCapture();
        int shown = ColorUtils.withValue(picked, music.getMusicPlayer().volumeLevel / 255f);
        waitFor(() -> LampOnTheLan.sent(0x41, Color.red(shown), Color.green(shown), Color.blue(shown)));
    }

    /**
     * First use in single cycle: the user's list holds "Night drive" and no last song is kept; Next
     * plays the list's first song (MusicViewModel: the index was -1, and the tab crashed).
     */
    @Test
    public void nextInSingleCycleWithNoLastSongPlaysTheFirst() throws Exception {
        String uid = UserManager.getInstance().getCurrentUser().getUid();
        AppHelper.putString("MusicUser=" + uid, "[{id:'1',name:'Night drive',uri:'" + android.net.Uri.fromFile(MusicPlayerFragmentTest.song) + "'}]");
        AppHelper.putInt("SAVE_MUSIC_PLAY_MODEL" + uid, 3);
        MusicFragment music = LampOnTheLan.selectTab(LampOnTheLan.openControlScreen(), R.string.tab_music, MusicFragment.class);
        waitFor(() -> music.getViewModel().getMusicList().getValue() != null);
        tap(music.requireView().findViewById(ViewIds.btn_music_next));
        assertEquals("Night drive", ((android.widget.TextView) music.requireView().findViewById(ViewIds.music_name)).getText().toString());
    }

    /** The mic tab's app colours are each account's own: ann's saved list is hers, bob signed in after her starts from the defaults. */
    @Test
    public void eachAccountKeepsItsOwnAppMicColours() {
        AppPrefs.putString(UserManager.getInstance().getCurrentUser().getUid() + "MIC_COLOR_LIST_KEY", "[{red:0,green:255,blue:0}]");
        assertEquals(Color.GREEN, new DoubleMicViewModel(LampOnTheLan.LAMP, CommandTarget.Device, ServiceLocator.getDeviceDataLayer()).getAppColorList().get(0).toColor());
        synchronized (LampOnTheLan.cloud) { // bob signs in next on the same phone
            JsonObject bob = LampOnTheLan.cloud.accounts.get(SignedInHome.EMAIL).deepCopy();
            bob.addProperty("uid", 78);
            bob.addProperty("username", "bob@example.com");
            LampOnTheLan.cloud.accounts.put("bob@example.com", bob);
        }
        AppHelper.getUserRepository().loginWithPassword("bob@example.com", SignedInHome.PASSWORD);
        assertEquals(Color.RED, new DoubleMicViewModel(LampOnTheLan.LAMP, CommandTarget.Device, ServiceLocator.getDeviceDataLayer()).getAppColorList().get(0).toColor());
    }

    /**
     * The two-microphone tab: it opens on the lamp and shows the sensitivity that the light's
     * microphone keeps (30, off); a tap on the mic on/off image switches the light's microphone on,
     * and the bar set to 80 by a finger sets its sensitivity. The Colour button opens the sheet with
     * the light's 20 colours (the second green); a tap on the first puts the bar's hue (green) there, and
     * Confirm has the light keep the new colours. The mode label shows the light's mode, and a mode
     * picked from its list is kept by the light.
     */
    @Test
    public void theMicTabReadsAndSetsTheLightsMicrophone() throws Exception {
        LampOnTheLan.light.micSensitivity = 30;
        LampOnTheLan.light.micColors[4] = (byte) 255;
        LampOnTheLan.light.micMode = 2;
        FragmentDoubleMic mic = LampOnTheLan.selectTab(LampOnTheLan.openControlScreen(), R.string.tab_mic, FragmentDoubleMic.class);
        DoubleMicFragmentBinding tab = DataBindingUtil.getBinding(mic.requireView());
        waitFor(() -> tab.volumeSeekBar.getProgress() == 30);
        assertEquals(mic.getString(R.string.txt_transition), tab.appMicLabel.getText().toString());
        tap(tab.appMicLabel);
        clickRow(mic.getChildFragmentManager().findFragmentByTag("BottomListDialog").requireView(), mic.getString(R.string.txt_Strobe));
        waitFor(() -> LampOnTheLan.light.micMode == 3); // 37 03 00 3A
        tap(tab.deviceMicToggle);
        waitFor(() -> LampOnTheLan.light.micOpen);
        slide(tab.volumeSeekBar, 80);
        waitFor(() -> LampOnTheLan.light.micSensitivity == 80);
        tap(tab.appMicToggle);
        MicColorDialog sheet = (MicColorDialog) mic.getChildFragmentManager().getFragments().get(0);
        RecyclerView pieces = sheet.requireView().findViewById(R.id.recyclerView);
        waitFor(() -> pieces.getAdapter().getItemCount() == 21);
        slide(sheet.requireView().findViewById(R.id.sb_color), 239); // hue 120
        tap(pieces.getChildAt(0).findViewById(R.id.imageView));
        assertEquals(Color.GREEN, sheet.getColorList().get(0).toColor());
        tap(sheet.requireView().findViewById(R.id.btnConfirm));
        byte[] kept = LampOnTheLan.light.micColors;
        waitFor(() -> Color.rgb(kept[0] & 255, kept[1] & 255, kept[2] & 255) == Color.GREEN);
        assertEquals(Color.GREEN, Color.rgb(kept[3] & 255, kept[4] & 255, kept[5] & 255));
    }
}
