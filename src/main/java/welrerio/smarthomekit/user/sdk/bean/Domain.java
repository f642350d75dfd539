/*
 * Serializable holder for a set of server endpoints: bulb and controller TCP servers, each with a
 * second field suffixed Old, plus the web API and an OTA path URL. Each getter returns its field
 * unchanged, null included, and each setter replaces it, with no validation and no fallback
 * between a current value and its Old counterpart.
 */
package welrerio.smarthomekit.user.sdk.bean;

import java.io.Serializable;

public class Domain implements Serializable {
    public String tcpServerBulb;
    public String tcpServerBulbOld;
    public String tcpServerController;
    public String tcpServerControllerOld;
    public String webApi;
    public String webPathOtaUrl;


    /**
     * Returns null if never set, unlike the contact getters in User, which substitute an empty
     * string.
     */
    public String getTcpServerBulb() {
        return tcpServerBulb;
    }

    public String getTcpServerBulbOld() {
        return tcpServerBulbOld;
    }

    public String getTcpServerController() {
        return tcpServerController;
    }

    public String getTcpServerControllerOld() {
        return tcpServerControllerOld;
    }

    public String getWebApi() {
        return webApi;
    }

    public String getWebPathOtaUrl() {
        return webPathOtaUrl;
    }

    public void setTcpServerBulb(String tcpServerBulb) {
        this.tcpServerBulb = tcpServerBulb;
    }

    public void setTcpServerBulbOld(String tcpServerBulbOld) {
        this.tcpServerBulbOld = tcpServerBulbOld;
    }

    public void setTcpServerController(String tcpServerController) {
        this.tcpServerController = tcpServerController;
    }

    public void setTcpServerControllerOld(String tcpServerControllerOld) {
        this.tcpServerControllerOld = tcpServerControllerOld;
    }

    public void setWebApi(String webApi) {
        this.webApi = webApi;
    }

    public void setWebPathOtaUrl(String webPathOtaUrl) {
        this.webPathOtaUrl = webPathOtaUrl;
    }
}
