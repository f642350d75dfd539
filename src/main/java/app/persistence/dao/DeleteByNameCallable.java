package app.persistence.dao;

import java.util.concurrent.Callable;

/**
 * Same as DeleteByUniIdCallable, but uses the itemDeletion statement and a name key.
 */
public class DeleteByNameCallable implements Callable {
  public final SymphonyDaoImpl database;

  public final String name;

  public DeleteByNameCallable(SymphonyDaoImpl symphonyDaoImpl, String string) {
    this.database = symphonyDaoImpl;
    this.name = string;
  }

  @Override
  public Object call() {
    f0.y.a.f statement = this.database.itemDeletion.acquire();
    String key = this.name;
    // A null name is bound as SQL NULL.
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
      // Released in finally, so an exception during b() still returns the statement to its owner.
      this.database.itemDeletion.release(statement);
    }
  }
}
