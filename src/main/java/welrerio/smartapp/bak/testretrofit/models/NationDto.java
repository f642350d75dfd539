/*
 * Serializable record of one nation's server settings: display names, a web API value, current and
 * older bulb and controller TCP servers, a description, a test date and recommended nation codes.
 */
package welrerio.smartapp.bak.testretrofit.models;

import java.io.Serializable;

public class NationDto implements Serializable {
    public String currentLanguageNationName;
    public String serverName;
    public String webApi;
    public String serverCode;
    public String tcpServerBulb;
    public String tcpServerBulbOld;
    public String tcpServerController;
    public String tcpServerControllerOld;
    public String description;
    public String testDate;
    public Recommend recommend;

    public static class Recommend implements Serializable{
        public String[] nationCodes;
    }
}
