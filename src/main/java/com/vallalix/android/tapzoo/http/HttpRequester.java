/*
 * Performs blocking GET, string-body POST and multipart POST requests with the Apache HTTP client.
 * Each public method builds its request and passes it to execute. execute applies the headers and
 * any credentials, then runs the request on a new client whose https scheme uses TlsSocketFactory.
 * It reads the whole response into an HttpResponseWrapper and then shuts the client down. Any
 * exception, checked or not, reaches the caller unwrapped through rethrow.
 */
package com.vallalix.android.tapzoo.http;

import com.vallalix.android.tapzoo.util.TextFormatter;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpRequester {
  private HttpResponseWrapper execute(Map<String, String> headers,
      String username, String password,
      HttpRequestBase req, String hostname) throws IOException {
    DefaultHttpClient client = null;
    try {
      // headers must be non-null, and an empty map adds no headers.
      for (Entry<String, String> entry : headers.entrySet()) {
        req.setHeader(entry.getKey(), entry.getValue());
      }

      client = createClient();

      applyCredentials(client, hostname, username, password);

      final HttpResponse response = client.execute(req);
      // The wrapper reads the full body in its constructor, before the finally block shuts down
      // the connection manager.
      return new HttpResponseWrapper(response);
    } finally {
      if (client != null) {
        // Errors during shutdown are swallowed, so they can't replace the returned response or the
        // exception already in flight.
        try {  client.getConnectionManager().shutdown(); } catch (Exception e) { }
      }
    }
  }

  private void applyCredentials(DefaultHttpClient client, String hostname,
      String username, String password) {
    // Credentials are set when either value is non-blank. They are scoped to the request host on
    // port 443 only.
    if (!TextFormatter.isBlank(username) ||
        !TextFormatter.isBlank(password)) {
      final AuthScope scope = new AuthScope(hostname, 443);
      final UsernamePasswordCredentials credentials =
          new UsernamePasswordCredentials(username, password);
      client.getCredentialsProvider().setCredentials(scope, credentials);
    }
  }

  /**
   * We set our own socket factory for the scheme registry, so that https
   * connections go through {@link TlsSocketFactory}.
   */
  public static DefaultHttpClient createClient() {
    HttpParams defaultParams = new BasicHttpParams();
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), 443));
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    // Manager and client share one empty parameter set, so no timeouts are configured here.
    ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(defaultParams, schemeRegistry);
    DefaultHttpClient httpClient = new DefaultHttpClient(cm, defaultParams);
    return httpClient;
  }

  public HttpResponseWrapper get(String url, Map<String, String> headers,
      String username, String password) {
    try {
      URI uri = new URI(url);
      // The host taken from the URL scopes any credentials.
      return execute(headers, username, password, new HttpGet(uri), uri
          .getHost());
    } catch (Exception e) {
      throw rethrow(e);
    }
  }

  public HttpResponseWrapper post(String url, Map<String, String> headers,
      String data, String username, String password) {
    try {
      URI uri = new URI(url);
      HttpPost post = new HttpPost(uri);
      // The body is sent as UTF-8 text.
      StringEntity body = new StringEntity(data, HTTP.UTF_8);
      post.setEntity(body);
      return execute(headers, username, password, post, uri.getHost());
    } catch (Exception e) {
      throw rethrow(e);
    }
  }

  public HttpResponseWrapper postMultipart(String url,
      Map<String, String> headers, String username, String password,
      Map<String, ContentBody> data) throws URISyntaxException {
    try {
      URI uri = new URI(url);
      HttpPost request = new HttpPost(uri);
      MultipartEntity body = new MultipartEntity();
      // Each map entry becomes one part named by its key.
      for (String key : data.keySet()) {
        body.addPart(key, data.get(key));
      }
      request.setEntity(body);
      return execute(headers, username, password, request, uri.getHost());
    } catch (Exception e) {
      throw rethrow(e);
    }
  }

  /**
   * Because T is inferred as RuntimeException at call sites, the compiler accepts throwing any
   * Throwable, checked ones included, without wrapping. The method never returns normally, and the
   * throw at each call site only satisfies flow analysis.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t)
      throws T {
    throw (T)t;
  }
}
