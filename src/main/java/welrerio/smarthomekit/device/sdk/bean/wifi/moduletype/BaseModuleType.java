/*
 * Base type for WiFi module types. Each subclass answers the feature questions from the stored
 * moduleId, and some also use moduleFlag and moduleVersion. The constructor sets neutral defaults
 * for the flag and version, and a subclass that needs real values overwrites them after calling
 * super.
 */
package welrerio.smarthomekit.device.sdk.bean.wifi.moduletype;

import java.io.Serializable;

/**
 * WiFi模块类型, 根据 moduleId 判断模块支持的功能
 */
public abstract class BaseModuleType implements Serializable {

    /**
     * 2.4Ghz模块
     */
    public static final String ModuleFlagType_LX_2_4Ghz = "0";

    /**
     * 5Ghz模块
     */
    public static final String ModuleFlagType_SSV_5Ghz = "1";

    /**
     * Subclasses decide their features from this id, either by an exact match or by a prefix
     * match.
     */
    public String moduleId;
    //moduleFlag 表示 是2.4GHz 还是5.0GHz
    public String moduleFlag;
    public int moduleVersion;

    /**
     * @param moduleId 模块ID
     */
    public BaseModuleType(String moduleId) {
        // The flag starts empty and the version starts at 0. They keep these values unless a
        // subclass constructor sets them, as ModuleType_ZG_2_0 does.
        this.moduleId = moduleId;

        this.moduleFlag = "";
        this.moduleVersion = 0;
    }

    public abstract boolean enableAES();

    public abstract boolean enableOTA();

    public abstract boolean enableRemoteControl();

    public abstract boolean isNewTCPVersion();

    public abstract boolean enable5GHz();

    public abstract boolean enableModuleLog();

    public abstract boolean enableReloadByHardware();

    public abstract boolean needEnterCMDModeForATCommand();

    public abstract boolean needLongTimeForScanWifiList();

    /**
     * Returns 0 for subclasses that do not parse a version from the id.
     */
    public int getModuleVersion() {
        return moduleVersion;
    }

    public abstract boolean enableAPAndSTA();
}
