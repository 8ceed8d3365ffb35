/*
 * A named option whose identity is its key alone. equals and hashCode ignore value and updater, so
 * two options with the same key count as the same entry in Options. value is the fallback that
 * Options.getValue returns when it has no entry, and updater writes the key bytes and value into a
 * digest.
 */
package app.options;

import android.text.TextUtils;

import app.support.BookSyncUtils;

public final class Option {

    public static final BookSyncUtils DEFAULT_UPDATER = new BookSyncUtils();

    public final String key;

    public final Object value;

    public final KeyUpdater updater;

    /**
     * Filled on first use by Options.updateKeyDigest. It is volatile so other threads see the
     * cached bytes, and a race only recomputes the same bytes.
     */
    public volatile byte[] keyBytes;

    public Option(String key, Object value, KeyUpdater updater) {
        // Rejects a null or empty key, because equality and hashing depend on it.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    public static Option of(Object value, String key) {
        return new Option(key, value, DEFAULT_UPDATER);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option other = (Option) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder("Option{key='").append(key).append("'}").toString();
    }
}
