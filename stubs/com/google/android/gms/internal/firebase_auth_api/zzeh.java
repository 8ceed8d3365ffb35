// Stands in for a part of the key store of Firebase Authentication (not served by the registry),
// the key template (ECIES with AES-GCM) the keyset is made with.
package com.google.android.gms.internal.firebase_auth_api;

public class zzeh {
    public static final Object zza = "ECIES_P256_HKDF_HMAC_SHA256_AES128_GCM";
}
