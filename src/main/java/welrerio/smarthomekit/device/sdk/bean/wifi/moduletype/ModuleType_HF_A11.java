/*
 * Reports the features of an HF-A11 module. AES and remote control depend on the module id, and
 * every other answer is fixed. This module type needs command mode for AT commands and supports AP
 * and STA together.
 */
package welrerio.smarthomekit.device.sdk.bean.wifi.moduletype;

/**
 * HF-A11 系列模块
 */
public class ModuleType_HF_A11 extends BaseModuleType {

    public ModuleType_HF_A11(String moduleId) {
        super(moduleId);
    }

    @Override
    public boolean enableModuleLog() {
        return false;
    }

    @Override
    public boolean enableAES() {
        // AES is enabled only for the exact id "HF-A11-ZJ201", compared without regard to case.
        return this.moduleId.equalsIgnoreCase("HF-A11-ZJ201");
    }

    @Override
    public boolean enableOTA() {
        return false;
    }

    @Override
    public boolean enableReloadByHardware() {
        return false;
    }

    @Override
    public boolean enableRemoteControl() {
        // The exact-id test ignores case, but the prefix test does not. For example,
        // "HF-A11-ZJ201" passes, while "hf-a11-zj201" fails, because it is not "HF-A11-ZJ004" and
        // does not start with the upper-case prefix.
        return this.moduleId.equalsIgnoreCase("HF-A11-ZJ004")
                || this.moduleId.startsWith("HF-A11-ZJ2");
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
    public boolean needEnterCMDModeForATCommand() {
        return true;
    }

    @Override
    public boolean needLongTimeForScanWifiList() {
        return false;
    }

    @Override
    public boolean enableAPAndSTA() {
        //双模式
        return true;
    }

}
