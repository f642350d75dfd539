/*
 * Serializable description of a selectable server, created either empty or from a
 * LoadNationResponse. The converting constructor copies the name, MQTT API, code, description and
 * web API, and wraps the response's nation code list in a new Recommend object.
 */
package welrerio.smarthomekit.user.sdk.bean;

import java.io.Serializable;
import java.util.List;

import welrerio.smarthomekit.http.dto.common.LoadNationResponse;

public class Server implements Serializable {
    public String appMqttApi;

    public String code;
    public String description;
    public Recommend recommend;
    public String serverName;
    public String webApi;

    public Server(LoadNationResponse response){
        setServerName(response.getServerName());
        setAppMqttApi(response.getAppMqttApi());
        setServerName(response.getServerName());
        // The response's server code is stored in the field code.
        setCode(response.getServerCode());
        setDescription(response.getDescription());
        setWebApi(response.getWebApi());
        Recommend recommend = new Recommend();
        // Recommend holds only the nation code list from the response and is created even when
        // that list is null.
        recommend.nationCodes=response.getNationCodes();
        setRecommend(recommend);
    }

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public Server() {}

    /**
     * Nested holder for the nation codes recommended for this server.
     */
    public static class Recommend implements Serializable {
        public List<String> nationCodes;

    }

    public String getAppMqttApi() {
        return appMqttApi;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Recommend getRecommend() {
        return recommend;
    }

    public String getServerName() {
        return serverName;
    }

    public String getWebApi() {
        return webApi;
    }

    public void setAppMqttApi(String appMqttApi) {
        this.appMqttApi = appMqttApi;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRecommend(Recommend recommend) {
        this.recommend = recommend;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setWebApi(String webApi) {
        this.webApi = webApi;
    }
}
