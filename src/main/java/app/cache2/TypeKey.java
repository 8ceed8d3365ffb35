package app.cache2;

import com.bumptech.glide.load.ResourceDecoder;

/**
 * Holds two classes and the decoder between them; all fields fixed at construction.
 */
public final class TypeKey {
    public final Class first;
    public final Class second;
    public final ResourceDecoder info;

    public TypeKey(Class first, Class second, ResourceDecoder info) {
        this.first = first;
        this.second = second;
        this.info = info;
    }
}
