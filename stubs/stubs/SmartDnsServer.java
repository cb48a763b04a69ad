/*
 * Stand-in for the resolver hosts that com.privonix.smartdns asks (its HTTP-DNS servers, the CDN
 * resolver and the GLB resolver): a loopback HTTP server that answers in their reply formats with
 * the IPv4 addresses the machine's own resolver gives for the asked name.
 * HttpHelper.resolverAddress points the resolver at it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SmartDnsServer implements HttpHandler {
    public static final int DEFAULT_PORT = 15189;
    private static final int TTL_SECONDS = 60;

    /** How many requests it has answered. */
    public final AtomicInteger asked = new AtomicInteger();
    private final HttpServer server;

    public SmartDnsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** host:port for HttpHelper.resolverAddress. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        asked.incrementAndGet();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body;
        try {
            if (query.containsKey("dns")) {            // HTTP-DNS: ?dns=name
                List<String> ips = resolve(query.get("dns"));
                JSONObject reply = new JSONObject();
                if (ips.isEmpty()) {
                    reply.put("status", 0).put("message", "no address for " + query.get("dns"));
                } else {
                    JSONObject result = new JSONObject().put("user_isp", "unknown").put("dns_isp", "unknown");
                    reply.put("status", 1).put("message", new JSONArray(ips))
                            .put("results", new JSONObject().put("result", result));
                }
                body = reply.toString();
            } else if (query.containsKey("ws_domain")) { // CDN resolver: lines "ip ttl"
                StringBuilder lines = new StringBuilder();
                for (String ip : resolve(query.get("ws_domain"))) {
                    lines.append(ip).append(' ').append(TTL_SECONDS).append('\n');
                }
                body = lines.toString();
            } else if (query.containsKey("dn")) {        // GLB resolver: [{"address":"ip,ip"}]
                List<String> ips = resolve(query.get("dn"));
                String address = ips.isEmpty() ? "NULL" : String.join(",", ips);
                body = new JSONArray().put(new JSONObject().put("address", address)).toString();
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static List<String> resolve(String name) {
        List<String> ips = new ArrayList<String>();
        try {
            for (InetAddress address : InetAddress.getAllByName(name)) {
                if (address instanceof Inet4Address) {
                    ips.add(address.getHostAddress());
                }
            }
        } catch (IOException e) {
            // unknown name: no address
        }
        return ips;
    }

    private static Map<String, String> parse(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
