package app.cache2;

import app.options.ConfigInfo;

/**
 * Holds two classes and a config info; all fields fixed at construction.
 */
public final class TypeKey {
    public final Class first;
    public final Class second;
    public final ConfigInfo info;

    public TypeKey(Class first, Class second, ConfigInfo info) {
        this.first = first;
        this.second = second;
        this.info = info;
    }
}
