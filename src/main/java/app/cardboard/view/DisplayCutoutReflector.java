/*
 * Reads integer getters from a DisplayCutout instance by reflection, so no direct reference to
 * that class is needed.
 */
package app.cardboard.view;

import android.os.Build;

public final class DisplayCutoutReflector {
    public static final Class CUTOUT_CLASS;
    public final Object target;

    static {
        Class cls;
        // Below API 28 the class is left null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                cls = Class.forName("android.view.DisplayCutout");
            } catch (Exception unused) {
                cls = null;
            }
        } else {
            cls = null;
        }
        CUTOUT_CLASS = cls;
    }

    public DisplayCutoutReflector(Object obj) {
        this.target = obj;
    }

    public int callNoArgMethod(String str) {
        try {
            // Any failure returns 0. This covers a null class before API 28, an unknown method
            // name, and a null or non-Integer result.
            return ((Integer) CUTOUT_CLASS.getDeclaredMethod(str, new Class[0]).invoke(this.target, new Object[0])).intValue();
        } catch (Exception unused) {
            return 0;
        }
    }
}
