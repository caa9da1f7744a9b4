/*
 * Stand-in for the maker's communication platform (com.eeray.comm.platform, can't be had): the
 * receiver of platform events. The loopback stand-in sends 10 when a platform has booted and 20
 * when it has shut down.
 */
package com.eeray.comm.platform;

public interface CommPlatformListener {
    void onCommPlatformEvent(int eventId);
}
