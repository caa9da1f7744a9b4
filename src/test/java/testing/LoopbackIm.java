package testing;

import im.IMManager;

/**
 * A user's account on the loopback IM stand-in (type 4, address = the user's name): given in his
 * profile on the server, and logged in by the running client with the password remembered, as
 * IMManager's auto-login at a later start does.
 */
public final class LoopbackIm {
    public static final int TYPE = 4;

    private LoopbackIm() {
    }

    /** Gives the registered user his loopback IM address in his server profile (before he logs in). */
    public static void register(String name) throws Exception {
        TestEnv.profile(name, user -> {
            user.setImMark(1 << TYPE);
            user.setImIDs(name);
            user.setImPriority("0");
        });
    }

    /** Logs the running client into the loopback IM. */
    public static void login(String name) {
        Gui.edt(() -> IMManager.getInstance().startIM("im.loopback.LoopbackIM", name, name, true));
    }
}
