// Stands in for zze of Firebase Authentication (not served by the registry): the credential of a
// generic identity provider (a: provider id, b: ID token, c: access token, d: a prepared
// request, e: pending token, f: secret, g: raw nonce).
package com.google.firebase.auth;

import com.google.android.gms.internal.firebase_auth_api.zzxd;

public class zze extends AuthCredential {
    public final String a;
    public final String b;
    public final String c;
    public final zzxd d;
    public final String e;
    public final String f;
    public final String g;

    public zze(String a, String b, String c, zzxd d, String e, String f, String g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
