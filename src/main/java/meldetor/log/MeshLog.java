/*
 * Static helpers that write to the Android log at four levels under one shared tag and return
 * Log's result.
 */
package meldetor.log;

import android.util.Log;

/**
 * Log helper for the mesh library
 */
public class MeshLog {

    private static final String TAG = "MeldeTorLib";


    public static int logVerbose(String msg){
        return Log.v(TAG,msg);
    }
    public static int logDebug(String msg){
        return Log.d(TAG,msg);
    }
    public static int logInfo(String msg){
        return Log.i(TAG,msg);
    }
    public static int logError(String msg){
        return Log.e(TAG,msg);
    }
}
