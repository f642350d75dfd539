/*
 * Turns rows of the RequestedScope table into RequestedScope objects through one shared store
 * built on DatabaseStore. getInstance creates the store on its first call from the database that
 * MAPUtils.c returns for the context, and returns that same store afterwards. The overridden
 * getters give the entity name, columns and log tag, and fromCursor reads one row: the scope, the
 * app family and directed ids, and the ids of its access and refresh tokens.
 */
package app.auth.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.identity.auth.device.dataobject.RequestedScope;
import com.amazon.identity.auth.device.utils.MAPUtils;

import app.auth.data.DataObject;
import app.log.Logger;
import app.util.text.TextHelper;

public final class RequestedScopeStore extends DatabaseStore
{
    public static RequestedScopeStore instance;
    public static final String[] columns = RequestedScope.i;

    public RequestedScopeStore(final SQLiteDatabase db){
        super(db);
    }

    /**
     * Synchronized so concurrent first calls create only one store; later calls ignore the context
     * argument.
     */
    public synchronized static RequestedScopeStore getInstance(final Context context){
        if(instance == null){
            instance = new RequestedScopeStore(MAPUtils.c(context));
        }

        return instance;
    }

    @Override
    public String getLogTag() {
        return "h0.b.a.a.a.k.j";
    }

    @Override
    public String getEntityName() {
        return "RequestedScope";
    }

    @Override
    public DataObject fromCursor(final Cursor cursor) {
        RequestedScope requestedScope = null;

        if (cursor.getCount() != 0) {
            try {
                requestedScope = new RequestedScope();
                requestedScope.a_4 = cursor.getLong(getColumnIndex(cursor, RequestedScope.COL_INDEX.ROW_ID.colId));
                requestedScope.c = cursor.getString(getColumnIndex(cursor, RequestedScope.COL_INDEX.SCOPE.colId));
                requestedScope.d = cursor.getString(getColumnIndex(cursor, RequestedScope.COL_INDEX.APP_FAMILY_ID.colId));
                requestedScope.e = cursor.getString(getColumnIndex(cursor, RequestedScope.COL_INDEX.DIRECTED_ID.colId));
                // Both token references are read as longs holding row ids, not token text.
                requestedScope.f = cursor.getLong(getColumnIndex(cursor, RequestedScope.COL_INDEX.AUTHORIZATION_ACCESS_TOKEN_ID.colId));
                requestedScope.g = cursor.getLong(getColumnIndex(cursor, RequestedScope.COL_INDEX.AUTHORIZATION_REFRESH_TOKEN_ID.colId));
            }catch (Exception e) {
                Logger.error("h0.b.a.a.a.k.j", TextHelper.newBuilder("").append(e.getMessage()).toString(), e);
                // Clearing the result on failure means callers never receive a partly filled
                // scope.
                requestedScope =null;
            }
        }

        return requestedScope;
    }

    @Override
    public String[] getColumns() {
        return columns;
    }
}
