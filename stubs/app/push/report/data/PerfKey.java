// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.report.data.PerfKey that app/push/util/ByteUtils.java imports): the members it
// calls, plain.
package app.push.report.data;

/** A performance counter's key: type, name, code and count. */
public class PerfKey {
    public int type;
    public String name;
    public int code;
    public int count;
}
