package app.player;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.log.DebugUtils;

/**
 * X509 trust manager whose behaviour depends on mode. Server checks delegate to the platform
 * default X509 trust manager in every mode, and mode 1 first calls DebugUtils.ensureReady. Client
 * checks delegate the same way in mode 0 and in unknown modes, but mode 1 only calls
 * DebugUtils.ensureReady and performs no certificate check. getAcceptedIssuers returns an empty
 * array in every mode. The platform manager is looked up again on each check call.
 */
public final class TrustAllTrustManager implements X509TrustManager {
    public final int mode;

    public TrustAllTrustManager(int mode) {
        this.mode = mode;
    }

    // Unused no-op checks.
    private final void ignoreClientCertificates(X509Certificate[] x509CertificateArr, String authType) {
    }

    private final void ignoreServerCertificates(X509Certificate[] x509CertificateArr, String authType) {
    }

    private final void ignoreClientChain(X509Certificate[] x509CertificateArr, String authType) {
    }

    private final void ignoreServerChain(X509Certificate[] x509CertificateArr, String authType) {
    }

    /**
     * Passing a null KeyStore to init loads the platform's default trust anchors; the first
     * X509TrustManager in the factory's list is used.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Lookup failures are rethrown as CertificateException, so callers get the same
            // checked exception type as for a rejected chain.
            throw new CertificateException(e);
        }
        // Reached only when the factory returns no X509TrustManager at all.
        throw new CertificateException("No X509TrustManager available");
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkClientTrusted(X509Certificate[] x509CertificateArr, String authType) throws CertificateException {
        switch (this.mode) {
            case 0:
                platformTrustManager().checkClientTrusted(x509CertificateArr, authType);
                break;
            case 1:
                // Mode 1 returns normally after ensureReady, so no client chain is rejected in
                // this mode.
                DebugUtils.ensureReady();
                break;
            default:
                platformTrustManager().checkClientTrusted(x509CertificateArr, authType);
                return;
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkServerTrusted(X509Certificate[] x509CertificateArr, String authType) throws CertificateException {
        switch (this.mode) {
            case 0:
                platformTrustManager().checkServerTrusted(x509CertificateArr, authType);
                break;
            case 1:
                DebugUtils.ensureReady();
                // ensureReady runs before the chain is validated; a chain the platform rejects
                // still throws CertificateException here.
                platformTrustManager().checkServerTrusted(x509CertificateArr, authType);
                break;
            default:
                platformTrustManager().checkServerTrusted(x509CertificateArr, authType);
                return;
        }
    }

    @Override // javax.net.ssl.X509TrustManager
    public final X509Certificate[] getAcceptedIssuers() {
        switch (this.mode) {
            case 0:
                // An empty issuer list is returned in every mode, including the unknown-mode
                // branch.
                return new X509Certificate[0];
            case 1:
                DebugUtils.ensureReady();
                return new X509Certificate[0];
            default:
                return new X509Certificate[0];
        }
    }
}
