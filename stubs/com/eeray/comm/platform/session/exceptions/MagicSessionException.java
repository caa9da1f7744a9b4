/*
 * Stand-in for the maker's communication platform (com.eeray.comm.platform, can't be had): thrown
 * when a session can't be opened, e.g. when no called peer is online.
 */
package com.eeray.comm.platform.session.exceptions;

public class MagicSessionException extends Exception {
    public MagicSessionException(String message) {
        super(message);
    }
}
