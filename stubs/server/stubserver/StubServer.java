/*
 * Stand-in server: replaces the remote services the app calls (the Java open API, the wallet API, the .NET API,
 * the store APIs and Wuxianji) with one small JDK HTTP server on this machine. It keeps its state in memory and
 * reads its seed catalogue from stubs/server/data. start() binds a free port on 127.0.0.1 and sets the system
 * property "app.server" that common/EtConfig reads to point every base URL here.
 * A request for http://<host>/<path> of the app arrives as /<host>/<path>.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class StubServer {

	/** One request as the handlers see it. */
	public static class Req {
		public String host;
		public String path;
		public String method;
		public Map<String, String> query = new LinkedHashMap<>();
		public String body;
		/** The JSON the body holds: a JSON body, or the JSON under a form's empty key. */
		public JSONObject json;
		public Map<String, String> form = new LinkedHashMap<>();
	}

	private static StubServer instance;

	private final HttpServer http;
	private final Map<String, Function<Req, Object>> routes = new ConcurrentHashMap<>();
	public final State state = new State();

	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("app.server", "http://127.0.0.1:" + instance.http.getAddress().getPort());
		}
		return instance;
	}

	private StubServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		Routes.install(this);
		http.start();
	}

	public String baseUrl() {
		return System.getProperty("app.server");
	}

	/** Registers a handler for host + path (path without the host, e.g. "/views/update/updateinfo.json"). */
	public void on(String host, String path, Function<Req, Object> handler) {
		routes.put(host + path, handler);
	}

	/** Serves host + path as host2 + path is served (a second host name of the same service). */
	public void alias(String host, String host2, String path) {
		routes.put(host + path, routes.get(host2 + path));
	}

	private void handle(HttpExchange ex) throws IOException {
		Req r = new Req();
		String full = ex.getRequestURI().getRawPath();
		int slash = full.indexOf('/', 1);
		r.host = slash < 0 ? full.substring(1) : full.substring(1, slash);
		r.path = slash < 0 ? "/" : URLDecoder.decode(full.substring(slash), "UTF-8");
		r.method = ex.getRequestMethod();
		parseForm(ex.getRequestURI().getRawQuery(), r.query);
		r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		String b = r.body.trim();
		if (b.startsWith("{")) {
			r.json = JSON.parseObject(b);
		} else if (!b.isEmpty()) {
			parseForm(b, r.form);
			String v = r.form.get("");
			if (v != null && v.trim().startsWith("{")) r.json = JSON.parseObject(v);
		}
		Function<Req, Object> h = routes.get(r.host + r.path);
		int code = 200;
		String out;
		String type = "application/json; charset=utf-8";
		try {
			if (h == null) {
				code = 404;
				out = "{\"error\":\"no such path\"}";
			} else {
				Object o = h.apply(r);
				if (o instanceof Page) {
					out = ((Page) o).html;
					type = "text/html; charset=utf-8";
				} else {
					out = o instanceof String ? (String) o : JSON.toJSONString(o);
				}
			}
		} catch (RuntimeException e) {
			code = 500;
			out = "{\"error\":" + JSON.toJSONString(String.valueOf(e)) + "}";
		}
		System.out.println("stand-in server: " + r.method + " " + full + " -> " + code);
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** An HTML page as a reply. */
	public static class Page {
		final String html;

		public Page(String html) {
			this.html = html;
		}
	}

	private static void parseForm(String s, Map<String, String> into) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			try {
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
				String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
				into.put(k, v);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}

	/** Reads a seed file from stubs/server/data. */
	public static String data(String name) {
		try {
			return new String(Files.readAllBytes(Paths.get("stubs/server/data", name)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The Java open API envelope {respCode, respMsg, dataMap}; "0" is success. */
	public static Map<String, Object> javaReply(String code, String msg, Object dataMap) {
		Map<String, Object> m = new HashMap<>();
		m.put("respCode", code);
		m.put("respMsg", msg);
		m.put("dataMap", dataMap);
		return m;
	}
}
