/*
 * Captures an HTTP response's status code and full body text at construction, so both stay
 * readable after the connection is released.
 */
package com.vallalix.android.tapzoo.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class HttpResponseWrapper {
  private int statusCode;
  private String body;

  public HttpResponseWrapper(HttpResponse response) {
    super();
    this.statusCode = response.getStatusLine().getStatusCode();
    HttpEntity resEntity = response.getEntity();
    try {
      this.body = readStream(resEntity.getContent());
    } catch (IOException e) {
      throw rethrow(e);
    }
  }

  public String readStream(InputStream is) {
    // Reads with a 14-character buffer and decodes with the platform default charset.
    BufferedReader reader = new BufferedReader(new InputStreamReader(is), 14);
    StringBuilder sb = new StringBuilder();
    String line= null;
    try {
      while ((line = reader.readLine()) != null) {
        // Every line gets a "\n", so "\r\n" endings become "\n" and a final newline is added even
        // when the body had none. An empty body gives "".
        sb.append(line).append("\n");
      }
    } catch (IOException e) {
      throw rethrow(e);
    } finally {
      try {
        // Closes the stream whether or not reading failed, and a close error is rethrown
        // unchecked.
        is.close();
      } catch (IOException e) {
        throw rethrow(e);
      }
    }
    return sb.toString();
  }

  public String getBody() {
    return this.body;
  }

  public int getStatusCode() {
    return statusCode;
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t)
      throws T {
    throw (T)t;
  }
}
