/*
 * Performs a GET against a full URL plus query parameters and returns the wrapped response.
 * sendGet asks the server to append the parameters through createRequestUri, then sends the
 * request with no extra headers. Here baseUrl already includes the host, unlike the path fields of
 * the POST callables.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.http.HttpResponseWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Callable for a HTTP GET request. */
class GetRequestCall implements Callable<HttpResponseWrapper> {
    final TapZooServer server;
    final String baseUrl;
    final Map queryParams;

    GetRequestCall(TapZooServer server, String baseUrl,
            Map<String, String> queryParams) {
        this.server = server;
        this.baseUrl = baseUrl;
        this.queryParams = queryParams;
    }

    @Override
    public HttpResponseWrapper call() {
        return sendGet();
    }

    public HttpResponseWrapper sendGet() {
        String requestUri = server.createRequestUri(baseUrl, queryParams);
        return server.makeHttp().get(requestUri, new HashMap<String, String>(),
                "", "");
    }
}
