/*
 * Pairs a class with the SizedFileEncoder that ElementDetailHolder.findHandler returns for it.
 */
package app.cache2;

import app.options.SizedFileEncoder;

public final class ClassHandler {
    public final Class type;
    public final SizedFileEncoder handler;

    public ClassHandler(Class type, SizedFileEncoder handler) {
        this.type = type;
        this.handler = handler;
    }
}
