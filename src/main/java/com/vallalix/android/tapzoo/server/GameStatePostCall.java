/*
 * Uploads a multipart form of game state fields to a path on the game server and returns the
 * wrapped response. call only delegates to sendGameState, so executeRequestWithAnalytics can run
 * it. The path is appended to getServerUrl at send time. A URISyntaxException from sendGameState
 * goes up to that caller, which logs it and returns an empty body.
 */
package com.vallalix.android.tapzoo.server;

import com.vallalix.android.tapzoo.http.HttpResponseWrapper;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Callable that posts game state parameters to the server. */
class GameStatePostCall implements Callable<HttpResponseWrapper> {
    final TapZooServer server;
    final String path;
    /**
     * Map of field name to multipart body, passed to postMultipart as it is.
     */
    final HashMap params;
 
    GameStatePostCall(TapZooServer server, String path, HashMap params) {
        this.server = server;
        this.path = path;
        this.params = params;
    }
 
    @Override
    public HttpResponseWrapper call() throws URISyntaxException {
        return sendGameState();
    }

    public HttpResponseWrapper sendGameState() throws URISyntaxException {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Disposition", "form-data");
        return server.makeHttp().postMultipart(
                TapZooServer.getServerUrl() + path, headers, null, null, params);
    }
}
