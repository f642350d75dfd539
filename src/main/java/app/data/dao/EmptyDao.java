package app.data.dao;

import androidx.room.Dao;

@Dao
public interface EmptyDao {
}
