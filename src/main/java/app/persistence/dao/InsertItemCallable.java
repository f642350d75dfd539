package app.persistence.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Runs symphonyModeDeletion.handle on the given entity between the beginTransaction() and
 * setTransactionSuccessful() calls on the database and returns Unit.INSTANCE.
 */
public class InsertItemCallable implements Callable {
  public final SymphonyDaoImpl database;

  public final CustomSymphonyMode entity;

  public InsertItemCallable(SymphonyDaoImpl symphonyDaoImpl, CustomSymphonyMode customSymphonyMode) {
    this.database = symphonyDaoImpl;
    this.entity = customSymphonyMode;
  }

  @Override
  public Object call() {
    this.database.database.beginTransaction();
    try {
      this.database.symphonyModeDeletion.handle(this.entity);
      this.database.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // This sits in finally, so endTransaction() runs even when handle or
      // setTransactionSuccessful() throws. Only setTransactionSuccessful() is skipped on failure.
      this.database.database.endTransaction();
    }
  }
}
