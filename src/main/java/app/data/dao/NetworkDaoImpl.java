/*
 * Writes VbleNetwork rows into the vble_networks table through Room. The constructor builds four
 * prepared-statement adapters over the shared RoomDatabase, each pairing SQL text with a bind step
 * that copies networkId and homeId into the placeholders. insert is its one method, and it runs
 * the replace adapter inside its own transaction.
 */
package app.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.store.mesh.VbleNetwork;

public final class NetworkDaoImpl extends BaseDao {
  public final RoomDatabase database;
  public final EntityInsertionAdapter<VbleNetwork> networkInsertAdapter;
  public final EntityInsertionAdapter<VbleNetwork> networkReplaceAdapter;
  /**
   * Matches rows by home_id alone, so networkId plays no part in choosing what is deleted.
   */
  public final EntityDeletionOrUpdateAdapter<VbleNetwork> networkDeleteAdapter;
  public final EntityDeletionOrUpdateAdapter<VbleNetwork> networkUpdateAdapter;

  public NetworkDaoImpl(RoomDatabase database) {
    this.database = database;
    this.networkInsertAdapter = new EntityInsertionAdapter<VbleNetwork>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `vble_networks` (`network_id`,`home_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VbleNetwork vbleNetwork) {
        statement.bindLong(1, vbleNetwork.networkId);
        statement.bindLong(2, vbleNetwork.homeId);
      }
    };
    this.networkReplaceAdapter = new EntityInsertionAdapter<VbleNetwork>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vble_networks` (`network_id`,`home_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VbleNetwork vbleNetwork) {
        statement.bindLong(1, vbleNetwork.networkId);
        statement.bindLong(2, vbleNetwork.homeId);
      }
    };
    this.networkDeleteAdapter = new EntityDeletionOrUpdateAdapter<VbleNetwork>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `vble_networks` WHERE `home_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VbleNetwork vbleNetwork) {
        statement.bindLong(1, vbleNetwork.homeId);
      }
    };
    this.networkUpdateAdapter = new EntityDeletionOrUpdateAdapter<VbleNetwork>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `vble_networks` SET `network_id` = ?,`home_id` = ? WHERE `home_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VbleNetwork vbleNetwork) {
        // Placeholders 1 and 2 set both columns and placeholder 3 reuses homeId as the key. For
        // example, homeId 7 with networkId 3 sets network_id to 3 on the row whose home_id is 7,
        // and that row keeps home_id 7.
        statement.bindLong(1, vbleNetwork.networkId);
        statement.bindLong(2, vbleNetwork.homeId);
        // home_id for the WHERE clause
        statement.bindLong(3, vbleNetwork.homeId);
      }
    };
  }

  public void insert(Object obj) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Uses OR REPLACE, so a network that clashes with an existing row overwrites it. A
      // non-VbleNetwork argument throws ClassCastException here, and the finally block then rolls
      // the transaction back.
      networkReplaceAdapter.insert((VbleNetwork) obj);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
