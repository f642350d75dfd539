/*
 * Declares a lookup of one Group2 by group_id in the groups table, plus untyped delete and update
 * and a list insert.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.store.group.Group2;

import java.util.List;

@Dao
public abstract class GroupDao {

    @Query("SELECT * FROM groups WHERE group_id=:groupId")
    public abstract Group2 getGroupById(long groupId);

    public abstract void delete(Object obj);

    public abstract void update(Object obj);

    public abstract void insertAll(List<Group2> list);
}
