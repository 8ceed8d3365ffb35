/*
 * Builds a lookup table once, when the class loads, sized to the length of BitUtils.values(7),
 * that turns an index into a case number from 1 to 6. For example, index 5 gives 3 and index 3
 * gives 5, while index 0 keeps the default 0.
 */
package app.contentstore.callbacks;

import util.BitUtils;

public abstract class OrdinalMap {
    // Maps the ordinals of a seven-value enum to switch case labels
    public static final int[] switchMap;

    static {
        int[] is = new int[BitUtils.values(7).length];
        try {
            is[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[5] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[6] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[4] = 6;
        } catch (NoSuchFieldError e) {}
        switchMap = is;
    }
}
