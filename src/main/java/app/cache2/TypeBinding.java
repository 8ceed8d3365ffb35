package app.cache2;

import app.options.FileEncoder;

// Pairs a type with the encoder registered for it.
public final class TypeBinding {
    public final Class type;
    public final FileEncoder handler;

    /**
     * Both fields are final, so the pairing is fixed once constructed.
     */
    public TypeBinding(Class type, FileEncoder handler) {
        this.type = type;
        this.handler = handler;
    }
}
