/*
 * Hashes a string with MD5 and returns the 16-byte digest as lowercase hexadecimal; the class also
 * holds two public static string fields that the shown method does not read.
 */
package com.home.abs.workout.utils.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String secretSalt = "YOUR_SECRET_SALT";
    public static String secretKey = "YOUR_SECRET_KEY";


    /**
     * Turns origin into bytes with the platform default charset, so the same text can hash
     * differently where that charset differs. A null origin throws, and the method returns null if
     * MD5 is unavailable.
     */
    public static String MD5Encode(String origin) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] result = md.digest(origin.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : result) {
                // Masking widens the signed byte to the range 0 to 255, e.g. byte -1 becomes 255
                // and prints as ff.
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                // Pads single-digit values, so byte 10 gives 0a rather than a, which keeps the
                // result at 32 characters.
                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }
            resultString = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultString;
    }

}
