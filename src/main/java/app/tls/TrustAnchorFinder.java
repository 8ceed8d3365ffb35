package app.tls;

import java.security.cert.X509Certificate;

/**
 * Finds the trusted certificate that issued and signed a given certificate, or null when none
 * is trusted.
 */
public interface TrustAnchorFinder {
    X509Certificate findIssuer(X509Certificate certificate);
}
