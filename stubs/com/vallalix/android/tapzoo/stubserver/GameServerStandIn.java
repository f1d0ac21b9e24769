// Stand-in of the game's server, for tests and local runs: a small HTTP server on loopback that answers the
// paths the game calls (point ZooConfig.serverUrl at url()). It keeps each device's uploaded database and
// every request it gets, for tests to read.
package com.vallalix.android.tapzoo.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.ObjectMapper;

public class GameServerStandIn {
    private final HttpServer server;
    private final File dconDir;
    private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<String, List<Map<String, String>>>();
    /** A device's saved game: its database and the experience it was uploaded with. */
    private record SavedGame(byte[] database, long experience) {
    }

    private final Map<String, SavedGame> dumps = new ConcurrentHashMap<String, SavedGame>();
    private final Map<String, Object[]> answers = new ConcurrentHashMap<String, Object[]>();

    /**
     * Starts serving on 127.0.0.1.
     * @param port the port, or 0 for a free one
     * @param dconDir the folder whose files /dcon/geth/<name> serves; null serves none
     */
    public GameServerStandIn(int port, File dconDir) throws IOException {
        this.dconDir = dconDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received on a path, in order: query and text form fields, or "body" for a plain body. */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = received.get(path);
        return list == null ? Collections.<Map<String, String>>emptyList() : list;
    }

    /** Makes the server hold a saved game for a device, e.g. one the device lacks. */
    public void putDump(String udid, byte[] database, long experience) {
        dumps.put(udid, new SavedGame(database, experience));
    }

    /** Makes the server answer a path with this status and body from now on (a faulty server); a null body restores the usual answer. */
    public void answer(String path, int status, byte[] body) {
        if (body == null) {
            answers.remove(path);
        } else {
            answers.put(path, new Object[] { status, body });
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        parseQuery(ex.getRequestURI().getRawQuery(), fields);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (boundary.find()) {
            parseMultipart(body, boundary.group(1), fields, files);
        } else if (body.length > 0) {
            fields.put("body", new String(body, StandardCharsets.UTF_8));
        }
        received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<Map<String, String>>()).add(fields);
        Object[] answer = answers.get(path);
        if (answer != null) {
            byte[] bytes = (byte[]) answer[1];
            ex.sendResponseHeaders((Integer) answer[0], bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        try {
            if (path.equals("/time")) {
                reply(ex, 200, "text/plain", String.valueOf(System.currentTimeMillis() / 1000));
            } else if (path.equals("/gameState")) {
                reply(ex, 200, "application/json", gameState(fields, files.get("farmData")));
            } else if (path.equals("/myGameState")) {
                reply(ex, 200, "application/json", savedGame(fields.get("udid")));
            } else if (path.equals("/offers")) {
                reply(ex, 200, "text/html", "<html><body><p>No offers right now.</p></body></html>");
            } else if (path.startsWith("/dcon/geth/")) {
                dcon(ex, path.substring(path.lastIndexOf('/') + 1));
            } else if (path.equals("/") || path.equals("/events") || path.equals("/crash/report")
                    || path.equals("/iap_completed")) {
                reply(ex, 200, "text/plain", "OK");
            } else {
                reply(ex, 404, "text/plain", "Not found");
            }
        } catch (Exception e) {
            reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** Keeps the upload unless the server holds a saved game with more experience, which it offers to load instead. */
    private String gameState(Map<String, String> fields, byte[] database) throws IOException {
        String udid = fields.get("udid");
        long experience = parseLong(fields.get("experience"));
        SavedGame held = udid == null ? null : dumps.get(udid);
        boolean prompt = held != null && held.experience() > experience;
        if (!prompt && udid != null && database != null) {
            putDump(udid, database, experience);
        }
        return json(response(prompt ? "##PROMPTLOAD" : ""));
    }

    private String savedGame(String udid) throws IOException {
        Map<String, Object> response = response("");
        SavedGame saved = udid == null ? null : dumps.get(udid);
        if (saved != null) {
            byte[] database = saved.database();
            long experience = saved.experience();
            Map<String, Object> farm = new LinkedHashMap<String, Object>();
            farm.put("dbDump", true);
            farm.put("dbFile", Base64.getUrlEncoder().encodeToString(database));
            farm.put("coins", 0);
            farm.put("gold", 0);
            farm.put("experience", experience);
            farm.put("mapNumber", 0);
            farm.put("gameObjects", new ArrayList<Object>());
            Map<String, Object> state = new LinkedHashMap<String, Object>();
            state.put("experience", experience);
            state.put("farmData", farm);
            response.put("gameState", state);
        }
        return json(response);
    }

    private static Map<String, Object> response(String messageTitle) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("serverTime", System.currentTimeMillis() / 1000);
        r.put("messageTitle", messageTitle);
        r.put("messageText", "");
        r.put("fullScreenAd", "");
        r.put("gemGames", new ArrayList<Object>());
        r.put("levelsInOtherGames", new HashMap<String, Object>());
        r.put("offerReceivedMoney", 0);
        r.put("offerReceivedGold", 0);
        r.put("iapSale", 0);
        r.put("iapSaleEndTS", 0);
        return r;
    }

    private static String json(Map<String, Object> response) throws IOException {
        return new ObjectMapper().writeValueAsString(Collections.singletonMap("gameServiceResponse", response));
    }

    /** Sends the MD5 of the file's content followed by the content; 404 when there is no such file. */
    private void dcon(HttpExchange ex, String name) throws Exception {
        File file = dconDir == null ? null : new File(dconDir, name);
        if (file == null || !file.isFile()) {
            reply(ex, 404, "text/plain", "Not found");
            return;
        }
        byte[] content = Files.readAllBytes(file.toPath());
        byte[] md5 = MessageDigest.getInstance("MD5").digest(content);
        ex.sendResponseHeaders(200, md5.length + content.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(md5);
            out.write(content);
        }
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseQuery(String query, Map<String, String> fields) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Splits a multipart/form-data body: parts with a filename go to files, the others to fields as text. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("\r?\n?--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                files.put(name.group(1), content);
            } else {
                fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
