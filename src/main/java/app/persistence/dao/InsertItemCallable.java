package app.persistence.dao;

import java.util.concurrent.Callable;

/**
 * Runs symphonyModeDeletion.handle on the given entity between the c() and k() calls on the
 * database and returns m0.l.a.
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
    this.database.database.c();
    try {
      this.database.symphonyModeDeletion.handle(this.entity);
      this.database.database.k();
      return m0.l.a;
    } finally {
      // This sits in finally, so f() runs even when handle or k() throws. Only k() is skipped on
      // failure.
      this.database.database.f();
    }
  }
}
