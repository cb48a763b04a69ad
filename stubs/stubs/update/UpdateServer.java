/*
 * Stand-in for the update server of the self-update SDK (com.yy.yyappupdate), which can't be had
 * here. It listens on loopback only and does the server's part of the protocol for one product:
 * - GET /check4update?pid&sv&t&n... : 403 unless n is the md5 of "pid=..&sv=..&t=..&k=<secret>";
 *   204 when no published release is newer than sv; else 200 with the JSON the SDK parses
 *   (r: the release's rule id, description.link/note url-encoded, updateInfo: the config path,
 *   cdnl: this server's host:port);
 * - GET the config path: <update version="x.y.z"><apk url=".." hash="{md5}.."/></update>, the md5
 *   computed from the APK file;
 * - GET the APK path: the file, from the offset of a "Range: bytes=N-" header when one is given;
 * - GET /report?... : 200; the query parameters of each report are kept in reports.
 * The SDK reaches it through its debug-host setting (UpdateConfigBuilder.isDebug/debugHost).
 */
package stubs.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every request arrives at handle, which reads the volatile release once, so a single request sees
 * one release from start to finish even if publish replaces it meanwhile. Publish is synchronized,
 * so rule ids rise by one with each call, and only the latest release is offered, described and
 * served.
 */
public final class UpdateServer implements HttpHandler {
    private static final String CONFIG_PATH = "/update/config.xml";
    private static final String APK_PATH = "/update/app.apk";

    private final String productId;
    private final String secretKey;
    private final HttpServer server;
    public final List<Map<String, String>> reports =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private volatile Release release;
    private int ruleIds;

    private static final class Release {
        final int ruleId;
        final String version;
        final File apk;
        final String md5;
        final String note;
        final String link;

        Release(int ruleId, String version, File apk, String md5, String note, String link) {
            this.ruleId = ruleId;
            this.version = version;
            this.apk = apk;
            this.md5 = md5;
            this.note = note;
            this.link = link;
        }
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public UpdateServer(String productId, String secretKey, int port) throws IOException {
        this.productId = productId;
        this.secretKey = secretKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The base URL, for the SDK's debug host. */
    public String url() {
        return "http://" + hostPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Publishes a release: checks from older versions are offered it. */
    public synchronized void publish(String version, File apk, String note, String link) throws IOException {
        release = new Release(++ruleIds, version, apk, md5(Files.readAllBytes(apk.toPath())), note, link);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Release current = release;
            if (path.equals("/check4update")) {
                check(exchange, query, current);
            } else if (path.equals("/report")) {
                reports.add(query);
                send(exchange, 200, new byte[0]);
            } else if (current != null && path.equals(CONFIG_PATH)) {
                String xml = "<update version=\"" + current.version + "\"><apk url=\"" + APK_PATH
                        + "\" hash=\"{md5}" + current.md5 + "\"/></update>";
                send(exchange, 200, xml.getBytes("UTF-8"));
            } else if (current != null && path.equals(APK_PATH)) {
                sendFile(exchange, current.apk);
            } else {
                send(exchange, 404, new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    private void check(HttpExchange exchange, Map<String, String> query, Release current) throws IOException {
        String sv = query.get("sv");
        String raw = String.format("pid=%s&sv=%s&t=%s&k=%s", query.get("pid"), sv, query.get("t"), secretKey);
        if (!productId.equals(query.get("pid")) || !md5(raw.getBytes("UTF-8")).equals(query.get("n"))) {
            send(exchange, 403, new byte[0]);
        } else if (current == null || sv == null || compareVersions(current.version, sv) <= 0) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            String json = "{\"r\":\"" + current.ruleId + "\",\"description\":{\"link\":\""
                    + URLEncoder.encode(current.link, "UTF-8") + "\",\"note\":\""
                    + URLEncoder.encode(current.note, "UTF-8") + "\"},\"updateInfo\":\"" + CONFIG_PATH
                    + "\",\"cdnl\":\"" + hostPort() + "\"}";
            send(exchange, 200, json.getBytes("UTF-8"));
        }
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        long offset = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            offset = Long.parseLong(range.substring(6, range.length() - 1));
        }
        byte[] body;
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            body = new byte[(int) Math.max(0, in.length() - offset)];
            in.seek(offset);
            in.readFully(body);
        } finally {
            in.close();
        }
        send(exchange, offset > 0 ? 206 : 200, body);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String hostPort() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    /** Compares dotted numeric versions, e.g. 1.10.0 is newer than 1.9.3. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static String md5(byte[] data) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
