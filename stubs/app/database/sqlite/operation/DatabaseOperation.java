// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.database.sqlite.operation.DatabaseOperation that app/push/util/ByteUtils.java
// imports): the members it calls, plain.
package app.database.sqlite.operation;

import app.database.sqlite.SqlCommand;

/** A database operation and the statement it runs. */
public class DatabaseOperation {
    public SqlCommand sqlCommand;

    public SqlCommand getSqlCommand() {
        return sqlCommand;
    }
}
