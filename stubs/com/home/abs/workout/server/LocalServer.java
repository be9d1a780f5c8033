// Stand-in for the app's servers (remote config, diet articles, analytics, the privacy page): one HTTP server on
// 127.0.0.1 built on the JDK's com.sun.net.httpserver. It takes the app's POSTs of `data` (JSON) and `sig`
// (MD5 of a salt + data) and answers from the files in stubs/server-data: action get_config -> config.json,
// action get_content -> articles/<id>.html, type aid_sig_base / aid_sig_ch -> analytics.json; a GET is answered
// with the file of that name in web/. start() sets the system property "app.server", which the app's addresses read.
package com.home.abs.workout.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocalServer implements HttpHandler {
    /** The system property holding the base address the app sends to, e.g. http://127.0.0.1:8123 */
    public static final String PROPERTY = "app.server";

    private final File dataDir;
    private final HttpServer http;
    private final List<JSONObject> received = new ArrayList<>();

    private LocalServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.start();
    }

    private static LocalServer shared;

    /**
     * The server for tests: started once (on a free loopback port, with the data in stubs/server-data) and kept
     * running, so addresses the app has already read stay valid. Points the app at it.
     */
    public static synchronized LocalServer start() throws IOException {
        if (shared == null) shared = start(new File(System.getProperty("app.server.data", "stubs/server-data")), 0);
        System.setProperty(PROPERTY, shared.baseUrl());
        return shared;
    }

    public static LocalServer start(File dataDir, int port) throws IOException {
        LocalServer server = new LocalServer(dataDir, port);
        System.setProperty(PROPERTY, server.baseUrl());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The `data` JSON of each request answered so far, oldest first. */
    public synchronized List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    /** Forgets the requests received so far. */
    public synchronized void clear() {
        received.clear();
    }

    public void stop() {
        http.stop(0);
        synchronized (LocalServer.class) {
            if (shared == this) shared = null;
        }
        if (baseUrl().equals(System.getProperty(PROPERTY))) System.clearProperty(PROPERTY);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                File file = new File(new File(dataDir, "web"), new File(exchange.getRequestURI().getPath()).getName());
                if (file.isFile()) reply(exchange, 200, "text/html", Files.readAllBytes(file.toPath()));
                else reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String data = form.get("data");
            JSONObject answer;
            if (data == null) {
                answer = status(400, "no data");
            } else {
                JSONObject request = new JSONObject(data);
                answer = answer(request, data, form.get("sig"));
                synchronized (this) {
                    received.add(request);
                }
            }
            reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            reply(exchange, 400, "text/plain", ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(JSONObject request, String data, String sig) throws JSONException, IOException {
        String kind = request.optString("action", request.optString("type"));
        JSONObject salts = readJson("signing.json");
        if (!salts.has(kind)) return status(404, "unknown request " + kind);
        if (sig == null || !sig.equals(md5(salts.getString(kind) + data))) return status(403, "bad sig");

        if ("get_config".equals(kind)) {
            JSONObject answer = status(0, "ok");
            answer.getJSONObject("status").put("millisecond", System.currentTimeMillis());
            return answer.put("data", readJson("config.json"));
        }
        if ("get_content".equals(kind)) {
            String id = request.optString("id");
            File article = new File(new File(dataDir, "articles"), id + ".html");
            if (id.isEmpty() || !article.isFile()) return status(404, "no article " + id);
            JSONObject content = new JSONObject()
                    .put("id", id)
                    .put("content", new String(Files.readAllBytes(article.toPath()), StandardCharsets.UTF_8));
            return status(0, "ok").put("data", content);
        }
        // analytics: aid_sig_base / aid_sig_ch
        JSONObject reply = readJson("analytics.json").optJSONObject(kind);
        reply = reply == null ? new JSONObject() : reply;
        if (request.has("referrer")) {
            // a campaign referrer "utm_source=x&utm_campaign=y" gives the channel x and sub-channel y
            Map<String, String> referrer = parseForm(request.optString("referrer"));
            if (referrer.containsKey("utm_source")) reply.put("ch", referrer.get("utm_source"));
            if (referrer.containsKey("utm_campaign")) reply.put("sub_ch", referrer.get("utm_campaign"));
        }
        return status(0, "ok").put("data", reply);
    }

    private static JSONObject status(int code, String msg) throws JSONException {
        return new JSONObject().put("status", new JSONObject().put("code", code).put("msg", msg));
    }

    private JSONObject readJson(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
