/*
 * Stand-in for the maker's communication platform (com.eeray.comm.platform, can't be had): the
 * receiver of session and call events of one platform. The loopback stand-in calls it on the AWT
 * event thread, in the order the events happen.
 */
package com.eeray.comm.platform.session;

public interface MagicSessionListener {
    void preSessionOpen(MagicSession session);

    void afterSessionOpen(MagicSession session);

    void preSessionClose(MagicSession session);

    void afterSessionClose(MagicSession session);

    void onIncomingCall(MagicCall call);

    /** status is one of MagicCall's constants; source is the peer whose answer it is. */
    void onCallStatus(String sessionId, String source, String status);
}
