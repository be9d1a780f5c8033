/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters.
 */
package com.common.sdk.analytics.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String MD5Encode(String key) {
        String eStr = null;
        try {

            MessageDigest m = MessageDigest.getInstance("MD5");
            byte[] u = m.digest(key.getBytes());
            StringBuffer h = new StringBuffer();
            for (byte aU : u) {
                int i = aU & 255;
                String t = Integer.toHexString(i);
                // toHexString drops leading zeros, so a byte such as 0x0a becomes a; the padding
                // keeps each byte at two characters.
                if (t.length() == 1) {
                    h.append(0);
                }
                h.append(t);
            }
            eStr = h.toString();
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }
        // Null when the MD5 algorithm is unavailable.
        return eStr;
    }
}
