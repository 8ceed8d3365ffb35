// Stands in for a part of the key store of Firebase Authentication (not served by the registry),
// the hybrid decryption of a keyset.
package com.google.android.gms.internal.firebase_auth_api;

import java.security.GeneralSecurityException;

public interface zzas {
    byte[] zza(byte[] ciphertext, byte[] contextInfo) throws GeneralSecurityException;
}
