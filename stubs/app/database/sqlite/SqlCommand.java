// Stand-in for an internal class of the Huawei HiAnalytics SDK, which no registry serves (written
// under the name app.database.sqlite.SqlCommand that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.database.sqlite;

/** One SQL statement and its arguments. */
public class SqlCommand {
    public String sql;
    public Object[] arguments;
}
