/*
 * Stand-in for the maker's communication platform (com.eeray.comm.platform, can't be had): a call
 * from a caller to participants with a description. An outgoing call gets its session id from
 * CommPlatform.createSession; an incoming one is handed to MagicSessionListener.onIncomingCall,
 * and accept(), reject() or timeout() answer it once (later answers do nothing).
 */
package com.eeray.comm.platform.session;

import java.util.Collection;
import java.util.Vector;

public class MagicCall {
    public static final String Ringing = "Ringing";
    public static final String Cancelled = "Cancelled";
    public static final String Rejected = "Rejected";
    public static final String TimedOut = "TimedOut";

    private final String caller;
    private final Vector<String> participants = new Vector<>();
    private String desc;
    String sessionId;
    LoopbackPeer peer; // set on an incoming call only

    public MagicCall(String callerId, Collection<?> participants, String desc) {
        this.caller = callerId;
        for (Object id : participants) {
            this.participants.add((String) id);
        }
        this.desc = desc;
    }

    public String getSessionID() {
        return sessionId;
    }

    public String getCaller() {
        return caller;
    }

    public Collection<String> getParticipants() {
        return participants;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** Joins the caller's session: a MagicSession opens here and at the caller. */
    public void accept() {
        if (peer != null) {
            peer.accept(this);
        }
    }

    public void reject() {
        if (peer != null) {
            peer.answer(this, Rejected);
        }
    }

    public void timeout() {
        if (peer != null) {
            peer.answer(this, TimedOut);
        }
    }
}
