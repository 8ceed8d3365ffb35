package com.caldenor.prisaria;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class EsliteHostnameVerifier implements HostnameVerifier {
    public EsliteHostnameVerifier() {
    }

    // Accepts only the one ebook host
    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String str, SSLSession sSLSession) {
        // This is an exact, case-sensitive comparison. The session is never read, and a null host
        // throws.
        return str.equals("ebook.bookstore.example");
    }
}
