package app.kit.device.api.timer.model;

import d.c.f.a.g.command.TimerTask2;

/**
 * One timer slot as DeviceDataLayer writes it to a light: date and time, weekday bits, the action
 * (enabled/disabled flag), the mode and up to five mode values. It is a TimerTask2 so that the
 * command sender takes it in its timer list.
 */
public class TimerTask extends TimerTask2 {
    public int deviceType;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public byte weekday;
    public int duration;
    public int action;
    public byte firstValue;
    public byte secondValue;
    public byte thirdValue;
    public byte fourthValue;
    public byte fifthValue;

    public TimerTask(String entityType, int deviceType) {
        super(entityType, 0);
        this.deviceType = deviceType;
    }

    /** Sets the power state the timer switches the light to; the mode stays as it is. */
    public void setPowerOn(boolean isOn) {
        powerOn = isOn;
    }
}
