/*
 * Maps each capability name string to the class or interface that marks it, and works out which
 * capabilities a device has by checking the device's runtime class against every mapped type. The
 * static block fills the shared map once when the class loads, and getDeviceCapability only reads
 * it. A device gains a capability by implementing or extending the mapped type, so the result
 * comes from the type hierarchy and not from any stored device data.
 */
package welrerio.smartapp.core.device.data.capability;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import welrerio.smartapp.core.device.data.BaseDevice;
import welrerio.smartapp.core.device.data.capability.base.IPowerCapability;
import welrerio.smartapp.core.device.data.capability.base.ITimerCapability;
import welrerio.smartapp.core.device.data.capability.light.CandleCapability;
import welrerio.smartapp.core.device.data.capability.light.ChristmasDimFunctionCapability;
import welrerio.smartapp.core.device.data.capability.light.CustomFunctionCapability;
import welrerio.smartapp.core.device.data.capability.light.ICCTCapability;
import welrerio.smartapp.core.device.data.capability.light.ICoolCapability;
import welrerio.smartapp.core.device.data.capability.light.IDeviceMicCapability;
import welrerio.smartapp.core.device.data.capability.light.IDeviceMicWithColorCapability;
import welrerio.smartapp.core.device.data.capability.light.IDimmingCapability;
import welrerio.smartapp.core.device.data.capability.light.IGlowCapability;
import welrerio.smartapp.core.device.data.capability.light.IRGBCCTAllCapability;
import welrerio.smartapp.core.device.data.capability.light.IRGBCCTOnlyCapability;
import welrerio.smartapp.core.device.data.capability.light.IRGBCapability;
import welrerio.smartapp.core.device.data.capability.light.IRGBWAllCapability;
import welrerio.smartapp.core.device.data.capability.light.IRGBWOnlyCapability;
import welrerio.smartapp.core.device.data.capability.light.ISymphonyCapability;
import welrerio.smartapp.core.device.data.capability.light.IWarmCapability;
import welrerio.smartapp.core.device.data.capability.light.IWiringTypeCapability;
import welrerio.smartapp.core.device.data.capability.light.InternalFunctionCapability;
import welrerio.smartapp.core.device.data.capability.light.RGBCapacityExpansion;
import welrerio.smartapp.core.device.data.capability.light.UniteCommandCapability;

public final class CapabilityManager {
    /**
     * Each of these names is a key in maps and is also the string that getDeviceCapability
     * returns; ChristmasDimFunction matches the name given in that interface's Capability
     * annotation.
     */
    public static final String CAPABILITY_CCT = "CCT";
    public static final String CAPABILITY_Candle = "Candle";
    public static final String CAPABILITY_ChristmasDimFunction = "ChristmasDimFunction";
    public static final String CAPABILITY_ColorCool = "ColorCool";
    public static final String CAPABILITY_ColorWarm = "ColorWarm";
    public static final String CAPABILITY_CustomFunction = "CustomFunction";
    public static final String CAPABILITY_Device_Mic_Capability = "Device_Mic_Capability";
    public static final String CAPABILITY_Device_Mic_With_Color_Capability = "Device_Mic_With_Color_Capability";
    public static final String CAPABILITY_Dimming = "Dimming";
    public static final String CAPABILITY_Expansion_RGB_Imitate_CCT = "Expansion_RGB_Imitate_CCT";
    public static final String CAPABILITY_Glow = "Glow";
    public static final String CAPABILITY_InternalFunction = "InternalFunction";
    public static final String CAPABILITY_POWER = "POWER";
    public static final String CAPABILITY_RGB = "RGB";
    public static final String CAPABILITY_RGBW_ALL = "RGBW_ALL";
    public static final String CAPABILITY_RGBW_Only = "RGBW_Only";
    public static final String CAPABILITY_RGB_CCT_ALL = "RGB_CCT_ALL";
    public static final String CAPABILITY_RGB_CCT_ONLY = "RGB_CCT_ONLY";
    public static final String CAPABILITY_Symphony = "Symphony";
    public static final String CAPABILITY_Timer = "Timer";
    public static final String CAPABILITY_UniteCommand = "UniteCommand";
    public static final String CAPABILITY_WiringType = "WiringType";
    /**
     * Public, static and mutable, so it is shared by all callers; each of the 22 constants above
     * is put exactly once below. Because it is a HashMap, its keys come back in no fixed order,
     * not in the order of the puts.
     */
    public static Map<String, Class> maps = new HashMap();

    static {
        // Runs once at class load, before any call to getDeviceCapability can read the map;
        // putting the same key twice would silently keep only the later class.
        maps.put(CAPABILITY_CustomFunction, CustomFunctionCapability.class);
        maps.put(CAPABILITY_POWER, IPowerCapability.class);
        maps.put(CAPABILITY_Expansion_RGB_Imitate_CCT, RGBCapacityExpansion.class);
        maps.put(CAPABILITY_ChristmasDimFunction, ChristmasDimFunctionCapability.class);

        maps.put(CAPABILITY_RGB, IRGBCapability.class);
        maps.put(CAPABILITY_Glow, IGlowCapability.class);
        maps.put(CAPABILITY_ColorWarm, IWarmCapability.class);
        maps.put(CAPABILITY_ColorCool, ICoolCapability.class);
        maps.put(CAPABILITY_RGBW_Only, IRGBWOnlyCapability.class);
        maps.put(CAPABILITY_RGB_CCT_ALL, IRGBCCTAllCapability.class);
        maps.put(CAPABILITY_Candle, CandleCapability.class);
        maps.put(CAPABILITY_Symphony, ISymphonyCapability.class);
        maps.put(CAPABILITY_Timer, ITimerCapability.class);
        maps.put(CAPABILITY_Device_Mic_With_Color_Capability, IDeviceMicWithColorCapability.class);

        maps.put(CAPABILITY_CCT, ICCTCapability.class);
        maps.put(CAPABILITY_InternalFunction, InternalFunctionCapability.class);
        maps.put(CAPABILITY_RGB_CCT_ONLY, IRGBCCTOnlyCapability.class);
        maps.put(CAPABILITY_Dimming, IDimmingCapability.class);
        maps.put(CAPABILITY_RGBW_ALL, IRGBWAllCapability.class);
        maps.put(CAPABILITY_UniteCommand, UniteCommandCapability.class);
        maps.put(CAPABILITY_Device_Mic_Capability, IDeviceMicCapability.class);
        maps.put(CAPABILITY_WiringType, IWiringTypeCapability.class);
    }

    /**
     * Returns the names of all mapped types that the device's runtime class is, extends or
     * implements. Example: a device class implementing IRGBCapability and ITimerCapability, and no
     * other mapped type, yields RGB and Timer in HashMap iteration order. A device matching no
     * type yields an empty list, never null, and a null device throws NullPointerException at
     * getClass.
     */
    public static List<String> getDeviceCapability(BaseDevice device) {
        List<String> result = new ArrayList<>();
        for (String capabilityName : maps.keySet()) {
            Class clazz = maps.get(capabilityName);
            // Entries with a null class are skipped, so isAssignableFrom is never called on null.
            if (clazz == null) {
                continue;
            }
            // The mapped type is the receiver and the device class the argument, so this asks
            // whether the device's class is a subtype of the capability type, which is what makes
            // an implementing device match.
            if (maps.get(capabilityName).isAssignableFrom(device.getClass())) {
                result.add(capabilityName);
            }
        }
        return result;
    }
}
