/*
 * Stand-in for the maker's com.eeray.util.Tools (its library can't be had): the reversible
 * encoding of the stored login, the IM record file and the password the client sends. The text's
 * UTF-8 bytes are written as hexadecimal, so any text, non-ASCII included, comes back whole.
 */
package com.eeray.util;

import java.nio.charset.StandardCharsets;

public class Tools {
    public static String encryptString(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String decryptString(String code) {
        if (code == null) {
            return null;
        }
        byte[] bytes = new byte[code.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(code.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
