/*
 * Describes one scheduled timer: its time, either a one-shot date or seven weekday repeat flags,
 * sound and vibration settings, and a colour state for the light. A timer with no repeat flag set
 * is one-shot and carries a date, which createInMinutes and setTime fill in and isInFuture checks.
 * With any flag set, the date is cleared and ignored. Every field goes through a Parcel in one
 * fixed order, and the short getters and setters near the end are other names for the same fields.
 */
package app.control.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.UUID;

public class TimerItem implements Parcelable {
    /**
     * A random UUID for each new timer; parcelling keeps it.
     */
    public String uuid;
    public boolean enabled;
    public int hour;
    public int minute;
    /**
     * Date of a one-shot timer. Month runs 1 to 12, one above Calendar.MONTH, and all three fields
     * are 0 for a repeating timer after setTime.
     */
    public int year;
    public int month;
    public int dayOfMonth;
    public int priority;
    /**
     * Seven flags, one per weekday; the array must not be null for isNoRepeat and the date
     * methods.
     */
    public boolean[] repeatDays;
    public int duration;

    public int ringtoneIndex;
    public int vibrate;
    public int snoozeMinutes;
    public int weekStart;
    public int sound;
    public int volume;
    public int brightness;
    public int fadeInSeconds;
    public int repeatCount;

    /**
     * Colour state that ColorModeEncoder decodes from a packed record: the mode and only the fields
     * that mode uses.
     */
    public int colorMode;
    public int white;
    public int warmWhite;
    public int rgb;
    public int temperature;
    public int hue;
    public int saturation;
    public int scene;
    /** Effect speed in percent, and the first and last brightness of a sunrise or sunset. */
    public int speed;
    public int startBrightness;
    public int endBrightness;
    /** White of a sunrise or sunset on a CCT light: 0 warm, 1 cool, 2 both (CCT). */
    public int colorType;

    /**
     * Uses the moment that many minutes from now: at 23:50, a value of 15 gives the next day at
     * 00:05, with no repeat days.
     */
    public static TimerItem createInMinutes(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimerItem item = new TimerItem();
        item.year = year;
        item.month = month;
        item.dayOfMonth = day;
        item.hour = hour;
        item.minute = minute;
        item.repeatDays = new boolean[7];

        item.ringtoneIndex = 0;

        return item;
    }




    /**
     * True when no flag is set, and also for an empty array.
     */
    public boolean isNoRepeat() {
        for (boolean repeatDay : repeatDays) {
            if (repeatDay) {
                return false;
            }
        }
        return true;
    }

    /**
     * A repeating timer always counts as upcoming. For a one-shot timer both calendars carry the
     * current second, so the check is by date, hour and minute: a timer set for 09:00 today reads
     * false at 10:15.
     */
    public boolean isInFuture() {
        if (isNoRepeat()) {
            Calendar now = Calendar.getInstance();
            int second = now.get(Calendar.SECOND);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, second);

            now.set(Calendar.SECOND, second);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);

            return calendar.getTimeInMillis() > now.getTimeInMillis();
        }
        return true;
    }

    /**
     * A one-shot timer needs its date; a slot the device left empty has neither date nor repeat
     * days.
     */
    public boolean isValid() {
        // With no repeat flags and year 0, the timer is invalid; with any weekday flag set and a
        // zero date, it is valid.
        return repeatDays != null && (!isNoRepeat() || (year > 0 && month > 0 && dayOfMonth > 0));
    }

    /**
     * Each new timer gets a fresh id; the Parcel constructor reads the stored one instead.
     */
    public TimerItem() {
        uuid = UUID.randomUUID().toString();
    }

    /**
     * Reads in exactly the order that writeToParcel writes, which is not the declaration order:
     * duration comes after brightness, and the repeat flags come after duration.
     */
    public TimerItem(Parcel in) {
        uuid = in.readString();
        enabled = in.readByte() != 0;
        hour = in.readInt();
        minute = in.readInt();
        year = in.readInt();
        month = in.readInt();
        dayOfMonth = in.readInt();
        ringtoneIndex = in.readInt();
        vibrate = in.readInt();
        snoozeMinutes = in.readInt();
        weekStart = in.readInt();
        sound = in.readInt();
        volume = in.readInt();
        brightness = in.readInt();
        duration = in.readInt();
        repeatDays = in.createBooleanArray();
        fadeInSeconds = in.readInt();
        repeatCount = in.readInt();
        priority = in.readInt();
        colorMode = in.readInt();
        white = in.readInt();
        warmWhite = in.readInt();
        rgb = in.readInt();
        temperature = in.readInt();
        hue = in.readInt();
        saturation = in.readInt();
        scene = in.readInt();
        speed = in.readInt();
        startBrightness = in.readInt();
        endBrightness = in.readInt();
        colorType = in.readInt();
    }


    /**
     * Set the repeat flags first, because they decide the branch. A one-shot time at or before now
     * moves to tomorrow: at 18:00:30, setTime(18, 0) gives tomorrow's date and setTime(19, 0)
     * gives today's.
     */
    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;

        if (isNoRepeat()) {
            Calendar now = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);

            if (calendar.getTimeInMillis() <= now.getTimeInMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            // A repeating timer keeps no date; isValid accepts that because a weekday flag is set.
            year = month = dayOfMonth = 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uuid);
        out.writeByte((byte) (enabled ? 1 : 0));
        out.writeInt(hour);
        out.writeInt(minute);
        out.writeInt(year);
        out.writeInt(month);
        out.writeInt(dayOfMonth);
        out.writeInt(ringtoneIndex);
        out.writeInt(vibrate);
        out.writeInt(snoozeMinutes);
        out.writeInt(weekStart);
        out.writeInt(sound);
        out.writeInt(volume);
        out.writeInt(brightness);
        out.writeInt(duration);
        out.writeBooleanArray(repeatDays);
        out.writeInt(fadeInSeconds);
        out.writeInt(repeatCount);
        out.writeInt(priority);
        out.writeInt(colorMode);
        out.writeInt(white);
        out.writeInt(warmWhite);
        out.writeInt(rgb);
        out.writeInt(temperature);
        out.writeInt(hue);
        out.writeInt(saturation);
        out.writeInt(scene);
        out.writeInt(speed);
        out.writeInt(startBrightness);
        out.writeInt(endBrightness);
        out.writeInt(colorType);
    }

    public static final Creator<TimerItem> CREATOR = new Creator<TimerItem>() {
        @Override
        public TimerItem createFromParcel(Parcel in) {
            return new TimerItem(in);
        }

        @Override
        public TimerItem[] newArray(int size) {
            return new TimerItem[size];
        }
    };
    // The names that the timer screens use for the fields above.

    public static TimerItem create(int minutes) { return createInMinutes(minutes); }

    public String getId() { return uuid; }

    /** A one-shot timer shows its date; a repeating one its weekdays. */
    public boolean isDateMode() { return isNoRepeat(); }

    /**
     * Returns the array itself, so changes to it change this timer.
     */
    public boolean[] getWeeks() { return repeatDays; }

    /**
     * Changing the weeks does not touch the date; calling updateTime afterwards recomputes it for
     * the new mode.
     */
    public void setWeeks(boolean[] weeks) { repeatDays = weeks; }

    public int getDay() { return dayOfMonth; }

    public void setDay(int day) { dayOfMonth = day; }

    public void updateTime(int hour, int minute) { setTime(hour, minute); }

    public int getMode() { return colorMode; }

    public void setMode(int mode) { colorMode = mode; }

    public int getWw() { return warmWhite; }

    public int getCw() { return white; }

    /**
     * getColorInt and getColor both read rgb.
     */
    public int getColorInt() { return rgb; }

    public int getColor() { return rgb; }

    public void setColor(int color) { rgb = color; }

    /**
     * getWw, getWarmValue and getCount all read warmWhite.
     */
    public int getWarmValue() { return warmWhite; }

    public void setWarmValue(int value) { warmWhite = value; }

    /** Warm and cool levels of a two-white timer. */
    public int getCount() { return warmWhite; }

    public void setCount(int count) { warmWhite = count; }

    /**
     * getLimit and getCw both read white.
     */
    public int getLimit() { return white; }

    public void setLimit(int limit) { white = limit; }

    /**
     * Stored in scene.
     */
    public int getFunctionValue() { return scene; }

    public void setFunctionValue(int value) { scene = value; }

    /** The speed a built-in function runs at. */
    public int getFunctionIndex() { return speed; }

    /**
     * Stored in speed, the same field as the effect speed.
     */
    public void setFunctionIndex(int index) { speed = index; }

    /**
     * The percent and value names share brightness, with no conversion between them.
     */
    public int getBrightnessPercent() { return brightness; }

    public void setBrightnessPercent(int percent) { brightness = percent; }

    public int getBrightnessValue() { return brightness; }

    public void setBrightnessValue(int value) { brightness = value; }

    public int getDurationMinutes() { return duration; }

    /**
     * getDurationMinutes and getDurationMin both read duration.
     */
    public int getDurationMin() { return duration; }

    public void setDurationMin(int minutes) { duration = minutes; }

    public int getFromBrightness() { return startBrightness; }

    public int getToBrightness() { return endBrightness; }

    /**
     * The start and end light share startBrightness and endBrightness with getFromBrightness and
     * getToBrightness.
     */
    public int getStartLight() { return startBrightness; }

    public void setStartLight(int light) { startBrightness = light; }

    public int getEndLight() { return endBrightness; }

    public void setEndLight(int light) { endBrightness = light; }

    /** Which white a sunrise or sunset timer drives (warm, cool or both). */
    public int getCctMode() { return colorType; }

    public void setCctMode(int mode) { colorType = mode; }
}
