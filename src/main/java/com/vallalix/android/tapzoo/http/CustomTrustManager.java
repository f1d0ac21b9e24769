/*
 * X509 trust manager that passes every client check, server check and accepted-issuer query to the
 * platform's default trust manager, built once in the constructor from the default algorithm.
 */
package com.vallalix.android.tapzoo.http;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of the TLS socket factory; it checks certificates against the platform's trusted
 * authorities.
 */
public class CustomTrustManager implements X509TrustManager {
  private final X509TrustManager platform;

  public CustomTrustManager() throws Exception {
    TrustManagerFactory factory =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the platform's default trusted certificates.
    factory.init((KeyStore) null);
    // The first manager returned is cast to X509TrustManager, so construction throws if the
    // platform returns another kind.
    platform = (X509TrustManager) factory.getTrustManagers()[0];
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    platform.checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
      throws CertificateException {
    platform.checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return platform.getAcceptedIssuers();
  }
}
