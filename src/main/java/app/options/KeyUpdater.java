/*
 * Called once per entry by Options.updateKeyDigest to add an option's key bytes and value to the
 * digest.
 */
package app.options;

import java.security.MessageDigest;

public interface KeyUpdater {
    void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
