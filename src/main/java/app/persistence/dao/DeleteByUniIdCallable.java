package app.persistence.dao;

import java.util.concurrent.Callable;

/**
 * Binds uniId to the first placeholder of the pooled colorItemDeletion statement and executes it
 * between c() and k().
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
    f0.y.a.f statement = this.database.colorItemDeletion.acquire();
    String key = this.uniId;
    // A null key is bound with bindNull rather than passed to bindString.
    if (key == null) {
      ((f0.y.a.g.e) statement).a.bindNull(1);
    } else {
      ((f0.y.a.g.e) statement).a.bindString(1, key);
    }
    this.database.database.c();
    try {
      ((f0.y.a.g.f) statement).b();
      this.database.database.k();
      return m0.l.a;
    } finally {
      this.database.database.f();
      // The statement is released after f() on every path, so the pooled statement is always
      // handed back, even on failure.
      this.database.colorItemDeletion.release(statement);
    }
  }
}
