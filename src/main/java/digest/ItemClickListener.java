package digest;

import java.security.MessageDigest;

/**
 * Holds one MessageDigest handed out by ReadingListHelper.create() so it can be reused.
 */
public final class ItemClickListener {
    public final MessageDigest messageDigest;

    public ItemClickListener(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}
