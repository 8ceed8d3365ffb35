/*
 * Holds option values keyed by Option and turns them into digest input. updateKeyDigest walks the
 * entries in map order, caches each option's key bytes on first use, and lets that option's
 * updater add the key bytes and value. getValue falls back to the option's own value when no entry
 * exists.
 */
package app.options;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key2 {
    /**
     * CachedHashCodeArrayMap caches its hash code, which hashCode reuses.
     */
    public final CachedHashCodeArrayMap values = new CachedHashCodeArrayMap();

    @Override
    public void updateKeyDigest(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option option = (Option) values.keyAt(i);
            Object value = values.valueAt(i);
            KeyUpdater updater = option.updater;
            if (option.keyBytes == null) {
                option.keyBytes = option.key.getBytes(Key2.CHARSET);
            }
            updater.updateDigest(option.keyBytes, value, messageDigest);
        }
    }

    public Object getValue(Option option) {
        Object result;
        // containsKey is checked first so an entry stored with a null value returns null instead
        // of the option's fallback.
        if (values.containsKey(option)) {
            result = values.getOrDefault(option, null);
        } else {
            result = option.value;
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
