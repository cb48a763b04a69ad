/*
 * Stand-in for the app's HTTP API server (the host behind ApiConfig's base URL), which can't be
 * had. It listens on loopback only, reads the form, query or multipart fields of each request and
 * answers JSON computed by ApiHandlers from the state it keeps in memory: result_code 0 or one of
 * the codes ApiErrorHandler knows, result_desc, and the fields the callers read. Files sent to it
 * (avatars, posters, chat records) are served back under /files/. The SMS verify code it would
 * send to a phone is printed on its standard output.
 */
package stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final HttpServer http;
    private final ApiHandlers handlers;

    private ApiServer(HttpServer http) {
        this.http = http;
        this.handlers = new ApiHandlers("http://127.0.0.1:" + http.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one (see {@link #port()}). */
    public static ApiServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer server = new ApiServer(http);
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in listening on " + server.handlers.base + " (port " + server.port() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS verify code made for a phone, as the log shows it; null if none. */
    public synchronized String lastCode(String phone) {
        return handlers.lastCodes.get(phone);
    }

    /** Offers an app version on /versions/new (none by default), its package served at the download_url. */
    public synchronized void offerVersion(String version, byte[] apk) {
        handlers.latestVersion = version;
        handlers.files.put(ApiHandlers.apkPath(version), apk);
    }

    /** Adds an account as one registered earlier, with no SMS code sent to its phone. */
    public synchronized void addAccount(String phone, String username, String password) {
        handlers.addAccount(phone, username, password);
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] file = handlers.files.get(path);
        if (file != null) {
            send(exchange, 200, URLConnection.guessContentTypeFromName(path), file);
            return;
        }
        ApiHandlers.Handler handler = handlers.handlers.get(path);
        if (handler == null) {
            send(exchange, 404, "text/plain", ("no such path " + path).getBytes(UTF_8));
            return;
        }
        Req r = parse(exchange);
        int code = 0;
        String desc = "ok";
        try {
            if (!ApiHandlers.OPEN.contains(path)) {
                r.me = handlers.userOf(r.params.get("ticket"));
            }
            handler.handle(r);
        } catch (Fail f) {
            code = f.code;
            desc = f.getMessage();
        } catch (JSONException | NumberFormatException e) {
            code = 20002;
            desc = "malformed field: " + e.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            code = 10001;
            desc = e.toString();
        }
        r.put("result_code", code).put("result_desc", desc);
        send(exchange, 200, "application/json; charset=utf-8", r.reply.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Req parse(HttpExchange exchange) throws IOException {
        Req r = new Req();
        form(r.params, exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int boundary = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && boundary >= 0) {
            multipart(r, new String(body, ISO_8859_1), type.substring(boundary + 9).split(";")[0].replace("\"", "").trim());
        } else {
            form(r.params, new String(body, UTF_8));
        }
        return r;
    }

    private static void form(Map<String, String> into, String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    /** Parts with a filename go to files, as bytes; the others to params. */
    private static void multipart(Req r, String body, String boundary) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(part);
            if (headEnd < 0 || !name.find() || name.start() > headEnd) {
                continue;
            }
            byte[] content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (part.substring(0, headEnd).contains("filename=")) {
                r.files.put(name.group(1), content);
            } else {
                r.params.put(name.group(1), new String(content, UTF_8));
            }
        }
    }

    /** A refusal with one of the app's result codes; fields already put in the reply stay. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** One request's fields, the account its ticket names, and the reply being built. */
    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final JSONObject reply = new JSONObject();
        ApiHandlers.User me;

        boolean has(String name) {
            String value = params.get(name);
            return value != null && !value.isEmpty();
        }

        String str(String name) {
            if (!has(name)) {
                throw new Fail(20001, "missing field: " + name);
            }
            return params.get(name);
        }

        String opt(String name, String fallback) {
            return has(name) ? params.get(name) : fallback;
        }

        long num(String name) {
            return Long.parseLong(str(name).trim());
        }

        long num(String name, long fallback) {
            return has(name) ? num(name) : fallback;
        }

        JSONObject json(String name) throws JSONException {
            return new JSONObject(str(name));
        }

        byte[] file(String name) {
            byte[] content = files.get(name);
            if (content == null) {
                throw new Fail(20001, "missing file: " + name);
            }
            return content;
        }

        Req put(String key, Object value) {
            ApiHandlers.put(reply, key, value);
            return this;
        }
    }
}
