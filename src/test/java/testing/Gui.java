package testing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the Swing windows as a user would: finds what is shown, presses buttons, reads fields. */
public final class Gui {
    public static final long WAIT = 40000;

    private Gui() {
    }

    /** Waits until the condition holds; fails after WAIT ms. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        waitUntil(what, WAIT, condition);
    }

    /** Waits until the condition holds; fails after ms milliseconds. */
    public static void waitUntil(String what, long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + ms;
        while (!edt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(100);
        }
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown window of that type (the newest when several), waiting for it. */
    public static <T extends Window> T window(Class<T> type) {
        AtomicReference<T> found = new AtomicReference<>();
        waitUntil(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.set(type.cast(w));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** The first component of that type inside the container, in the order they were added. */
    public static <T extends Component> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T inner = find((Container) c, type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /**
     * Waits for a message box (JOptionPane), answers its text and closes it with its first
     * choice.
     */
    public static String answerMessage() {
        AtomicReference<JOptionPane> pane = new AtomicReference<>();
        waitUntil("a message box", () -> {
            for (Window w : Window.getWindows()) {
                JOptionPane p = w.isShowing() && w instanceof Container ? find((Container) w, JOptionPane.class) : null;
                if (p != null) {
                    pane.set(p);
                }
            }
            return pane.get() != null;
        });
        return edt(() -> {
            JOptionPane p = pane.get();
            Object[] options = p.getOptions();
            p.setValue(options != null && options.length > 0 ? options[0] : Integer.valueOf(JOptionPane.OK_OPTION));
            return String.valueOf(p.getMessage());
        });
    }

    /** Waits for a shown file chooser (open or save) and picks the file in it, as a user does. */
    public static void chooseFile(File file) {
        AtomicReference<JFileChooser> chooser = new AtomicReference<>();
        waitUntil("a file chooser", () -> {
            for (Window w : Window.getWindows()) {
                JFileChooser c = w.isShowing() ? find(w, JFileChooser.class) : null;
                if (c != null) {
                    chooser.set(c);
                }
            }
            return chooser.get() != null;
        });
        edt(() -> {
            chooser.get().setSelectedFile(file);
            chooser.get().approveSelection();
        });
    }

    /** Presses the button later on the event thread, so a modal dialog it opens doesn't block. */
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /**
     * Clicks the component with the mouse later on the event thread (pressed, released, clicked),
     * for controls that listen to the mouse rather than to actions.
     */
    public static void mouseClick(Component c) {
        SwingUtilities.invokeLater(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                        id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, 5, 5, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /** A field of the object by name (the dialogs keep their controls in package fields). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return (T) f.get(owner);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no field " + name + " in " + owner.getClass().getName());
    }

    /** Runs the work on the event thread and answers its result. */
    public static <T> T edt(Callable<T> work) {
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return work.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(work.call());
                } catch (Throwable t) {
                    failure.set(t);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (failure.get() != null) {
            throw new AssertionError(failure.get());
        }
        return result.get();
    }

    public static void edt(Runnable work) {
        edt(() -> {
            work.run();
            return null;
        });
    }
}
