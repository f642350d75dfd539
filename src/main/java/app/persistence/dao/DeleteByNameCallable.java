/*
 * Deletes the rows selected by the DAO's pooled itemDeletion statement for one name, binding the
 * name or SQL NULL to its first placeholder and executing it inside a transaction, then returns
 * Unit.INSTANCE.
 */
package app.persistence.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteByNameCallable implements Callable {
  public final SymphonyDaoImpl database;

  public final String name;

  public DeleteByNameCallable(SymphonyDaoImpl symphonyDaoImpl, String string) {
    this.database = symphonyDaoImpl;
    this.name = string;
  }

  @Override
  public Object call() {
    SupportSQLiteStatement statement = this.database.itemDeletion.acquire();
    String key = this.name;
    if (key == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, key);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    this.database.database.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.database.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.database.database.endTransaction();
      // Released in finally, so an exception during executeUpdateDelete() still returns the
      // statement to its owner.
      this.database.itemDeletion.release(statement);
    }
  }
}
