package com.yy.wwbase.volley.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.yy.wwbase.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each request goes to a loopback server that answers what it received as JSON. */
@RunWith(RobolectricTestRunner.class)
public class JsonRequestTest {
    private HttpServer server;
    private String url;
    private Object answer;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            JSONObject echo = new JSONObject();
            try {
                echo.put("method", ex.getRequestMethod()).put("query", ex.getRequestURI().getRawQuery())
                        .put("type", ex.getRequestHeaders().getFirst("Content-Type")).put("body", body.toString("UTF-8"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            byte[] reply = ex.getRequestURI().getPath().equals("/text") ? "not json".getBytes() : echo.toString().getBytes("UTF-8");
            ex.sendResponseHeaders(200, reply.length);
            OutputStream out = ex.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JSONObject send(int method, String path, RequestParams params) throws Exception {
        answer = null;
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        queue.add(new JsonRequest(method, url + path, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        answer = response;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answer = error;
                    }
                }));
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        queue.stop();
        return answer instanceof JSONObject ? (JSONObject) answer : null;
    }

    private static RequestParams params() {
        RequestParams params = new RequestParams();
        params.put("ticket", "t 1&2");
        params.put("sid", "77");
        return params;
    }

    @Test
    public void getPutsTheParamsInTheQuery() throws Exception {
        JSONObject echo = send(Request.Method.GET, "/live/list?page=1", params());
        assertEquals("GET", echo.getString("method"));
        assertEquals("page=1&ticket=t+1%262&sid=77", echo.getString("query"));
    }

    @Test
    public void postSendsAFormOrMultipart() throws Exception {
        JSONObject form = send(Request.Method.POST, "/user/follow", params());
        assertTrue(form.getString("type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("ticket=t+1%262&sid=77&", form.getString("body"));

        RequestParams params = params();
        params.putFile("chats", new ByteArrayInputStream("zip bytes".getBytes()), "7.zip", "application/zip");
        params.putFile("img", "iVBORw0K", "headshot.png", "image/png");
        params.contentType = "multipart/form-data";
        JSONObject multipart = send(Request.Method.POST, "/user/avatar/upload", params);
        String boundary = multipart.getString("type").replace("multipart/form-data; boundary=", "");
        String body = multipart.getString("body");
        assertTrue(body.startsWith("--" + boundary + "\r\nContent-Disposition: form-data; name=\"ticket\"\r\n\r\nt 1&2\r\n"));
        assertTrue(body.contains("name=\"chats\"; filename=\"7.zip\"\r\nContent-Type: application/zip\r\n\r\nzip bytes\r\n"));
        assertTrue(body.endsWith("name=\"img\"; filename=\"headshot.png\"\r\nContent-Type: image/png\r\n\r\niVBORw0K\r\n--" + boundary + "--\r\n"));
    }

    @Test
    public void aReplyThatIsNoJsonReachesTheErrorListener() throws Exception {
        assertEquals(null, send(Request.Method.GET, "/text", null));
        assertTrue(answer instanceof VolleyError);
    }
}
