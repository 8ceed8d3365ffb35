/*
 * Stores a LoadPath for each ordered triple of classes in a map keyed by MultiClassKey, guarding
 * each put with the map's own monitor. A shared default LoadPath stands in for triples registered
 * without a path.
 */
package app.cache2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.util.MultiClassKey;
import androidx.collection.ArrayMap;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

// Maps a triple of classes to the handler registered for it.
public final class TypeRegistry {
    public static final LoadPath defaultValue;

    static {
        // The default path goes from Object to Object through one decode step that has no decoders
        // and a unit transcoder.
        DecodePath info = new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null);
        defaultValue = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(info), null);
    }

    public final ArrayMap cache;
    public final AtomicReference pending;

    public TypeRegistry() {
        this.cache = new ArrayMap(0);
        this.pending = new AtomicReference();
    }

    // A null handler is stored as the default value.
    public final void register(Class first, Class second, Class third, LoadPath handler) {
        // ArrayMap is not thread-safe, so writes lock on it; registering the same triple again
        // replaces the earlier entry.
        synchronized (cache) {
            MultiClassKey pair = new MultiClassKey(first, second, third);
            cache.put(pair, handler == null ? defaultValue : handler);
        }
    }
}
