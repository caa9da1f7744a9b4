package testing;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * What the program logs under a class's logger, e.g. the tray messages it shows (the tray
 * stand-in, org.jdesktop.jdic.tray.TrayIcon, logs each one as "caption: text").
 */
public final class Logs {
    private static final Map<String, List<String>> MESSAGES = new ConcurrentHashMap<>();

    private Logs() {
    }

    /** Starts recording that logger afresh (call before the program logs what is awaited). */
    public static void listen(Class<?> logger) {
        MESSAGES.computeIfAbsent(logger.getName(), name -> {
            List<String> messages = new CopyOnWriteArrayList<>();
            Logger.getLogger(name).addAppender(new AppenderSkeleton() {
                protected void append(LoggingEvent event) {
                    messages.add(String.valueOf(event.getMessage()));
                }

                public void close() {
                }

                public boolean requiresLayout() {
                    return false;
                }
            });
            return messages;
        }).clear();
    }

    /** Waits until that logger has logged a message that contains the text. */
    public static void waitFor(Class<?> logger, String text) {
        Gui.waitUntil(logger.getSimpleName() + " logging " + text,
                () -> MESSAGES.get(logger.getName()).stream().anyMatch(m -> m.contains(text)));
    }
}
