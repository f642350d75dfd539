package sdk.home.device.core.model.report.light;

import welrerio.smarthomekit.device.sdk.bean.enums.StatusDataFromType;

/**
 * Holds one parsed status report; size defaults to 27 and the source marks whether it came from a
 * local or remote report.
 */
public class StatusRecord {
    public boolean ready = false;
    public int size = 27;
    public StatusDataFromType source;
    public Byte flag1 = 0x00;

    public Byte flag2 = 0x00;
    public int count = 0;

    /** The light's state as AppHelper reads it from a mesh status report. */
    public boolean power = false;
    /** 0..100. */
    public int brightness = 0;
    /** 0 colour (hue in colorValue, saturation 0..63), 1 white (colour temperature in colorValue). */
    public int colorFlag = 0;
    public Byte saturation = 0x00;
    public Byte colorValue = 0x00;
    public StatusRecord(StatusDataFromType from){
        source = from;
    }
}
