/*
 * Builds and runs HTTP calls to the game server and the content server, returning bodies as
 * strings or parsed GameState objects. Most requests wrap a small Callable and run it on the
 * calling thread through executeRequestWithAnalytics, which times the call, stores the status in
 * lastResponseCode and returns the body. Game state uploads send a multipart form that includes
 * the database file and pending analytics events, and database writes are paused while they run.
 * Crash reports become pipe-separated fields plus JSON and are sent directly, or handed to a
 * background thread when called on the UI thread. Downloaded content must match a leading MD5 hash
 * before it replaces the target file.
 */
package com.vallalix.android.tapzoo.server;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.google.common.collect.Maps;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.analytics.AnalyticsEvent;
import com.vallalix.android.tapzoo.analytics.AnalyticsLogger;
import com.vallalix.android.tapzoo.game.CurrencyType;
import com.vallalix.android.tapzoo.game.Price;
import com.vallalix.android.tapzoo.game.WallClock;
import com.vallalix.android.tapzoo.http.HttpRequester;
import com.vallalix.android.tapzoo.http.HttpResponseWrapper;
import com.vallalix.android.tapzoo.persistence.AsyncWriter;
import com.vallalix.android.tapzoo.persistence.GameDatabase;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.DeviceIds;
import com.vallalix.android.tapzoo.util.FileUtils;
import com.vallalix.android.tapzoo.util.LogEntry;
import com.vallalix.android.tapzoo.util.TapZooLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Handles HTTP requests to the server.
 */
public class TapZooServer
{
    /**
     * Sent as the bundleId form field, and in iapCompleted both as bundle_identifier and as the
     * prefix of product_identifier.
     */
    public static final String BUNDLE_ID =
            "com.vallalix.android.dragonpark";
    /**
     * A relative path: postRequest, through MultipartPostCall, prefixes it with getServerUrl. The
     * crash report runnables use it too.
     */
    public static final String CRASH_REPORT_PATH = "/crash/report";

    // Paths on the game server; getServerUrl() is prefixed when a request is made, so
    // ZooConfig.serverUrl may change at run time.
    public static final String GET_GAME_STATE_URL = "/gameState";
    public static final String GET_MY_GAME_STATE_URL = "/myGameState";
    public static final String GET_NEIGHBOR_STATE_URL = "/get_neighbor_game_state";
    public static final String GET_TIME_URL = "/time";
    public static final String IAP_COMPLETE_URL = "/iap_completed";
    public static final String OFFERS_URL = "/offers";

    /** Length of checksum data at the start of a DCon file. */
    private static final long HASH_LENGTH = 16;

    /** HTTP response code of the last request. */
    private int lastResponseCode;

    /**
     * Adds the recent log entries to a crash report.
     */
    private void appendConsoleLogs(CrashReportData data) {
        // Only non-null entries are copied, each in its toString form and in the order
        // getRecentEntries returns them.
        for (LogEntry entry : TapZooLog.getRecentEntries()) {
            if (entry != null) {
                data.console.add(entry.toString());
            }
        }
    }

    /**
     * Adds a description of the exception that occurred, and of its causes,
     * to a crash report.
     */
    private void appendException(Throwable t, CrashReportData data) {
        // The recursion over the cause chain overwrites exceptionName at each level, so it ends as
        // the innermost cause's simple name. For example, a RuntimeException caused by an
        // IOException records IOException.
        data.exceptionName = t.getClass().getSimpleName();
        data.traceback.add(t.getClass().getName() + ": " + t.getMessage());
        appendStackTraceData(t, data);

        // Each cause adds a "caused by:" marker, then its own message line and frames, so the
        // traceback reads outermost first.
        if(t.getCause() != null) {
            data.traceback.add("caused by:");
            appendException(t.getCause(), data);
        }
    }

    /** Adds memory usage data to a crash report. */
    private void appendMemoryUsage(CrashReportData data) {
        // All three values are in bytes: maxMemory is the heap ceiling, totalMemory is what the
        // runtime has reserved so far, and freeMemory is the unused part of that.
        Runtime rt = Runtime.getRuntime();
        if (rt != null) {
            data.maxMemory = rt.maxMemory();
            data.allocatedMemory = rt.totalMemory();
            data.freeMemory = rt.freeMemory();
        }
    }
    
    /** Adds stack trace data to a crash report. */
    private void appendStackTraceData(Throwable t, CrashReportData data) {
        // Frames are appended top of the stack first, in the form toString gives them.
        for(StackTraceElement s : t.getStackTrace()) {
            data.traceback.add(s.toString());
        }
    }

    /**
     * Returns a simple GET request that fetches the provided URL.
     */
    private Callable<HttpResponse> createSimpleGetRequest(String url) {
        // Returns the call without running it; fetchDownloadableContent runs it on its own thread.
        return new HttpGetCall(this, url);
    }

    private String executeGetRequest(String url) {
        // An empty parameter map leaves the URL unchanged, because createRequestUri adds no query
        // for it.
        return executeGetRequest(url, new HashMap<String, String>());
    }

    private String executeGetRequest(String baseUrl,
            Map<String, String> queryParams) {
        Callable<HttpResponseWrapper> callable =
                new GetRequestCall(this, baseUrl, queryParams);
        // No events are passed, so a GET never hands analytics events back to the logger.
        return executeRequestWithAnalytics(callable, null);
    }

    private String executeRequestWithAnalytics(
            Callable<HttpResponseWrapper> request,
            List<AnalyticsEvent> events) {
        String result = "";
        // A call from the UI thread is only logged; the request still runs on that thread.
        if (!isNetworkAllowedOnCurrentThread()) {
            TapZooLog.logErrorMessage("executeRequestWithAnalytics",
                    "Attempting to make a network call from an invalid thread.");
        }
        try {
            // Wall-clock timestamps around call measure the whole round trip for the log line.
            final long beforeRequest = System.currentTimeMillis();
            HttpResponseWrapper response = request.call();
            final long afterRequest = System.currentTimeMillis();

            // The timing line is left out in test mode.
            if (!ZooConfig.testMode) {
                TapZooLog.logInfo("http", "end of request, time: "
                        + (afterRequest - beforeRequest) + " ms");
            }
            // Set only when call returns; if call throws, the previous code stays.
            lastResponseCode = response.getStatusCode();
            if (events != null && lastResponseCode >= 200 &&
                    lastResponseCode <= 299) {
                // The request succeeded, so hand the sent events back to the logger.
                AnalyticsLogger.getInstance().storeEvents(events);
            }
            // The body is returned for any status code, not only 2xx.
            result = response.getBody();
        } catch (RuntimeException e) {
            TapZooLog.logError("executeRequestWithAnalytics", "exception", e);
            // Unchecked exceptions are logged and rethrown. Checked ones, such as
            // URISyntaxException from GameStatePostCall, are logged and swallowed, and the empty
            // result is returned.
            throw e;
        } catch (Exception e) {
            TapZooLog.logError("executeRequestWithAnalytics", "exception", e);
        }
        return result;
    }

    private String getBuildVersionSdkInt() {
        // In test mode the version is the fixed string "1" instead of Build.VERSION.SDK_INT.
        return ZooConfig.testMode ? "1" : Build.VERSION.SDK_INT + "";
    }

    /** Reads content's hash at the start of the stream.
     * @throws IOException if the stream cannot be read
     */
    private byte[] getContentHash(InputStream is) throws IOException {
        // Read the content's hash from the beginning of the DCON file.
        byte[] contentHash = new byte[(int)HASH_LENGTH];
        // Reads exactly HASH_LENGTH single bytes before the digest stream wraps the input, so
        // these header bytes are not part of the hashed content.
        for (int i = 0; i < contentHash.length; i++) {
            contentHash[i] = (byte) is.read();
        }
        return contentHash;
    }

    public static String getDconServerUrl() {
        // A set ZooConfig.serverUrl overrides both this host and the one in getServerUrl;
        // otherwise devServer picks the dev host.
        String dconServerUrl = ZooConfig.serverUrl != null ? ZooConfig.serverUrl :
                ZooConfig.devServer ?
                "http://dcon.dev.gameserver.example" :
                "http://dcon.gameserver.example";

        return dconServerUrl;
    }

    public static String getDconUrl(String url) {
        // The url is appended as given: for example, "parks.xml" becomes the content host followed
        // by /dcon/geth/parks.xml.
        return getDconServerUrl() + "/dcon/geth/" + url;
    }

    public static String getServerUrl() {
        // Read on every call, so a change to ZooConfig.serverUrl or devServer applies to the next
        // request.
        String serverUrl = ZooConfig.serverUrl != null ? ZooConfig.serverUrl :
                ZooConfig.devServer ?
                "http://dev.gameserver.example" :
                "http://gameserver.example";

        return serverUrl;
    }

    public static String getTimeUrl()
    {
        return getServerUrl() + GET_TIME_URL;
    }

    public static String offerWallURL(String hwUdid, String udid,
            long experience)
    {
        // Values are concatenated as given. For example, hwUdid "h", udid "u" and experience 50
        // give host/offers?hw_udid=h&udid=u&experience=50&PrimaryCurrencyName= followed by the
        // coins name.
        return getServerUrl() + OFFERS_URL +
                "?hw_udid=" + hwUdid +
                "&udid=" + udid +
                "&experience=" + experience +
                "&PrimaryCurrencyName=" + CurrencyType.coins.names.third;
    }

    private void postCrashReport(String report, boolean sync) {
        // Off the UI thread the report is posted directly and sync is ignored.
        if (isNetworkAllowedOnCurrentThread()) {
            postRequest(CRASH_REPORT_PATH, report);
            TapZooLog.logInfo("TapZooServer",
                    "Crash Report sent successfully (synchronous)");
            return;
        }

        if (sync) {
            // A new lock for each report, so only this caller waits on it.
            final Object lock = new Object();
            // The lock is taken before posting, so the runnable cannot reach notify until wait has
            // released the monitor. Without this order the notify could come first and the wait
            // would never end.
            synchronized (lock) {
                ZooActivity.postToBackground(
                        new CrashReportSyncRunnable(this, lock, report));
                try {
                    // Blocks the calling thread until the runnable finishes, with no timeout.
                    lock.wait();
                } catch (InterruptedException e) {
                    // On interrupt the method returns without knowing whether the report was sent.
                    TapZooLog.logDebug("TapZooServer",
                            "mainLock.wait() was interrupted", e);
                }
            }
        } else {
            // Returns at once; the report is sent later on the background thread.
            ZooActivity.postToBackground(
                    new CrashReportAsyncRunnable(this, report));
        }
    }

    private String postGameStateRequest(HashMap<String, ContentBody> params,
            String path, List<AnalyticsEvent> events) {
        Callable<HttpResponseWrapper> callable =
                new GameStatePostCall(this, path, params);
        // Events are passed on so they go back to the logger only after a 2xx response.
        return executeRequestWithAnalytics(callable, events);
    }

    /** Sends a post request with the given body to a server path. */
    final void postRequest(String path, String params) {
        // The response body and any swallowed checked failure are dropped; callers see only
        // whether an unchecked exception escapes.
        Callable<HttpResponseWrapper> callable =
                new MultipartPostCall(this, path, params);
        executeRequestWithAnalytics(callable, null);
    }

    /**
     * Strips the end numerics. Eg "Setup1" -> "Setup".  Returns {@code input}
     * unchanged if it doesn't end with digits.
     *
     * @param input String containing the purchased item name, must be non-null
     *              and not empty
     * @return input string minus the number at the end
     */
    private String stripEndNumerics(String input)
    {
        String result = input;
        int len = result.length();

        // Trims one trailing digit per pass: "Setup12" becomes "Setup1", then "Setup", and the
        // loop stops at 'p'.
        char d = result.charAt(len - 1);
        while (Character.isDigit(d))
        {
            result = result.substring(0, len - 1);
            len = result.length();
            d = result.charAt(len - 1);
        }
        return result;
    }

    /**
     * Generates a URI based on the base URI using the provided query
     * parameters.
     */
    public String createRequestUri(String baseUri, Map<String, String> params) {
        // The builder is used only to form the query string; the returned value starts with
        // baseUri itself, not with the builder's path.
        Uri.Builder builder = new Uri.Builder().path(baseUri);
        for (Map.Entry<String, String> nameValue : params.entrySet()) {
            builder = builder.appendQueryParameter(nameValue.getKey(),
                    nameValue.getValue());
        }
        // For example, {udid=u, dc_version=0} gives baseUri?udid=u&dc_version=0, with the pairs in
        // the map's iteration order. An empty map returns baseUri alone.
        return baseUri + ((params.size() > 0) ?
                ("?" + builder.build().getQuery()) :  "");
    }

    /**
     * Fetches the DCon file from the server and places it on the device.
     */
    public boolean fetchDownloadableContent(String dConUrl, File file,
            String tempDirLoc) {
        // Stays false on every failure path; only a successful rename sets it to true.
        boolean result = false;
        String url = getDconUrl(dConUrl);
        TapZooLog.logInfo("DCon", url);
        HttpResponse responseWrapper = null;
        File tempFile = null;
        try
        {
            final Callable<HttpResponse> callable =
                    createSimpleGetRequest(url);
            // The GET runs on the calling thread. This path skips executeRequestWithAnalytics, so
            // there is no thread check and no timing log.
            responseWrapper = callable.call();
            // Recorded for any response, and overwritten with -1 below if an exception is thrown.
            lastResponseCode = responseWrapper.getStatusLine().getStatusCode();
            if (lastResponseCode >= 200 && lastResponseCode <= 299) {
                HttpEntity he = responseWrapper.getEntity();
                InputStream is = he.getContent();

                // The first 16 bytes are the expected MD5 of the rest of the content. MD5 digests
                // are also 16 bytes long, which the Arrays.equals check below relies on.
                byte[] contentHash = getContentHash(is);

                MessageDigest digest = MessageDigest.getInstance("MD5");
                // Every byte copied through this wrapper, meaning the payload after the hash,
                // feeds the digest.
                DigestInputStream digestedInputStream =
                        new DigestInputStream(is, digest);

                // Content goes to a temp file in tempDirLoc first, so file is touched only by the
                // rename, after the checks pass.
                tempFile = File.createTempFile("tmpDcon", "xxx",
                        new File(tempDirLoc));
                FileUtils.copyToFile(digestedInputStream, tempFile);

                long len = tempFile.length();
                TapZooLog.logInfo("DCon", "DCON file length " + len);
                Header clHdr = responseWrapper.getFirstHeader(
                        "Content-Length");
                if (clHdr != null) {
                    // Content-Length counts the hash header too, so a header of 1040 requires a
                    // 1024-byte temp file. If the header is missing, the length check is skipped.
                    int expectedlen = Integer.parseInt(clHdr.getValue());
                    if (expectedlen != (HASH_LENGTH + len)) {
                        TapZooLog.logErrorMessage("DCon", "DCON file " +
                                file.getName() + " had length " + len +
                                " but the expected length was " + expectedlen);
                        return false;
                    }
                }

                // The digest covers what copyToFile read through the wrapper.
                if (Arrays.equals(contentHash, digest.digest())) {
                    // renameTo returns false rather than throwing, so a failed rename is only
                    // logged and result stays false.
                    boolean renamed = tempFile.renameTo(file);
                    if (!renamed) {
                        TapZooLog.logErrorMessage("DCon",
                                tempFile.getPath() + " could not be renamed to "
                                        + file.getPath());
                    } else {
                        result = true;
                    }
                } else {
                    TapZooLog.logErrorMessage("DCon", "Hash comparison failed");
                }
            } else {
                TapZooLog.logErrorMessage("DCon", "Status code " +
                        lastResponseCode + " for URL " + url);
            }
        } catch (Throwable t) {
            String loc = "exception in fetchDownloadableContent for " +
                    file.getAbsolutePath() + " via temp file " + tempFile;
            TapZooLog.logError("DCon", loc, t);
            // -1 marks an exception and differs from any HTTP status code.
            lastResponseCode = -1;
        }
        return result;
    }

    /**
     * Fetches the game state from the server.
     * @param ctx application context used to locate the game database
     */
    public GameState getGameState(String sourceStore, boolean crashReport,
            String referrer, long experience, Context ctx)
    {
        // The same events list is serialized into the form and, on a 2xx response, handed back to
        // the logger.
        List<AnalyticsEvent> events =
                AnalyticsLogger.getInstance().getPendingEvents();

        // pause database writes for the upload
        AsyncWriter.getInstance().pause();
        // The database file is sent as farmData, so writes stay paused for the whole request. The
        // finally block resumes them even if the request or the parsing throws.
        try {
            // The sourceStore argument fills the udid slot of makeGameStateParams, so it is sent
            // as the udid field. The path literal equals GET_GAME_STATE_URL.
            String gameStateString = postGameStateRequest(makeGameStateParams(
                    sourceStore, events, crashReport, referrer, experience,
                    GameDatabase.getDatabasePath(ctx)), "/gameState",
                    events);
            final GameState gameState = GameState.fromJson(gameStateString);
            return gameState;
        } finally {
            AsyncWriter.getInstance().resume();
        }
    }

    public int getLastResponseCode() {
        return lastResponseCode;
    }

    public GameState getMyGameState(String udid) {
        Map<String, String> params = Maps.newHashMap();
        // Sent as query parameters, for example host/myGameState?udid=u&dc_version=0, in map
        // order.
        params.put("udid", udid);
        params.put("dc_version", "0");
        String state = executeGetRequest(getServerUrl() + GET_MY_GAME_STATE_URL, params);
        return GameState.fromJson(state);
    }

    public GameState getNeighbor() {
        // Every query value is fixed except udid, which comes from the cached device id.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("avatarType", "1");
        params.put("dcon_revision", "1,0");
        params.put("fbid", "default");
        params.put("udid", DeviceId.getCachedId());
        String response = executeGetRequest(getServerUrl() + GET_NEIGHBOR_STATE_URL, params);
        return GameState.fromJson(response);
    }

    public Long getTimeInMillis()
    {
        // After a checked failure the body is "" and the parse below throws, so null is returned.
        String time = executeGetRequest(getTimeUrl());
        Long millis = null;
        try
        {
            String trimmed = time.trim();
            TapZooLog.logInfo("lifecycle", "time from server: " + time);
            // The server's text is read as seconds, which may be fractional.
            double seconds = Double.parseDouble(trimmed);
            // The cast applies before the multiply and drops the fraction: "12.9" gives 12000.
            millis = (long)seconds * 1000L;
        }
        catch (RuntimeException e)
        {
        }
        // null means the time could not be fetched or parsed.
        return millis;
    }

    public String iapCompleted(String purchaseIdentifier, Price realMoneyCost)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        // For example, "Setup1" becomes com.vallalix.android.dragonpark.Setup.
        String productIdentifier = BUNDLE_ID + '.' +
                stripEndNumerics(purchaseIdentifier);
        params.put("product_identifier", productIdentifier);
        params.put("bundle_identifier", BUNDLE_ID);
        // A timestamp in milliseconds from WallClock.
        params.put("ts", Long.toString(WallClock.getTimeInMillis()));
        params.put("udid", DeviceId.getCachedId());
        // amount is sent only when a real-money cost is given.
        if (realMoneyCost != null) {
            params.put("amount",
                    String.valueOf(realMoneyCost.getAmount()));
        }

        String response = executeGetRequest(getServerUrl() + IAP_COMPLETE_URL, params);

        // The raw response body, or "" after a checked failure.
        return response;
    }

    /**
     * @return Whether it is OK to make a network connection at this time.
     */
    public boolean isNetworkAllowedOnCurrentThread() {
        try {
            // Network use is allowed on any thread other than the main looper's thread.
            return (Thread.currentThread() !=
                Looper.getMainLooper().getThread());
        } catch (Throwable t) {
            String threadName = Thread.currentThread().getName();
            TapZooLog.logError("TapZooServer",
                "Unable to determine reliably if the current thread (" +
                threadName + ") is the UI thread.  " +
                "Falling back to a name comparison.", t);

            // Used only if the looper lookup throws: then a thread named "main" is treated as the
            // UI thread.
            return !("main".equals(threadName));
        }
    }

    HashMap<String, ContentBody> makeGameStateParams(String udid,
            List<AnalyticsEvent> events,
            boolean crashReport, String referrer, long experience,
            String dbPath){
        HashMap<String, ContentBody> params =
                new HashMap<String, ContentBody>();
        try {
            // NullSafeStringBody wraps the values that may be null and sends "<null>" in their
            // place.
            params.put("avatarType", new StringBody("120"));
            params.put("sourceStore",
                    new StringBody(ZooConfig.getPlatformName()));
            params.put("build", new StringBody(
                    ZooConfig.debugBuild || ZooConfig.devServer ? "DEBUG" : "RELEASE"));
            params.put("bundleId", new StringBody(BUNDLE_ID));
            // crashReport true sends "0" and false sends "1".
            params.put("crashedOnLastGameSession", new StringBody(crashReport ?
                    "0": "1"));
            params.put("dc_version", new StringBody("0"));
            // In test mode, fixed names replace the device fields read from Build.
            String devName = ZooConfig.testMode ? "Test Device" :
                Build.MANUFACTURER.toUpperCase() + " "
                        + Build.MODEL.toUpperCase();
            params.put("deviceName", new NullSafeStringBody(this, devName));
            params.put("deviceVersion" , new NullSafeStringBody(this,
                    ZooConfig.testMode ? "TestDeviceV1" : Build.DEVICE));
            params.put("experience" , new StringBody(experience + ""));
            // The database file at dbPath is attached as the farmData part.
            params.put("farmData", new
                    TapZooDatabaseFileBody(new File(dbPath)));
            params.put("gold" , new StringBody("0"));
            params.put("locale", new StringBody("us_en"));
            params.put("money", new StringBody("0"));
            params.put("offerCoins", new StringBody("0"));
            params.put("offerGold" , new StringBody("0"));
            params.put("OSName", new StringBody("Android"));
            params.put("OSVersion" , new NullSafeStringBody(this,
                    getBuildVersionSdkInt()));
            params.put("udid", new StringBody(udid));
            String hardwareUdid = DeviceId.getTapjoyDeviceId();
            params.put("hw_udid", new NullSafeStringBody(this, hardwareUdid));

            Context context = DeviceId.getContext();
            String identifiers = new DeviceIds(context).buildDeviceInfo();
            // identifiers, referrer and start_id are added only when present; start_id also needs
            // a value above -1.
            if (identifiers != null) {
                params.put("identifiers", new StringBody(identifiers));
            }

            if (referrer != null) {
                params.put("referrer", new StringBody(referrer));
            }

            AnalyticsLogger logger = AnalyticsLogger.getInstance();
            int startId = logger.getStartId();
            if (startId > -1) {
                params.put("start_id", new NullSafeStringBody(this,
                        startId + ""));
            }
            params.put("events", new NullSafeStringBody(this,
                logger.toJson(events)));
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException extends IOException, so it must be caught first. It is
            // printed and the fields added so far are returned, while any other IOException
            // becomes a RuntimeException.
            e.printStackTrace();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return params;
    }

    protected HttpRequester makeHttp() {
        // Each call gets a new requester; because the method is protected, a subclass can return a
        // different one.
        return new HttpRequester();
    }

    public void sendCrashReport(String dataDirectoryPath, Throwable t,
            boolean waitTillSent)
    {
        StringWriter writer = new StringWriter();
        // The report is pipe-separated fields followed by the JSON crash data, e.g.
        // 120|0|model|buildId|Android|sdk|dataDir|{...}.
        writer.append("120" + "|"); // avatarType
        writer.append("0" + "|"); // dlVersion
        writer.append(Build.MODEL + "|"); // deviceName
        writer.append(Build.ID + "|"); // OS Build ID
        writer.append("Android" + "|");
        writer.append(getBuildVersionSdkInt() + "|"); // osVersion
        writer.append(dataDirectoryPath + "|");

        ObjectMapper mapper = new ObjectMapper();
        try
        {
            CrashReportData data = new CrashReportData();
            // The exception chain, recent log lines and memory figures are gathered into one
            // object. It is then written as JSON onto the same writer, after the last pipe.
            appendException(t, data);
            appendConsoleLogs(data);
            appendMemoryUsage(data);
            mapper.writeValue(writer, data);
        } catch (IOException e) {
            // A serialization failure escapes as an unchecked exception and no report is sent.
            throw new RuntimeException(e);
        }

        // waitTillSent matters only on the UI thread; on any other thread the post is synchronous
        // anyway.
        postCrashReport(writer.toString(), waitTillSent);
    }
}
