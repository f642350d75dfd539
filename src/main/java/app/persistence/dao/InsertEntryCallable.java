package app.persistence.dao;

import java.util.concurrent.Callable;

/**
 * Same shape as InsertItemCallable, but runs lightModeUpdate.handle on a CustomLightMode.
 */
public class InsertEntryCallable implements Callable {
  public final SymphonyDaoImpl database;

  public final CustomLightMode entity;

  public InsertEntryCallable(SymphonyDaoImpl symphonyDaoImpl, CustomLightMode customLightMode) {
    this.database = symphonyDaoImpl;
    this.entity = customLightMode;
  }

  @Override
  public Object call() {
    this.database.database.c();
    try {
      this.database.lightModeUpdate.handle(this.entity);
      this.database.database.k();
      return m0.l.a;
    } finally {
      // Runs on every path, including when handle throws before k() is reached.
      this.database.database.f();
    }
  }
}
