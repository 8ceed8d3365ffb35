package app.cache2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.keys.TypeKeyPair;
import app.loading.DefaultHandler;
import app.loading.ElementInfo;
import androidx.collection.ArrayMap;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

// Maps a triple of classes to the handler registered for it.
public final class TypeRegistry {
    /**
     * Stored in place of a null handler, so register never puts null into the cache.
     */
    public static final DefaultHandler defaultValue;

    static {
        ElementInfo info = new ElementInfo(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null);
        defaultValue = new DefaultHandler(Object.class, Object.class, Object.class, Collections.singletonList(info), null);
    }

    public final ArrayMap cache;
    public final AtomicReference pending;

    public TypeRegistry() {
        this.cache = new ArrayMap(0);
        this.pending = new AtomicReference();
    }

    // A null handler is stored as the default value.
    public final void register(Class first, Class second, Class third, DefaultHandler handler) {
        // Locks on the cache itself, so concurrent registrations do not interleave their puts.
        synchronized (cache) {
            TypeKeyPair pair = new TypeKeyPair(first, second, third);
            cache.put(pair, handler == null ? defaultValue : handler);
        }
    }
}
