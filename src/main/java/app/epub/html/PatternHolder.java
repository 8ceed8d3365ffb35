/*
 * Keeps one shared WeightedLruCache built with 2097152 and 2, plus a second one created in the
 * static block.
 */
package app.epub.html;

import androidx.annotation.NonNull;

import app.support.WeightedLruCache;

public abstract class PatternHolder {

    @NonNull
    public static final WeightedLruCache pattern = new WeightedLruCache(2097152, 2);

    static {
        new WeightedLruCache(2097152, 1);
    }

}
