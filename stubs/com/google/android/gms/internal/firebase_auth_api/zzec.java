// Stands in for a part of the key store of Firebase Authentication (not served by the registry),
// the registration of its hybrid encryption; nothing to register here.
package com.google.android.gms.internal.firebase_auth_api;

public class zzec {
    public static void zza() {
    }
}
