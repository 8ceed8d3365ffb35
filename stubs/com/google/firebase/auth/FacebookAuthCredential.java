// Stands in for FacebookAuthCredential of Firebase Authentication (not served by the registry): holds the access token of a Facebook sign-in.
package com.google.firebase.auth;

public class FacebookAuthCredential extends AuthCredential {
    public final String a;

    public FacebookAuthCredential(String a) {
        this.a = a;
    }
}
