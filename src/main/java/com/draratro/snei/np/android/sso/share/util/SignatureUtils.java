/*
 * Computes the SHA-1 digest of a package signature's bytes and returns it as uppercase
 * hexadecimal, two digits per byte with no separators.
 */
package com.draratro.snei.np.android.sso.share.util;

import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils {
    public static String getSha1Fingerprint(Signature signature)
            throws NoSuchAlgorithmException {
        byte[] data = signature.toByteArray();
        MessageDigest md = MessageDigest.getInstance("SHA1");
        byte[] digest = md.digest(data);
        StringBuilder text = new StringBuilder();
        if (digest != null) {
            int len = digest.length;
            for (int index = 0; index < len; index++) {
                // Masking with 0xFF keeps negative bytes positive so that %02X prints exactly two
                // digits: -1 gives "FF" and 10 gives "0A". A 20-byte SHA-1 digest yields 40
                // characters.
                text.append(String.format("%02X", 0xFF & digest[index]));
            }
        }
        return text.toString();
    }
}
