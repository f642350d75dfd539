/*
 * Inserts or replaces one light custom mode row through the DAO's insertion adapter inside a
 * transaction, returning Unit so the work fits a Callable.
 */
package app.persistence.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class InsertLightModeTask implements Callable<Unit> {
    public final SymphonyDaoImpl dao;
    public final LightCustomModeItem lightMode;

    public InsertLightModeTask(SymphonyDaoImpl dao, LightCustomModeItem customLightMode) {
        this.dao = dao;
        this.lightMode = customLightMode;
    }

    @Override
    public Unit call() {
        this.dao.database.beginTransaction();
        try {
            this.dao.lightModeInsertion.insert(this.lightMode);
            // Marking success before the finally lets endTransaction commit; an insert that throws
            // skips this and is rolled back.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
