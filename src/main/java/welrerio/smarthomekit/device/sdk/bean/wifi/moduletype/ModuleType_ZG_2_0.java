/*
 * Reads the frequency flag and the version from the module id when the object is built. Only the
 * module log and 5GHz answers depend on them. AES, OTA, hardware reload, remote control and the
 * newer TCP version are always true for this module type.
 */
package welrerio.smarthomekit.device.sdk.bean.wifi.moduletype;

import android.text.TextUtils;

/**
 * moduleId 的第11位字符为 moduleFlag, 其后为模块版本号
 */
public class ModuleType_ZG_2_0 extends BaseModuleType {

    public ModuleType_ZG_2_0(String moduleId) {
        super(moduleId);

        // The character at index 10 is the flag, and the rest is parsed as a decimal version. An
        // 11-character id keeps version 0. A shorter id throws StringIndexOutOfBoundsException,
        // and a non-digit suffix throws NumberFormatException.
        this.moduleFlag = moduleId.substring(10, 11);
        String verString = moduleId.substring(11);
        if (!TextUtils.isEmpty(verString)) {
            this.moduleVersion = Integer.parseInt(verString);
        }
    }

    @Override
    public boolean enableModuleLog() {
        // Because && binds tighter than ||, this means (flag "0" and version at least 1) or flag
        // "1". For example, flag "0" with version 0 gives false, and flag "1" with any version
        // gives true.
        return this.moduleFlag.equalsIgnoreCase("0") //2.4G
                && this.moduleVersion >= 1 //2.4G的新版本
                || enable5GHz();
    }

    @Override
    public boolean enableAES() {
        return true;
    }

    @Override
    public boolean enableOTA() {
        return true;
    }

    @Override
    public boolean enableReloadByHardware() {
        return true;
    }

    @Override
    public boolean enableRemoteControl() {
        return true;
    }

    @Override
    public boolean isNewTCPVersion() {
        return true;
    }

    @Override
    public boolean enable5GHz() {
        return this.moduleFlag.equalsIgnoreCase("1");
    }

    @Override
    public boolean needEnterCMDModeForATCommand() {
        return false;
    }

    @Override
    public boolean needLongTimeForScanWifiList() {
        return false;
    }

    @Override
    public boolean enableAPAndSTA() {
        //双模式
        return false;
    }
}
