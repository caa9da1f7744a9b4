package testing;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.jdesktop.jdic.tray.TrayIcon;

/** The tray messages the program shows (the tray stand-in logs each one as "caption: text"). */
public final class Tray {
    private static final List<String> MESSAGES = new CopyOnWriteArrayList<>();

    static {
        Logger.getLogger(TrayIcon.class).addAppender(new AppenderSkeleton() {
            protected void append(LoggingEvent event) {
                MESSAGES.add(String.valueOf(event.getMessage()));
            }

            public void close() {
            }

            public boolean requiresLayout() {
                return false;
            }
        });
    }

    private Tray() {
    }

    /** Starts recording (call before the program shows the message). */
    public static void listen() {
        MESSAGES.clear();
    }

    /** Waits for a tray message whose text ends with the given text. */
    public static void waitFor(String text) {
        Gui.waitUntil("the tray message " + text, () -> MESSAGES.stream().anyMatch(m -> m.endsWith(": " + text)));
    }
}
