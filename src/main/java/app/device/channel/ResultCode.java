/*
 * Carries the numeric result code sent back to Flutter under "resultCode".
 */
package app.device.channel;

public class ResultCode {
    /**
     * 操作的结果码
     */
    public Long resultCode;
}
