// Stands in for a part of the key store of Firebase Authentication (not served by the registry),
// the maker of keyset writers.
package com.google.android.gms.internal.firebase_auth_api;

import java.io.OutputStream;

public class zzao {
    public static zzbf zza(OutputStream out) {
        return new zzbf(out);
    }
}
