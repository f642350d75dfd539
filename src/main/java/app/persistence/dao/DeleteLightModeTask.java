/*
 * Deletes one light custom mode row, matched by uniID, through the DAO's deletion adapter inside a
 * transaction, returning Unit so the work fits a Callable.
 */
package app.persistence.dao;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteLightModeTask implements Callable<Unit> {
    public final SymphonyDaoImpl dao;
    public final LightCustomModeItem lightMode;

    public DeleteLightModeTask(SymphonyDaoImpl dao, LightCustomModeItem customLightMode) {
        this.dao = dao;
        this.lightMode = customLightMode;
    }

    @Override
    public Unit call() {
        this.dao.database.beginTransaction();
        try {
            this.dao.lightModeDeletion.handle(this.lightMode);
            // Reached only if the delete did not throw; otherwise endTransaction in finally rolls
            // the delete back.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
