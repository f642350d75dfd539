/*
 * Lazily created process-wide holder for a Context and version fields, whose getLanguage reads the
 * primary language code from that Context's resource configuration.
 */
package app.base2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class AppContext {

    public static AppContext instance;

    public Context context;

    public String osVersion="";
    public String appVersion="";

    public long timestamp;
    public int appBuildVersion=0;

    public static AppContext getInstance() {
        if (instance==null){
            synchronized (AppContext.class){
                if (instance==null){
                    instance=new AppContext();
                }
            }

        }

        return instance;
    }

    /**
     * context is never set in this class, so it must be assigned before this is called; on API 24
     * and up the first entry of the locale list is used, so en-US gives en.
     */
    public String getLanguage(){

        Configuration configuration=context.getResources().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            locale=configuration.getLocales().get(0);

        }else {
            locale=configuration.locale;
        }
        return locale.getLanguage();
    }

    public static String versionName;

    public static String buildName;
}
