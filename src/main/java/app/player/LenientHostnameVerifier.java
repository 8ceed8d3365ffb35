package app.player;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks hostnames for TLS connections by delegating to the platform default verifier: mode 0
 * checks the session's certificate against the fixed name "media.host.example" instead of the
 * requested host, and any other mode checks the requested hostname.
 */
public final class LenientHostnameVerifier implements HostnameVerifier {
    public final int mode;

    public LenientHostnameVerifier(int mode) {
        this.mode = mode;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        switch (this.mode) {
            case 0:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify("media.host.example", session);
            default:
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
}
