// Stand-in for the Telink BLE mesh SDK's notification parser base (no registry serves that SDK):
// a parser reads the payload of the notifications that carry its opcode.
package meshlib.command.notify.parser;

public abstract class NotificationParser<E> {
    /** The opcode of the notifications that this parser reads. */
    public abstract byte opcode();

    /** The value that the notification carries, or null when it carries none. */
    public abstract E parse(NotificationInfo notificationInfo);
}
