/*
 * Mutable option fields for a command send; ackRequired starts true, repeatCount and the rest
 * zero.
 */
package d.c.f.a.g.command;

public class CommandOptions {

    public boolean ackRequired = true;

    public int delayMs;

    public int deviceId;

    public int priority;

    public int retryCount;

    public int timeoutMs;

    public int repeatCount = 0;
}
