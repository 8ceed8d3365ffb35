// Stands in for GithubAuthCredential of Firebase Authentication (not served by the registry): holds the access token of a GitHub sign-in.
package com.google.firebase.auth;

public class GithubAuthCredential extends AuthCredential {
    public final String a;

    public GithubAuthCredential(String a) {
        this.a = a;
    }
}
