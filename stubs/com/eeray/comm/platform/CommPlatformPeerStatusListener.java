/*
 * Stand-in for the maker's communication platform (com.eeray.comm.platform, can't be had): the
 * receiver of peer status answers, "CP_PSCM_ONLINE <id>" or "CP_PSCM_OFFLINE <id>".
 */
package com.eeray.comm.platform;

public interface CommPlatformPeerStatusListener {
    void onPeerStatusChange(String code);
}
