/*
 * Reports the features of an older module. AES and OTA both depend on the module id, and every
 * other answer is fixed, including hardware reload and remote control, which are always on.
 */
package welrerio.smarthomekit.device.sdk.bean.wifi.moduletype;

public class ModuleType_ZG_OLD extends BaseModuleType {

    public ModuleType_ZG_OLD(String moduleId) {
        super(moduleId);
    }

    @Override
    public boolean enableAES() {
        // This is a case-sensitive prefix test, and enableOTA uses the same test, so AES and OTA
        // are always both on or both off for a given id.
        return this.moduleId.startsWith("AK001-ZJ2");
    }

    @Override
    public boolean enableOTA() {
        return this.moduleId.startsWith("AK001-ZJ2");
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
        return false;
    }

    @Override
    public boolean enable5GHz() {
        return false;
    }

    @Override
    public boolean enableModuleLog() {
        return false;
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
