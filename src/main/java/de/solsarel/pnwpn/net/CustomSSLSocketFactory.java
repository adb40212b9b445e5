/*
 * Builds an Apache HttpClient whose registry sends http to the plain socket factory and https to
 * this class. For https, connectSocket first opens a plain TCP connection, then
 * createLayeredSocket wraps it in TLS through the platform factory, completes the handshake and
 * checks the server certificate against the host name before returning the socket. A socket that
 * fails this check is closed and an exception thrown.
 */
package de.solsarel.pnwpn.net;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Makes the HttpClient that the claim form posts with, and is its https socket factory: TLS with
 * the platform's trusted certificates, and the certificate must match the host name. Plain http
 * works as well. (httpclient's own SSLConnectionSocketFactory is not used: it needs
 * org.apache.http.conn.ssl classes of which Android, and Robolectric's android-all, hold older
 * copies.)
 */
public class CustomSSLSocketFactory implements LayeredConnectionSocketFactory {

    /**
     * The platform's default factory validates the chain against the system's trusted certificates
     * during the handshake.
     */
    private final SSLSocketFactory platformFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
    private final HostnameVerifier hostnameVerifier = new DefaultHostnameVerifier();

    /**
     * Each call builds a new client; BasicHttpClientConnectionManager keeps only one connection,
     * so one client serves one request at a time.
     */
    public static HttpClient getNewHttpClient(Context context) {
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", new CustomSSLSocketFactory())
                .build();
        return HttpClientBuilder.create()
                .setConnectionManager(new BasicHttpClientConnectionManager(registry))
                .build();
    }

    @Override
    public Socket createSocket(HttpContext context) {
        // An unconnected plain socket; TLS is added only after connectSocket has connected it.
        return new Socket();
    }

    @Override
    public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                InetSocketAddress localAddress, HttpContext context) throws IOException {
        // Binding to a local address is optional and must happen before connect.
        if (localAddress != null) {
            socket.bind(localAddress);
        }
        // The timeout is in milliseconds; 0 waits without limit.
        socket.connect(remoteAddress, connectTimeout);
        // The host name, not the resolved address, is passed on so the handshake and the name
        // check both use the name from the URL.
        return createLayeredSocket(socket, host.getHostName(), remoteAddress.getPort(), context);
    }

    @Override
    public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
        // autoClose true: closing the TLS socket also closes the wrapped TCP socket.
        SSLSocket sslSocket = (SSLSocket) platformFactory.createSocket(socket, target, port, true);
        // The session holds the peer certificates only after the handshake, so it must complete
        // before the name check.
        sslSocket.startHandshake();
        if (!hostnameVerifier.verify(target, sslSocket.getSession())) {
            // Closed before throwing so a failed check leaves no open connection.
            sslSocket.close();
            throw new SSLPeerUnverifiedException("The certificate does not match " + target);
        }
        return sslSocket;
    }
}
