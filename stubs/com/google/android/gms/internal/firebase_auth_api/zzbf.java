// Stands in for a part of the key store of Firebase Authentication (not served by the registry),
// a writer of keysets.
package com.google.android.gms.internal.firebase_auth_api;

import java.io.OutputStream;

public class zzbf {
    final OutputStream out;

    zzbf(OutputStream out) {
        this.out = out;
    }
}
