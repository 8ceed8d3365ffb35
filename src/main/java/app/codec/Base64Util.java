/*
 * Static string helpers that give the Base64 of a string's UTF-8 bytes and its lowercase hex MD5.
 */
package app.codec;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Base64 text of a string's UTF-8 bytes, and the hex MD5 of a string. */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encode(String text) {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking stops sign extension, so byte -1 prints as ff. %02x pads 0x0a to 0a,
                // which gives 32 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
