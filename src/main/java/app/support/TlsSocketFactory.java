/*
 * Adapts the Apache HTTP SSL socket factory to make its sockets from the sslContext field instead
 * of the superclass's own context. The constructor does not set that field, so it must be assigned
 * before either createSocket is called.
 */
package app.support;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {

    public SSLContext sslContext;

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket, then checks the host name against the
        // certificate with the inherited verifier; a mismatch throws, so the socket is not
        // returned.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    public TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket with no host check, since no host is known at this point.
        return sslContext.getSocketFactory().createSocket();
    }

}
