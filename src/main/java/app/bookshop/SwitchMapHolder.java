/*
 * Builds the table once, when the class is initialized, and writes each entry in its own try so
 * that an error on one entry leaves the others in place.
 */
package app.bookshop;

import app.digest.ItemType;

public abstract class SwitchMapHolder {
    // Maps ItemType ordinals to the case labels of switches over it.
    public static final int[] $SwitchMap$types$ItemType;

    static {
        // Slots not written stay 0, here ordinals 1 and 8, and 0 matches no case label. Writing
        // index 9 needs at least ten ItemType constants; with fewer, an
        // ArrayIndexOutOfBoundsException, which these catches do not handle, stops class
        // initialization.
        int[] is = new int[ItemType.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[9] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[5] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[7] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$types$ItemType = is;
    }
}
