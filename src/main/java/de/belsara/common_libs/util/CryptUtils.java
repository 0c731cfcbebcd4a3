package de.belsara.common_libs.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing helpers.
 */
public class CryptUtils {

    /**
     * SHA-256 of the bytes as 64 upper-case hex digits, used as a content address for files.
     */
    public static String getSha256Hash(byte[] bytes) {
        try {
            // A new digest on every call, since a MessageDigest keeps state between updates and
            // cannot be shared across threads.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return StringUtil.bytesToHex(digest.digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
