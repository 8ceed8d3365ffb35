// Stands in for TwitterAuthCredential of Firebase Authentication (not served by the registry): holds the token and the secret of a Twitter sign-in.
package com.google.firebase.auth;

public class TwitterAuthCredential extends AuthCredential {
    public final String a;
    public final String b;

    public TwitterAuthCredential(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
