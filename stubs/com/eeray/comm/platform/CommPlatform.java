/*
 * Stand-in for the maker's peer-to-peer communication platform (com.eeray.comm.platform, can't
 * be had), on loopback only: clients on this machine find each other through a shared directory
 * (system property eeray.peers.dir, default eeray-peers in java.io.tmpdir) and talk over
 * 127.0.0.1; see session.LoopbackPeer. Presence, calls and sessions are real between them.
 */
package com.eeray.comm.platform;

import java.io.IOException;
import java.util.Collection;
import java.util.Properties;

import com.eeray.comm.platform.session.LoopbackPeer;
import com.eeray.comm.platform.session.MagicCall;
import com.eeray.comm.platform.session.MagicSession;
import com.eeray.comm.platform.session.MagicSessionListener;
import com.eeray.comm.platform.util.MD5ID;

public class CommPlatform extends LoopbackPeer {
    private static CommPlatformListener platformListener;
    private CommPlatformPeerStatusListener peerStatusListener;

    private CommPlatform(String loginId) {
        super(loginId);
    }

    public static void setCommPlatformListener(CommPlatformListener listener) {
        platformListener = listener;
    }

    /** props (the old P2P home folder) is not needed on loopback. */
    public static CommPlatform createCommPlatform(String loginId, Properties props) {
        return new CommPlatform(loginId);
    }

    /** Listens, registers the login id and tells the platform listener event 10 (booted). */
    public void boot(String product) throws IOException {
        listen();
        event(10);
    }

    /** Closes the open sessions, unregisters and tells event 20 (shut down). */
    public void shutdown() {
        stopListening();
        event(20);
    }

    private void event(int eventId) {
        CommPlatformListener listener = platformListener;
        if (listener != null) {
            fire(() -> listener.onCommPlatformEvent(eventId));
        }
    }

    public void setMagicSessionListener(MagicSessionListener listener) {
        sessionListener = listener;
    }

    public void setPeerStatusListener(CommPlatformPeerStatusListener listener) {
        peerStatusListener = listener;
    }

    public MagicSession createSession(MagicCall call) {
        return createSession(call, MD5ID.createSessionID(call.getCaller() + call.getParticipants(),
                String.valueOf(System.nanoTime())));
    }

    public MagicSession createSession(MagicCall call, String sessionId) {
        return newSession(call, sessionId);
    }

    public void queryPeerStatus(String id) {
        String code = (isOnline(id) ? "CP_PSCM_ONLINE " : "CP_PSCM_OFFLINE ") + id;
        CommPlatformPeerStatusListener listener = peerStatusListener;
        if (listener != null) {
            fire(() -> listener.onPeerStatusChange(code));
        }
    }

    public void queryPeerStatus(Collection<?> ids) {
        for (Object id : ids) {
            queryPeerStatus((String) id);
        }
    }
}
