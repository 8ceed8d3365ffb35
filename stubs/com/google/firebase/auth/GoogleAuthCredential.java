// Stands in for GoogleAuthCredential of Firebase Authentication (not served by the registry): holds the ID token and the access token of a Google sign-in.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    public final String a;
    public final String b;

    public GoogleAuthCredential(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
