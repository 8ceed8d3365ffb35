// Stands in for zzs of Firebase Authentication (not served by the registry): its null-safe equality test.
package com.google.android.gms.internal.firebase_auth_api;

public class zzs {
    public static boolean zza(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
