package app.persistence.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * Same shape as InsertItemCallable, but runs lightModeUpdate.handle on a LightCustomModeItem.
 */
public class InsertEntryCallable implements Callable {
  public final SymphonyDaoImpl database;

  public final LightCustomModeItem entity;

  public InsertEntryCallable(SymphonyDaoImpl symphonyDaoImpl, LightCustomModeItem customLightMode) {
    this.database = symphonyDaoImpl;
    this.entity = customLightMode;
  }

  @Override
  public Object call() {
    this.database.database.beginTransaction();
    try {
      this.database.lightModeUpdate.handle(this.entity);
      this.database.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      // Runs on every path, including when handle throws before setTransactionSuccessful() is
      // reached.
      this.database.database.endTransaction();
    }
  }
}
