// Stands in for PlayGamesAuthCredential of Firebase Authentication (not served by the registry): holds the server auth code of a Play Games sign-in.
package com.google.firebase.auth;

public class PlayGamesAuthCredential extends AuthCredential {
    public final String a;

    public PlayGamesAuthCredential(String a) {
        this.a = a;
    }
}
