/*
 * Maps UserAccount objects to rows of the user table and back through Room. The constructor builds
 * four statement adapters over one RoomDatabase: an abort-on-conflict insert, a replace insert, a
 * delete by uid and an update by uid. Each adapter pairs SQL text with a bind step that fills
 * placeholders in column order. insert, update and delete each wrap a single adapter call in their
 * own transaction, while getAll reads every row through a cursor into new UserAccount objects. The
 * bind steps and getAll must agree on the same 19-column order and the same field-to-column
 * pairing.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.store.user.UserAccount;

import java.util.ArrayList;
import java.util.List;

public final class UserDaoImpl implements DeviceDao2 {
    /**
     * Used by insert. With OR ABORT, a constraint conflict throws and leaves the existing row
     * untouched.
     */
    public final EntityInsertionAdapter<UserAccount> userInsertAdapter;
    /**
     * Same statement and binding with OR REPLACE, so a conflicting row is removed and rewritten
     * from the given object.
     */
    public final EntityInsertionAdapter<UserAccount> userReplaceAdapter;
    /**
     * Binds only uid, so every other field of the passed object is ignored when deleting.
     */
    public final EntityDeletionOrUpdateAdapter<UserAccount> userDeleteAdapter;
    public final RoomDatabase database;
    /**
     * Used by update. It rewrites all 19 columns of the row whose uid equals the object's uid.
     */
    public final EntityDeletionOrUpdateAdapter<UserAccount> userUpdateAdapter;


    public UserDaoImpl(RoomDatabase database) {
        // Every adapter below is built on this same database, so their statements run inside the
        // transactions that the methods further down open on it.
        this.database = database;

        this.userInsertAdapter = new EntityInsertionAdapter<UserAccount>(database) {
            @Override
            public String createQuery() {
                // This column order fixes the placeholder positions used by bind: position 1 is
                // uid and position 19 is guest.
                return "INSERT OR ABORT INTO `user` (`uid`,`web_api`,`faq_api`,`web_path_oat`,`sever_code`,`sever_name`,`account_email`,`account_phone`,`mqtt_user_name`,`mqtt_passowrd`,`app_mqtt_api`,`device_token`,`name`,`head_pic`,`type`,`channelUser`,`channel`,`token`,`guest`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserAccount user) {
                // uid is bound with no null branch, unlike the text fields that follow.
                statement.bindLong(1, user.uid);
                // Android's bindString rejects null, so each text field is checked first and
                // stored as SQL NULL when absent. getAll later reads that NULL back as a null
                // String.
                if (user.webApi == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, user.webApi);
                }
                if (user.faqApi == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, user.faqApi);
                }
                if (user.webPathOta == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, user.webPathOta);
                }
                if (user.serverCode == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, user.serverCode);
                }
                if (user.serverName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, user.serverName);
                }
                if (user.accountEmail == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, user.accountEmail);
                }
                if (user.accountPhone == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, user.accountPhone);
                }
                if (user.mqttUserName == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, user.mqttUserName);
                }
                // Position 10 fills column mqtt_passowrd. The string must match the schema exactly
                // as written, since getAll looks the column up by the same name.
                if (user.mqttPassword == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, user.mqttPassword);
                }
                if (user.appMqttApi == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, user.appMqttApi);
                }
                if (user.deviceToken == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, user.deviceToken);
                }
                if (user.name == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, user.name);
                }
                if (user.headPic == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, user.headPic);
                }
                if (user.type == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, user.type);
                }
                if (user.channelUser == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, user.channelUser);
                }
                // Position 17 is column channel but takes the extra field, and position 18 is
                // column token but takes region. getAll reads those columns back into the same
                // fields, so any change to this pairing must be made in every bind and in getAll
                // together.
                if (user.extra == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, user.extra);
                }
                if (user.region == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, user.region);
                }
                // SQLite has no boolean type, so isGuest is stored as 1 or 0, and getAll turns any
                // nonzero value back into true.
                statement.bindLong(19, user.isGuest ? 1 : 0);
            }
        };
        this.userReplaceAdapter = new EntityInsertionAdapter<UserAccount>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user` (`uid`,`web_api`,`faq_api`,`web_path_oat`,`sever_code`,`sever_name`,`account_email`,`account_phone`,`mqtt_user_name`,`mqtt_passowrd`,`app_mqtt_api`,`device_token`,`name`,`head_pic`,`type`,`channelUser`,`channel`,`token`,`guest`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserAccount user) {
                // Binding is identical to the insert adapter and only the conflict clause of the
                // SQL differs, so any change to one bind must be mirrored here.
                statement.bindLong(1, user.uid);
                if (user.webApi == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, user.webApi);
                }
                if (user.faqApi == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, user.faqApi);
                }
                if (user.webPathOta == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, user.webPathOta);
                }
                if (user.serverCode == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, user.serverCode);
                }
                if (user.serverName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, user.serverName);
                }
                if (user.accountEmail == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, user.accountEmail);
                }
                if (user.accountPhone == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, user.accountPhone);
                }
                if (user.mqttUserName == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, user.mqttUserName);
                }
                if (user.mqttPassword == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, user.mqttPassword);
                }
                if (user.appMqttApi == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, user.appMqttApi);
                }
                if (user.deviceToken == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, user.deviceToken);
                }
                if (user.name == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, user.name);
                }
                if (user.headPic == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, user.headPic);
                }
                if (user.type == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, user.type);
                }
                if (user.channelUser == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, user.channelUser);
                }
                if (user.extra == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, user.extra);
                }
                if (user.region == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, user.region);
                }
                statement.bindLong(19, user.isGuest ? 1 : 0);
            }
        };
        this.userDeleteAdapter = new EntityDeletionOrUpdateAdapter<UserAccount>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `user` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserAccount user) {
                statement.bindLong(1, user.uid);
            }
        };
        this.userUpdateAdapter = new EntityDeletionOrUpdateAdapter<UserAccount>(database) {
            @Override
            public String createQuery() {
                // Twenty placeholders: the first 19 set every column in insert order and the 20th
                // is the WHERE key. A user with no matching uid leaves the table unchanged and
                // raises no error.
                return "UPDATE OR ABORT `user` SET `uid` = ?,`web_api` = ?,`faq_api` = ?,`web_path_oat` = ?,`sever_code` = ?,`sever_name` = ?,`account_email` = ?,`account_phone` = ?,`mqtt_user_name` = ?,`mqtt_passowrd` = ?,`app_mqtt_api` = ?,`device_token` = ?,`name` = ?,`head_pic` = ?,`type` = ?,`channelUser` = ?,`channel` = ?,`token` = ?,`guest` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserAccount user) {
                // Position 1 rewrites uid with the same value bound at position 20. For example,
                // uid 42 updates row 42 and that row keeps uid 42, so this statement can never
                // change a user's uid.
                statement.bindLong(1, user.uid);
                if (user.webApi == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, user.webApi);
                }
                if (user.faqApi == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, user.faqApi);
                }
                if (user.webPathOta == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, user.webPathOta);
                }
                if (user.serverCode == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, user.serverCode);
                }
                if (user.serverName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, user.serverName);
                }
                if (user.accountEmail == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, user.accountEmail);
                }
                if (user.accountPhone == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, user.accountPhone);
                }
                if (user.mqttUserName == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, user.mqttUserName);
                }
                if (user.mqttPassword == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, user.mqttPassword);
                }
                if (user.appMqttApi == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, user.appMqttApi);
                }
                if (user.deviceToken == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, user.deviceToken);
                }
                if (user.name == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, user.name);
                }
                if (user.headPic == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, user.headPic);
                }
                if (user.type == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, user.type);
                }
                if (user.channelUser == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, user.channelUser);
                }
                if (user.extra == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, user.extra);
                }
                if (user.region == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, user.region);
                }
                // Same 1/0 encoding as the insert adapters, which keeps the stored form readable
                // by getAll.
                statement.bindLong(19, user.isGuest ? 1 : 0);
                // uid for the WHERE clause
                statement.bindLong(20, user.uid);
            }
        };
    }

    /**
     * Adds one user with abort-on-conflict semantics, so a constraint clash propagates as an
     * exception instead of replacing the row.
     */
    public void insert(Object user) {
        // Room guard that fails fast if this blocking call is made from inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A non-UserAccount argument throws ClassCastException here, inside the try, so
            // endTransaction still runs and nothing is committed.
            userInsertAdapter.insert((UserAccount) user);
            // Only reached when the adapter call returned normally. If it is skipped,
            // endTransaction rolls the write back.
            database.setTransactionSuccessful();
        } finally {
            // Ends the transaction on every path, committing only if it was marked successful
            // above.
            database.endTransaction();
        }
    }

    /**
     * Rewrites the row whose uid matches the given user. handle returns the affected row count,
     * which is discarded here, so a missing row goes unnoticed by the caller.
     */
    public void update(Object user) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            userUpdateAdapter.handle((UserAccount) user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes the row with the given user's uid. As in update, the affected count is dropped, so
     * deleting an absent user silently does nothing.
     */
    public void delete(Object user) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            userDeleteAdapter.handle((UserAccount) user);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Reads the whole user table into a new list, one UserAccount per row in the order the cursor
     * returns them. An empty table gives an empty list, not null.
     */
    public List<UserAccount> getAll() {
        boolean isGuest;
        // Acquires a pooled query object with zero bind arguments. It is released in the finally
        // block below so the pool can reuse it.
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire("Select * FROM user", 0);
        this.database.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so the query runs to completion. The live cursor stays
        // open until the finally block.
        Cursor query = DBUtil.query(this.database, roomSQLiteQuery, false, null);
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws IllegalArgumentException, and because this is inside the try the cursor and
            // query are still released.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "uid");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "web_api");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "faq_api");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "web_path_oat");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "sever_code");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "sever_name");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "account_email");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "account_phone");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "mqtt_user_name");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "mqtt_passowrd");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "app_mqtt_api");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "device_token");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "head_pic");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "channelUser");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "channel");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "token");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "guest");
            // Presized to the cursor's row count so the list does not grow while filling. The raw
            // ArrayList is returned as a List of UserAccount.
            ArrayList arrayList = new ArrayList(query.getCount());
            // The cursor starts before the first row, so each pass handles exactly one row and the
            // loop stops after the last.
            while (query.moveToNext()) {
                UserAccount user1 = new UserAccount();
                user1.uid = query.getLong(columnIndexOrThrow);
                // getString returns null for SQL NULL, so fields stored through bindNull come back
                // as null.
                user1.webApi = query.getString(columnIndexOrThrow2);
                user1.faqApi = query.getString(columnIndexOrThrow3);
                user1.webPathOta = query.getString(columnIndexOrThrow4);
                user1.serverCode = query.getString(columnIndexOrThrow5);
                user1.serverName = query.getString(columnIndexOrThrow6);
                user1.accountEmail = query.getString(columnIndexOrThrow7);
                user1.accountPhone = query.getString(columnIndexOrThrow8);
                user1.mqttUserName = query.getString(columnIndexOrThrow9);
                user1.mqttPassword = query.getString(columnIndexOrThrow10);
                user1.appMqttApi = query.getString(columnIndexOrThrow11);
                user1.deviceToken = query.getString(columnIndexOrThrow12);
                user1.name = query.getString(columnIndexOrThrow13);
                user1.headPic = query.getString(columnIndexOrThrow14);
                user1.type = query.getString(columnIndexOrThrow15);
                user1.channelUser = query.getString(columnIndexOrThrow16);
                // Column channel fills extra and column token fills region, matching bind
                // positions 17 and 18.
                user1.extra = query.getString(columnIndexOrThrow17);
                user1.region = query.getString(columnIndexOrThrow18);
                // getInt yields 0 for NULL, so a row with guest 1 sets isGuest to true, while a
                // NULL or a 0 sets it to false.
                if (query.getInt(columnIndexOrThrow19) != 0) {
                    isGuest = true;
                } else {
                    isGuest = false;
                }
                user1.isGuest = isGuest;
                arrayList.add(user1);
            }
            return arrayList;
        } finally {
            // Runs on success and on any exception, so the cursor is closed and the pooled query
            // returned even when a lookup or read throws.
            query.close();
            roomSQLiteQuery.release();
        }
    }
}
