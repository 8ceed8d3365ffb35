// Stands in for a part of the key store of Firebase Authentication (not served by the registry),
// the manager of that key; zzfa never builds one.
package com.google.android.gms.internal.firebase_auth_api;

public class zzfc {
    private zzfc() {
    }

    public zzbe zza() {
        throw new IllegalStateException("No keyset");
    }
}
