package app.reader;

import java.util.HashMap;

/**
 * The Facebook SDK features by the class-name prefixes of their code, filled once on first use;
 * guarded by lock.
 */
public final class FeatureRegistry {
    public static final Object lock = new Object();
    public static final HashMap featureMap = new HashMap();

    private FeatureRegistry() {
    }
}
