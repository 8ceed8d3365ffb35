// Stands in for a part of the key store of Firebase Authentication (not served by the registry),
// a handle on a keyset; none is ever made.
package com.google.android.gms.internal.firebase_auth_api;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class zzbe {
    private zzbe() {
    }

    public <P> P zze(Class<P> primitive) throws GeneralSecurityException {
        throw new GeneralSecurityException("No keyset");
    }

    public zzbe zzb() throws GeneralSecurityException {
        throw new GeneralSecurityException("No keyset");
    }

    public void zzh(zzbf writer) throws GeneralSecurityException, IOException {
        throw new GeneralSecurityException("No keyset");
    }
}
