// Stand-in for the Telink BLE mesh SDK's notification parser registry (no registry serves that
// SDK): d() registers a parser for its opcode; a() reads a notification with the parser of its
// opcode (null when none is registered).
package h0.m.f.e;

import java.util.HashMap;
import java.util.Map;

import meshlib.command.notify.parser.NotificationParser;

public final class g {
    private static final Map<Integer, NotificationParser<?>> PARSERS = new HashMap<>();

    private g() {
    }

    public static synchronized void d(NotificationParser<?> parser) {
        PARSERS.put(parser.opcode() & 0xFF, parser);
    }

    public static Object a(f notification) {
        NotificationParser<?> parser;
        synchronized (g.class) {
            parser = PARSERS.get(notification.a & 0xFF);
        }
        return parser == null ? null : parser.parse(notification.toNotificationInfo());
    }
}
