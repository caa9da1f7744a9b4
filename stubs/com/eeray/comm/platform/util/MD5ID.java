/*
 * Stand-in for the maker's communication platform (com.eeray.comm.platform, can't be had): ids
 * made as the MD5 digest (hex) of their inputs, so equal inputs give equal ids.
 */
package com.eeray.comm.platform.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class MD5ID {
    public static String createSessionID(String prefix, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexFormat.of().formatHex(md5.digest((prefix + key).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
