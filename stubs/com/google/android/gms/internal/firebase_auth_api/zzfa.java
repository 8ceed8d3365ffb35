// Stands in for a part of the key store of Firebase Authentication (not served by the registry),
// which keeps the key that identity-provider tokens are encrypted with. There is no key store
// here: building the keyset manager fails, as the real one does where no Android key store can be had.
package com.google.android.gms.internal.firebase_auth_api;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class zzfa {
    public zzfa zzf(Context context, String keysetName, String prefFileName) {
        return this;
    }

    public zzfa zzd(Object keyTemplate) {
        return this;
    }

    public zzfa zze(String masterKeyUri) {
        return this;
    }

    public zzfc zzg() throws GeneralSecurityException, IOException {
        throw new GeneralSecurityException("No Android key store");
    }
}
