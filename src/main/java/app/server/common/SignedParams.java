/*
 * Builds the common request parameters, including a signature, that the API client sends.
 * ParamsBuilder fills its fields from the device and app context, computes a relative time and an
 * MD5 sign over them, and toMap exports the values in a fixed order.
 */
package app.server.common;

import android.os.Build;

import app.base2.AppContext;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public final class SignedParams {

    private SignedParams(ParamsBuilder builder) {
        params = builder;
    }

    public ParamsBuilder params;

    //返回签名参数
    public Map<String, String> toMap() {
        // LinkedHashMap keeps insertion order, so the parameters always come out in this sequence.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("sdkVersion", params.sdkVersion);
        data.put("platform", params.platform);
        data.put("appKey", params.appKey);
        data.put("timeZoneId", params.timeZoneId);
        data.put("osSystem", params.osSystem);
        data.put("os", params.os);
        data.put("appBVer", params.appBuildVersion);
        data.put("appVer", params.appVersion);
        data.put("sign", params.sign);
        data.put("v", params.apiVersion);
        data.put("lang", params.language);
        data.put("time", params.time);
        return data;
    }

    public static class ParamsBuilder {

        public ParamsBuilder(long timestamp) {
            // Field initializers run before this constructor body, so every field except sign and
            // time already holds its value here.
            long currentTime = System.currentTimeMillis() / 1000;
            // time is the current epoch seconds minus the stored timestamp; for example, with the
            // clock at 1700 s and a timestamp of 100 it becomes "1600".
            this.time = currentTime - timestamp + "";

            // The sign is the MD5 hex of the parameter values concatenated in a fixed order with a
            // constant suffix and the build name; changing any value or the order changes the
            // signature.
            this.sign = AppHelper.md5Hex(this.appBuildVersion +
                    this.appKey +
                    this.appVersion +
                    this.language +
                    this.os +
                    this.osSystem +
                    this.platform +
                    this.sdkVersion +
                    this.time +
                    this.timeZoneId +
                    this.apiVersion +
                    "appSecure" +
                    "=" +
                    AppContext.buildName);

        }

        //SDK版本
        public String sdkVersion = "1.0";
        //设备型号
        public String platform = Build.MODEL;
        //APP KEY
        public String appKey = AppContext.versionName;
        //时区ID
        public String timeZoneId = TimeZone.getDefault().getID();
        public String osSystem = AppContext.getInstance().osVersion;
        //操作系统
        public String os = "Android";
        //app内部版本号
        public String appBuildVersion = AppContext.getInstance().appBuildVersion + "";
        //app外部版本号
        public String appVersion = AppContext.getInstance().appVersion;
        //签名
        public String sign;
        //接口版本
        public String apiVersion = "1";
        //接口语言
        public String language = AppContext.getInstance().getLanguage();
        //时间
        public String time;

        public SignedParams build() {
            return new SignedParams(this);
        }
    }
}
