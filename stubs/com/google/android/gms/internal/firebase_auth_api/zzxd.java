// Stands in for zzxd of Firebase Authentication (not served by the registry): the request that
// hands an identity provider's credential to the sign-in server, which this app never reaches.
package com.google.android.gms.internal.firebase_auth_api;

public class zzxd {
    public final String idToken;
    public final String accessToken;
    public final String providerId;
    public final String email;
    public final String oauthTokenSecret;
    public final String authCode;
    public final String requestIdToken;
    public final String pendingToken;
    public final String nonce;

    public zzxd(String idToken, String accessToken, String providerId, String email, String oauthTokenSecret,
                String authCode, String requestIdToken, String pendingToken, String nonce) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.providerId = providerId;
        this.email = email;
        this.oauthTokenSecret = oauthTokenSecret;
        this.authCode = authCode;
        this.requestIdToken = requestIdToken;
        this.pendingToken = pendingToken;
        this.nonce = nonce;
    }
}
