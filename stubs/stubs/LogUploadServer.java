package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the push log upload host (POST /uploadfile.php, multipart field "file"), on
 * loopback. It keeps each uploaded file under its file name in a directory and answers 200;
 * a request without a file part gets 400.
 */
public final class LogUploadServer {
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
	private static final Pattern FILE_PART = Pattern.compile(
			"Content-Disposition: form-data; name=\"file\"; filename=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n");

	private final HttpServer server;
	private final File dir;

	public LogUploadServer(int port, File dir) throws IOException {
		this.dir = dir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/uploadfile.php", this::upload);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The bytes kept for an uploaded file name, or null if none came. */
	public byte[] file(String name) throws IOException {
		File kept = new File(dir, name);
		return kept.exists() ? Files.readAllBytes(kept.toPath()) : null;
	}

	public void stop() {
		server.stop(0);
	}

	private void upload(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		int code = 400;
		int at = contentType.indexOf("boundary=");
		if ("POST".equals(exchange.getRequestMethod()) && at >= 0) {
			String text = new String(body, LATIN1);
			Matcher part = FILE_PART.matcher(text);
			if (part.find()) {
				String boundary = "\r\n--" + contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
				int end = text.indexOf(boundary, part.end());
				Files.write(new File(dir, new File(part.group(1)).getName()).toPath(),
						Arrays.copyOfRange(body, part.end(), end));
				code = 200;
			}
		}
		byte[] reply = (code == 200 ? "ok" : "no file").getBytes(LATIN1);
		exchange.sendResponseHeaders(code, reply.length);
		exchange.getResponseBody().write(reply);
		exchange.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
