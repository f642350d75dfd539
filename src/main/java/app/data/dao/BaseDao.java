/*
 * Empty abstract Room DAO base with no queries; NetworkDaoImpl extends it.
 */
package app.data.dao;

import androidx.room.Dao;

@Dao
public abstract class BaseDao {
}
