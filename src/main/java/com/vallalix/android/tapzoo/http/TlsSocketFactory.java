/*
 * Supplies TLS sockets to the Apache HTTP client's connection layer. Each factory builds one
 * SSLContext with CustomTrustManager on first use and reuses it. It serves both for new sockets
 * and for layering TLS over an existing socket. connectSocket binds, connects and applies the
 * timeouts from the client's parameters.
 */
package com.vallalix.android.tapzoo.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * TLS socket connection factory for apache http clients
 */
public class TlsSocketFactory implements LayeredSocketFactory, SocketFactory {
  private SSLContext sslContext = null;

  /**
   * Creates a TLS context that uses our own trust manager.
   *
   * @return An SSLContext with trust manager configured.
   * @throws IOException
   */
  private static SSLContext createSslContext() throws IOException {
    SSLContext ctx = null;
    try {
      ctx = SSLContext.getInstance("TLS");
      TrustManager[] tmList = new TrustManager[] { new CustomTrustManager() };
      // Null key managers and a null random source leave both to the provider defaults.
      ctx.init(null, tmList, null);
    } catch (Exception e) {
      // Any setup failure becomes an IOException that keeps only the message.
      throw new IOException(e.getMessage());
    }
    return ctx;
  }

  private SSLContext getSslContext() throws IOException {
    // Built lazily and cached for this factory instance.
    if (sslContext == null) {
      sslContext = createSslContext();
    }
    return sslContext;
  }

  @Override
  public Socket connectSocket(Socket socket, String host, int port,
      InetAddress localAddress, int localPort, HttpParams params)
      throws IOException {
    // The cast requires any passed-in socket to be an SSLSocket, as those from createSocket are.
    SSLSocket s = (SSLSocket) ((socket == null) ? createSocket() : socket);
    // Binds only when a local address or port is given. A non-positive port becomes 0 so the
    // system picks one, and a null address means the wildcard address.
    if (localAddress != null || localPort > 0) {
      // Bind to a local address if desired.
      int port2 = localPort > 0 ? localPort : 0 ;
      s.bind(new InetSocketAddress(localAddress, port2));
    }
    // Both the connect timeout and the read timeout come from the client parameters.
    s.connect(new InetSocketAddress(host, port),
        HttpConnectionParams.getConnectionTimeout(params));
    s.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
    return s;
  }

  @Override
  public Socket createSocket() throws IOException {
    return getSslContext().getSocketFactory().createSocket();
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port,
      boolean autoClose) throws IOException {
    // Layers TLS to the named host over an already connected socket. autoClose decides whether
    // closing the TLS socket also closes the underlying one.
    return getSslContext().getSocketFactory().createSocket(socket, host, port,
        autoClose);
  }

  @Override
  public boolean equals(Object obj) {
    // All instances of exactly this class compare equal, and subclasses never do. hashCode returns
    // the class hash so equal instances agree.
    if (obj == null || !obj.getClass().equals(TlsSocketFactory.class)) {
      return false;
    } else {
      return true;
    }
  }

  @Override public int hashCode() {
    return TlsSocketFactory.class.hashCode();
  }

  @Override
  public boolean isSecure(Socket socket) {
    // Reports every socket as secure without inspecting it.
    return true;
  }
}
