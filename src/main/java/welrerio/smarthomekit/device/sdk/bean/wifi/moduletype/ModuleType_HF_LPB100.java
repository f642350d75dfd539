/*
 * Reports the features of an HF-LPB100 module. AES, hardware reload and remote control depend on
 * the module id, and every other answer is fixed. Like HF-A11, this module type needs command mode
 * for AT commands, but it reports no AP and STA dual mode.
 */
package welrerio.smarthomekit.device.sdk.bean.wifi.moduletype;

/**
 * HF-LPB100 系列模块
 */
public class ModuleType_HF_LPB100 extends BaseModuleType {

    public ModuleType_HF_LPB100(String moduleId) {
        super(moduleId);
    }

    @Override
    public boolean enableModuleLog() {
        return false;
    }

    @Override
    public boolean enableAES() {
        // Uses equals, so case matters here; "hf-lpb100-zj2001" does not get AES.
        return this.moduleId.equals("HF-LPB100-ZJ2001");
    }

    @Override
    public boolean enableOTA() {
        return false;
    }

    @Override
    public boolean enableReloadByHardware() {
        // The prefix covers ids such as "HF-LPB100-ZJ2001", and the two other ids are matched
        // exactly without regard to case.
        return moduleId.startsWith("HF-LPB100-ZJ200")
                || moduleId.equalsIgnoreCase("HF-LPB100-ZJ002")
                || moduleId.equalsIgnoreCase("HF-LPB100-ZJ011");
    }

    @Override
    public boolean enableRemoteControl() {
        // Only the ZJ200 prefix gives remote control, so "HF-LPB100-ZJ002" can reload by hardware
        // but has no remote control.
        return moduleId.startsWith("HF-LPB100-ZJ200");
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
        return false;
    }

}
