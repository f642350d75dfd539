// Stand-in for an internal class of the Xiaomi push SDK, which no registry serves (written under
// the name app.push.report.data.ReportConfig that app/push/util/ByteUtils.java imports): the
// members it calls, plain.
package app.push.report.data;

/** Whether and how often events and performance counters are reported. */
public class ReportConfig {
    public boolean eventEnabled;
    public boolean perfEnabled;
    public long eventFrequency = 86400;
    public long perfFrequency = 86400;
}
