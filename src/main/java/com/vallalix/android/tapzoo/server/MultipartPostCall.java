/*
 * Posts a string body to a path on the game server and returns the wrapped response. The second
 * constructor argument is stored as the path and the third as the body, whatever their parameter
 * names say. sendMultipart prefixes the path with getServerUrl at send time and adds a form-data
 * Content-Disposition header.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.http.HttpResponseWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Callable that posts a string body to a server path. */
class MultipartPostCall implements Callable<HttpResponseWrapper> {
    final TapZooServer server;
    final String path;
    final String body;
    
    MultipartPostCall(TapZooServer server, String tapTakenXml,
            String gameUserId) {
        this.server = server;
        this.path = tapTakenXml;
        this.body = gameUserId;
    }
 
    @Override
    public HttpResponseWrapper call() {
        return sendMultipart();
    }

    public HttpResponseWrapper sendMultipart() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Disposition", "form-data");
        return server.makeHttp().post(TapZooServer.getServerUrl() + path, headers, body,
                null, null);
    }
}
