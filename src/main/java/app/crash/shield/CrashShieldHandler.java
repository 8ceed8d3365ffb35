/*
 * Remembers objects that threw while shielding is enabled. When automatic app-event logging is
 * also on, it logs the feature taken from the throwable's stack trace and saves a CrashShield
 * crash log; isShielded lets callers check an object later.
 */
package app.crash.shield;

import com.facebook.FacebookSdk;

import app.util.ActionHandlerKt;
import app.util2.AppUtils;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class CrashShieldHandler {
    public static boolean enabled;
    /**
     * Backed by a WeakHashMap, so recorded objects can still be garbage-collected.
     */
    public static final Set shieldedObjects = Collections.newSetFromMap(new WeakHashMap());

    public static final void shieldCrash(Object object, Throwable th) {
        if (enabled) {
            shieldedObjects.add(object);
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                ActionHandlerKt.logFeatureFromStackTrace(th);
                AppUtils.createCrashLog(th, CrashType.CrashShield).save();
            }
        }
    }

    public static final boolean isShielded(Object object) {
        return shieldedObjects.contains(object);
    }
}
