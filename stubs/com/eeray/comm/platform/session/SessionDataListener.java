/*
 * Part of the loopback stand-in for the maker's communication platform (com.eeray.comm.platform):
 * the receiver of one session's incoming text and files, registered with
 * MagicSession.setDataListener (the session window, quanoTec.QuanoTec, registers itself).
 * Both methods are called on the AWT event thread, in the order the other members sent.
 */
package com.eeray.comm.platform.session;

public interface SessionDataListener {
    /** A text that another member sent with MagicSession.sendMessage. */
    void onSessionMessage(String sender, String message);

    /**
     * A file that another member sent with MagicSession.sendSingleFile, already stored at path
     * (in the folder given to setDataListener); launch is the sender's second argument (open it).
     */
    void onSessionFile(String sender, String path, boolean launch);
}
