/*
 * Builds a lookup array indexed by DisplayMode ordinal, mapping ordinals 3, 0, 1 and 2 to the int
 * case labels 1 to 4, so switches on DisplayMode can branch on plain ints; every other ordinal
 * stays 0.
 */
package app.bookcase3;

import app.mode.DisplayMode;

public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$app$mode$DisplayMode;

    static {
        int[] ordinals = new int[DisplayMode.values().length];
        try {
            ordinals[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[2] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$mode$DisplayMode = ordinals;
    }
}
