// Stand-in for the app's quiz web service: POST /web/webservices/index.php (the `method` field picks the
// job, answered with JSON) and GET /web/... for images, on 127.0.0.1. Data lives in memory (Store),
// seeded from seed.txt. Run: java quizserver.QuizServer [port]   (default 8080)
package quizserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import javax.imageio.ImageIO;

public class QuizServer {
	static final String API = "/web/webservices/index.php";
	private final HttpServer http;
	private final Store store;

	private QuizServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
	}

	public static void main(String[] args) throws IOException {
		QuizServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("quiz server on http://127.0.0.1:" + s.port() + API + " (images under http://127.0.0.1:" + s.port() + "/web)");
	}

	/** Starts a server with fresh seed data on 127.0.0.1; port 0 takes any free port. */
	public static QuizServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		QuizServer s = new QuizServer(http, new Store(seed()));
		http.createContext(API, s::api);
		http.createContext("/web/", s::image);
		http.start();
		return s;
	}

	public int port() { return http.getAddress().getPort(); }

	public void stop() { http.stop(0); }

	/** The server's data, for tests that check what was recorded. */
	public Store store() { return store; }

	/** seed.txt: quizserver/seed.txt or seed.txt on the class path, else stubs/quizserver/seed.txt under the working directory. */
	static List<String> seed() throws IOException {
		InputStream in = QuizServer.class.getResourceAsStream("seed.txt");
		if (in == null) in = QuizServer.class.getResourceAsStream("/seed.txt");
		if (in == null) in = Files.newInputStream(Paths.get("stubs", "quizserver", "seed.txt"));
		try (InputStream seed = in) {
			return Arrays.asList(new String(seed.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"));
		}
	}

	void api(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		Map<String, String> names = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) multipart(body, type.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), p, files, names);
		else form(body, p);
		if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), p);
		Map<String, Object> answer;
		synchronized (store) {
			answer = store.call(p, files, names);
		}
		System.out.println("[quizserver] " + p.get("method") + (p.containsKey("user_id") ? " user " + p.get("user_id") : "")
				+ " -> " + answer.get("result") + (answer.get("message") == null ? "" : " (" + answer.get("message") + ")"));
		StringBuilder out = new StringBuilder();
		json(answer, out);
		send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.US_ASCII));
	}

	void image(HttpExchange ex) throws IOException {
		byte[] png;
		synchronized (store) {
			png = store.images.get(ex.getRequestURI().getPath().substring("/web".length()));
		}
		System.out.println("[quizserver] GET " + ex.getRequestURI().getPath() + " -> " + (png == null ? 404 : 200));
		if (png == null) send(ex, 404, "text/plain", new byte[0]);
		else send(ex, 200, png.length > 1 && png[1] == 'P' ? "image/png" : "image/jpeg", png);
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(data);
		}
	}

	/** application/x-www-form-urlencoded, percent-escapes read as ISO-8859-1 as the app sends them. */
	static void form(String s, Map<String, String> p) {
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.ISO_8859_1),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
		}
	}

	/** multipart/form-data; the body was read as ISO-8859-1, so file bytes come back unchanged and text parts are read as UTF-8. */
	static void multipart(String body, String boundary, Map<String, String> p, Map<String, byte[]> files, Map<String, String> names) {
		for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) continue;
			String head = part.substring(0, split), value = part.substring(split + 4);
			if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
			String name = attribute(head, "name");
			if (name == null) continue;
			String file = attribute(head, "filename");
			if (file == null) p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			else {
				files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
				names.put(name, file);
			}
		}
	}

	static String attribute(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int start = i + key.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	/** Writes maps, lists and strings as JSON, with every non-ASCII character as a \\u escape. */
	static void json(Object v, StringBuilder out) {
		if (v instanceof Map<?, ?> m) {
			out.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : m.entrySet()) {
				if (!first) out.append(',');
				first = false;
				json(e.getKey(), out);
				out.append(':');
				json(e.getValue(), out);
			}
			out.append('}');
		} else if (v instanceof List<?> l) {
			out.append('[');
			for (int i = 0; i < l.size(); i++) {
				if (i > 0) out.append(',');
				json(l.get(i), out);
			}
			out.append(']');
		} else if (v == null) {
			out.append("null");
		} else {
			out.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\') out.append('\\').append(c);
				else if (c < 0x20 || c > 0x7e) out.append(String.format("\\u%04x", (int) c));
				else out.append(c);
			}
			out.append('"');
		}
	}

	/** A small solid-colour square PNG: the placeholder for an image the seed names (club logo, message image). */
	static byte[] png(int rgb) {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
