package app.persistence.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Binds uniId to the first placeholder of the pooled colorItemDeletion statement and executes it
 * between beginTransaction() and setTransactionSuccessful().
 */
public class DeleteByUniIdCallable implements Callable {
  public final SymphonyDaoImpl database;

  public final String uniId;

  public DeleteByUniIdCallable(SymphonyDaoImpl symphonyDaoImpl, String string) {
    this.database = symphonyDaoImpl;
    this.uniId = string;
  }

  @Override
  public Object call() {
    SupportSQLiteStatement statement = this.database.colorItemDeletion.acquire();
    String key = this.uniId;
    // A null key is bound with bindNull rather than passed to bindString.
    if (key == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, key);
    }
    this.database.database.beginTransaction();
    try {
      statement.executeUpdateDelete();
      this.database.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.database.database.endTransaction();
      // The statement is released after endTransaction() on every path, so the pooled statement is
      // always handed back, even on failure.
      this.database.colorItemDeletion.release(statement);
    }
  }
}
