package app.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A cache key: implementations add what identifies them to a digest, and must give matching
 * equals and hashCode.
 */
public interface Key2 {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateKeyDigest(MessageDigest messageDigest);
}
