/*
 * Writes one custom symphony mode header row through the DAO's symphonyModeInsertion adapter
 * inside a transaction; the mode's items are not written here.
 */
package app.persistence.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class InsertSymphonyModeTask implements Callable<Unit> {
    public final SymphonyDaoImpl dao;
    public final CustomSymphonyMode symphonyMode;

    public InsertSymphonyModeTask(SymphonyDaoImpl dao, CustomSymphonyMode customSymphonyMode) {
        this.dao = dao;
        this.symphonyMode = customSymphonyMode;
    }

    @Override
    public Unit call() {
        this.dao.database.beginTransaction();
        try {
            this.dao.symphonyModeInsertion.insert(this.symphonyMode);
            // Marking success before the finally lets endTransaction commit; an insert that throws
            // skips this and is rolled back.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
