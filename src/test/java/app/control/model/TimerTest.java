/*
 * Checks timer items and timer tasks: a one-shot timer whose time has passed is moved to the next
 * day and keeps its fields through a Parcel round trip, while a repeating timer carries no date.
 * TimerTask2 is expected to fill different fields and command codes for Wi-Fi and mesh devices.
 */
package app.control.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import d.c.f.a.g.command.TimerTask2;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welrerio.smarthomekit.device.sdk.bean.enums.EntityTypeEnum;

/** Device timers: the timer a user sets up, and the task that carries it to the light. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    @Test
    public void oneShotTimerAtAPassedTimeMovesToTomorrowAndSurvivesAParcel() {
        Calendar passed = Calendar.getInstance();
        // One minute back makes today's hour and minute already past, so the item has to roll over
        // to the next day.
        passed.add(Calendar.MINUTE, -1);
        TimerItem item = TimerItem.createInMinutes(0);
        item.setTime(passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE));

        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, item.hour);
        expected.set(Calendar.MINUTE, item.minute);
        expected.set(Calendar.SECOND, 0);
        expected.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(expected.get(Calendar.DAY_OF_MONTH), item.dayOfMonth);
        // Calendar counts months from zero, while the item stores them from one.
        assertEquals(expected.get(Calendar.MONTH) + 1, item.month);
        assertTrue(item.isInFuture());

        item.repeatDays[2] = true;
        item.brightness = 80;
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // The parcel must be rewound before reading, or createFromParcel would start after the
        // written data.
        parcel.setDataPosition(0);
        TimerItem copy = TimerItem.CREATOR.createFromParcel(parcel);
        assertEquals(item.uuid, copy.uuid);
        assertArrayEquals(item.repeatDays, copy.repeatDays);
        assertEquals(80, copy.brightness);
        assertEquals(item.priority, copy.priority);
    }

    @Test
    public void repeatingTimerHasNoDateAndIsAlwaysDue() {
        TimerItem item = TimerItem.createInMinutes(0);
        item.repeatDays[0] = true;
        // With a repeat day set, the test expects setTime to leave year and day of month at zero,
        // and the timer to count as due.
        item.setTime(1, 2);
        assertEquals(0, item.year);
        assertEquals(0, item.dayOfMonth);
        assertFalse(item.isNoRepeat());
        assertTrue(item.isInFuture());
    }

    @Test
    public void brightnessTaskDependsOnTheDeviceKind() {
        TimerTask2 wifi = new TimerTask2(EntityTypeEnum.TCP_WIFI.getValue(), 1);
        wifi.setBrightness(0.5f);
        assertEquals(240, wifi.mode);
        assertTrue(wifi.powerOn);
        assertEquals(97, wifi.cmdCode);
        // The Wi-Fi task expects 127 for 0.5 and the mesh task 255 for 1, so both are on a 0 to
        // 255 scale.
        assertEquals((byte) 127, wifi.wifiBrightness);

        TimerTask2 mesh = new TimerTask2(EntityTypeEnum.PVT_MESH_DEVICE.getValue(), 2);
        mesh.setBrightness(1f);
        assertEquals(1, mesh.mode);
        assertEquals(3, mesh.cmdCode);
        assertEquals((byte) 255, mesh.pvtBrightness);
        mesh.setPower(false);
        // Turning the mesh task off replaces its brightness command code with 0.
        assertEquals(0, mesh.cmdCode);
    }
}
