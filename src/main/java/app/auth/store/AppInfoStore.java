/*
 * Turns rows of the AppInfo table into AppInfo objects through one shared store built on
 * DatabaseStore. getInstance creates the store on its first call from the database that MAPUtils.c
 * returns for the context, and returns that same store afterwards. The overridden getters supply
 * the entity name, the column list and the log tag, and fromCursor fills one AppInfo from the
 * cursor's current row.
 */
package app.auth.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.identity.auth.device.dataobject.AppInfo;
import com.amazon.identity.auth.device.utils.MAPUtils;

import app.auth.data.DataObject;
import app.log.Logger;
import app.util.text.TextHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstraction of the AppInfo table.
 */
public final class AppInfoStore extends DatabaseStore {

    /**
     * Public and not final, so code outside getInstance can replace or clear it; getInstance only
     * builds a new store while this is null.
     */
    public static AppInfoStore instance;
    public static final String[] columns = AppInfo.l;

    public AppInfoStore(final SQLiteDatabase db){
        super(db);
    }

    /**
     * Synchronized so two threads making the first call cannot each build a store; the context is
     * used only on that first call and ignored later.
     */
    public synchronized static AppInfoStore getInstance(final Context context){
        if(instance == null){
            instance = new AppInfoStore(MAPUtils.c(context));
        }

        return instance;
    }

    @Override
    public String getLogTag() {
        return "h0.b.a.a.a.k.d";
    }

    @Override
    public String getEntityName() {
        return "AppInfo";
    }

    @Override
    public DataObject fromCursor(final Cursor cursor){
        AppInfo appInfo = null;

        // An empty query result (getCount 0) returns null without touching any column.
        if (cursor.getCount() != 0) {
            try {
                appInfo = new AppInfo();
                appInfo.a_4 = cursor.getLong(getColumnIndex(cursor, AppInfo.COL_INDEX.ROW_ID.colId));
                appInfo.c = cursor.getString(getColumnIndex(cursor, AppInfo.COL_INDEX.APP_FAMILY_ID.colId));
                appInfo.d = cursor.getString(getColumnIndex(cursor, AppInfo.COL_INDEX.APP_VARIANT_ID.colId));
                appInfo.e = cursor.getString(getColumnIndex(cursor, AppInfo.COL_INDEX.PACKAGE_NAME.colId));
                // The scope and permission columns are each passed to MAPUtils.f with "," as the
                // separator.
                appInfo.i = MAPUtils.f(cursor.getString(getColumnIndex(cursor, AppInfo.COL_INDEX.ALLOWED_SCOPES.colId)),
                        ",");
                appInfo.j = MAPUtils.f(cursor.getString(getColumnIndex(cursor, AppInfo.COL_INDEX.GRANTED_PERMISSIONS.colId)),
                        ",");
                appInfo.f = cursor.getString(getColumnIndex(cursor, AppInfo.COL_INDEX.CLIENT_ID.colId));
                appInfo.g = cursor.getString(getColumnIndex(cursor, AppInfo.COL_INDEX.AUTHZ_HOST.colId));
                appInfo.h = cursor.getString(getColumnIndex(cursor, AppInfo.COL_INDEX.EXCHANGE_HOST.colId));

                final String payloadString =
                        cursor.getString(getColumnIndex(cursor, AppInfo.COL_INDEX.PAYLOAD.colId));
                // A payload that is not valid JSON is only logged; k is left unset and the rest of
                // the row is still returned.
                try{
                    appInfo.k = new JSONObject(payloadString);
                } catch (JSONException e){
                    Logger.error("com.amazon.identity.auth.device.dataobject.AppInfo",
                            "Payload String not correct JSON.  Setting payload to null", e);
                }
            }catch (Exception e) {
                Logger.error("h0.b.a.a.a.k.d", TextHelper.newBuilder("").append(e.getMessage()).toString(), e);
                // Any other failure discards the partly filled object, so callers get null rather
                // than half a row.
                appInfo =null;
            }
        }

        return appInfo;
    }

    @Override
    public String[] getColumns() {
        return columns;
    }
}
