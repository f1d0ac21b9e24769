/*
 * Executes a plain GET for a full URL with a new Apache client and returns the raw HttpResponse.
 * The caller must read the status line, the headers and the content stream itself. A malformed url
 * makes new URI throw URISyntaxException out of call.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.http.HttpRequester;

import java.net.URI;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class HttpGetCall implements Callable<HttpResponse> {
    final TapZooServer server;
    final String url;

    HttpGetCall(TapZooServer server, String url) {
        this.server = server;
        this.url = url;
    }

    @Override
    public HttpResponse call() throws Exception {
        return executeGet();
    }
 
    public HttpResponse executeGet() throws Exception {
        URI uri = new URI(url);
        HttpGet method = new HttpGet(uri);
        return HttpRequester.createClient().execute(method);
    }
}
