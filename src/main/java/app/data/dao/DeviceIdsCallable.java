/*
 * Backs the LiveData built by getLiveDevices: each call reruns the bound deviceGroup query through
 * the DAO's database and returns column 0 of every row as a Long list, keeping NULL values as null
 * elements. The cursor is closed on every run but the statement is kept, so each rerun uses the
 * same bound group id.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DeviceIdsCallable implements Callable<List<Long>> {
    public final RoomSQLiteQuery statement;
    public final DeviceGroupDaoImpl dao;

    public DeviceIdsCallable(DeviceGroupDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<Long> call() {
        final Cursor _cursor = DBUtil.query(dao.database, this.statement, false, null);
        try {
            final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    // The query is released only when this callable is collected
    @Override
    public void finalize() {
        statement.release();
    }
}
