/*
 * Declares the familys queries, reading every row or the one row with a given home_id, plus a
 * delete that takes an untyped object.
 */
package app.data.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.store.home.Family;

import java.util.List;

@Dao
public abstract class FamilyDao {

    @Query("SELECT * FROM familys")
    public abstract List<Family> getAllFamilies();

    @Query("SELECT * FROM familys WHERE home_id=:homeid")
    public abstract Family getFamilyByHomeId(long homeid);

    public abstract void delete(Object o);

}
