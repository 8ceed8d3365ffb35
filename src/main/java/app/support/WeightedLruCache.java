/*
 * A LruCache with String keys whose entry weight depends on mode, so maxSize counts entries or
 * bytes according to the mode.
 */
package app.support;

import android.util.LruCache;

import java.nio.charset.StandardCharsets;

public final class WeightedLruCache extends LruCache<String, Object>
{
    public final int mode;
    public WeightedLruCache(int maxSize, int mode)
    {
        super(maxSize);
        this.mode = mode;
    }

    // mode 0 counts entries, mode 1 measures byte[] values, other modes measure UTF-8 string values
    @Override
    public final int sizeOf(String key, Object value) {
        switch(mode) {
            case 0:
                return 1;
            case 1:
                // A value of the wrong type for the mode throws ClassCastException; in the string
                // modes "é" weighs 2 bytes.
                return ((byte[]) value).length;
            default:
                return ((String) value).getBytes(StandardCharsets.UTF_8).length;
        }
    }
}
