/*
 * Stand-in for the maker's communication platform (com.eeray.comm.platform, can't be had): one
 * member's side of a session opened by an accepted MagicCall. Its status is "MS_STATUS_INIT"
 * until a called peer has joined, then "MS_STATUS_ESTABLISHED". Text and files go to the other
 * members' sessions, which hand them to their SessionDataListener; closeSession closes the
 * session on every side.
 */
package com.eeray.comm.platform.session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

import com.eeray.comm.platform.session.exceptions.MagicSessionException;

public class MagicSession {
    static final String INIT = "MS_STATUS_INIT";
    static final String ESTABLISHED = "MS_STATUS_ESTABLISHED";

    final LoopbackPeer peer;
    final String sessionId;
    final String hostName;
    final String desc;
    final Vector<String> participants = new Vector<>(); // the host and everyone called
    final Vector<String> members = new Vector<>();      // those who have joined
    final Vector<String> ringing = new Vector<>();      // at the host: called, not yet answered
    String status = INIT;
    boolean closed;
    SessionDataListener dataListener;
    File fileDir;

    MagicSession(LoopbackPeer peer, MagicCall call, String sessionId) {
        this.peer = peer;
        this.sessionId = sessionId;
        this.hostName = call.getCaller();
        this.desc = call.getDesc();
        participants.add(hostName);
        for (String id : call.getParticipants()) {
            if (!participants.contains(id)) {
                participants.add(id);
            }
        }
        members.add(hostName);
        if (!members.contains(peer.loginId)) {
            members.add(peer.loginId);
        }
    }

    /**
     * The hook for the session window: from now on, text that another member sends is handed to
     * listener.onSessionMessage, and a file that another member sends is stored in folder fileDir
     * (created when missing; null means java.io.tmpdir) under its own name, replacing a file of
     * that name, and then handed to listener.onSessionFile with its local path.
     * Until a listener is set, incoming text is dropped and files stay in java.io.tmpdir.
     */
    public void setDataListener(SessionDataListener listener, String fileDir) {
        this.fileDir = fileDir == null ? null : new File(fileDir);
        this.dataListener = listener;
    }

    public void openSession() throws MagicSessionException {
        peer.open(this);
    }

    public void sendMessage(String message) {
        for (String member : peer.others(this)) {
            peer.send(member, null, "MSG", sessionId, peer.loginId, message);
        }
    }

    public void sendSingleFile(String path, boolean launch) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        for (String member : peer.others(this)) {
            peer.send(member, file, "FILE", sessionId, peer.loginId, file.getName(), String.valueOf(launch));
        }
    }

    public void closeSession() {
        peer.close(this, true);
    }

    public boolean isSessionClosed() {
        return closed;
    }

    public boolean getSessionReady() {
        return !closed && ESTABLISHED.equals(status);
    }

    public String getStatus() {
        return status;
    }

    public String getSessionID() {
        return sessionId;
    }

    public String getHostName() {
        return hostName;
    }

    public String getMyName() {
        return peer.loginId;
    }

    public String getDesc() {
        return desc;
    }

    public Collection<String> getAllParticipantsNames() {
        return new Vector<>(participants);
    }

    public Roster getRoster() {
        HashMap<String, String> map = new HashMap<>();
        synchronized (peer) {
            for (String member : members) {
                map.put(member, member);
            }
        }
        return new Roster(map);
    }

    /** The members who have joined the session, keyed by their id. */
    public static class Roster {
        private final HashMap<String, String> members;

        Roster(HashMap<String, String> members) {
            this.members = members;
        }

        public HashMap<String, String> getMembers() {
            return members;
        }
    }
}
