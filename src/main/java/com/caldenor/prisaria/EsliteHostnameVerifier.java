package com.caldenor.prisaria;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class EsliteHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    public EsliteHostnameVerifier() {
    }

    // Accepts only the one ebook host
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String str, SSLSession sSLSession) {
        // This is an exact, case-sensitive comparison. The session's certificate is then checked against
        // the host by the platform's default verifier, and a null host throws.
        return str.equals("ebook.bookstore.example") && DEFAULT_VERIFIER.verify(str, sSLSession);
    }
}
