/*
 * Stores the signed-in account in the user table, keyed by uid. The login constructor copies
 * server addresses, account contact details, MQTT user name and password, and profile data from a
 * login response. It takes the region from the caller.
 */
package app.store.user;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import welrerio.smarthomekit.http.dto.common.LoginResponse;

@Entity(tableName = "user")
public class UserAccount {

    @PrimaryKey
    public long uid;

    @ColumnInfo(name = "channelUser")
    public String channelUser;

    @ColumnInfo(name = "web_api")
    public String webApi;

    /**
     * The column names web_path_oat, sever_code, sever_name and mqtt_passowrd are part of the
     * stored schema and must stay as spelled unless a migration renames them.
     */
    @ColumnInfo(name = "web_path_oat")
    public String webPathOta;

    @ColumnInfo(name = "sever_code")
    public String serverCode;

    @ColumnInfo(name = "sever_name")
    public String serverName;

    @ColumnInfo(name = "account_email")
    public String accountEmail;

    @ColumnInfo(name = "account_phone")
    public String accountPhone;

    @ColumnInfo(name = "mqtt_user_name")
    public String mqttUserName;

    @ColumnInfo(name = "mqtt_passowrd")
    public String mqttPassword;

    /**
     * isGuest, region and extra have no ColumnInfo and are stored under their field names.
     */
    public boolean isGuest;

    @ColumnInfo(name = "app_mqtt_api")
    public String appMqttApi;

    public String region;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "head_pic")
    public String headPic;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "faq_api")
    public String faqApi;

    @ColumnInfo(name = "device_token")
    public String deviceToken;

    public String extra;

    public UserAccount(){}

    /**
     * Room ignores this constructor and uses the empty one; the device token and extra are not set
     * here and stay null.
     */
    @Ignore
    public UserAccount(LoginResponse info,String region) {
        this.uid = info.getUid();
        this.webApi = info.getWebApi();
        this.webPathOta = info.getWebPathOta();
        this.serverCode = info.getServerCode();
        this.serverName = info.getServerName();
        this.accountEmail = info.getAccountEmail();
        this.accountPhone = info.getAccountPhone();
        this.mqttUserName = info.getUsername();
        this.mqttPassword = info.getPassword();
        this.isGuest = info.isGuest();
        this.appMqttApi = info.getAppMqttApi();
        this.region = region;
        this.name = info.getName();
        this.headPic = info.getHeadPic();
        this.type = info.getType();
        this.channelUser = info.getChannelUser();
        this.faqApi = info.getFaqApi();
    }
}
