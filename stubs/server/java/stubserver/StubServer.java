// Server stand-in (test only): one in-memory server for every host of the app (stubs/hosts maps them to 127.0.0.1).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Listens on 127.0.0.1:443 (TLS only: the app sends nothing in plain HTTP) and dispatches on the path; the host does not matter.
 * Tests call {@link #start()} (once per JVM is enough), {@link #reset()} to reload the seed and
 * {@link #state()} to look at or change what the server holds.
 * The TLS key is server.p12 (password changeit) next to -Djavax.net.ssl.trustStore (both made by keys.sh).
 */
public class StubServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String STOP_KEY = "stubserver.stop";
	private static final List<HttpServer> servers = new ArrayList<>();
	private static State state;

	public static synchronized void start() throws Exception {
		if (!servers.isEmpty()) {
			return;
		}
		// a server started by another class loader (another Robolectric sandbox) gives the ports up first
		Object other = System.getProperties().get(STOP_KEY);
		if (other instanceof Runnable) {
			((Runnable) other).run();
		}
		reset();
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		servers.add(https);
		for (HttpServer s : servers) {
			s.createContext("/", StubServer::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
		}
		System.getProperties().put(STOP_KEY, (Runnable) StubServer::stop);
	}

	public static synchronized void stop() {
		for (HttpServer s : servers) {
			s.stop(0);
		}
		servers.clear();
		System.getProperties().remove(STOP_KEY);
	}

	/** Reloads the seed: everything written since is forgotten. */
	public static synchronized void reset() {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
			State s = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), State.class);
			s.init();
			state = s;
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
	}

	public static synchronized State state() {
		return state;
	}

	private static SSLContext sslContext() throws Exception {
		String path = new File(System.getProperty("javax.net.ssl.trustStore")).getAbsoluteFile().getParent() + "/server.p12";
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(path)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void handle(HttpExchange ex) {
		try {
			Req r = new Req(ex);
			byte[] body;
			String type = "application/json;charset=utf-8";
			int code = 200;
			synchronized (StubServer.class) {
				byte[] file = "GET".equals(ex.getRequestMethod()) ? file(r.path) : null;
				if (file != null) {
					body = file;
					type = r.path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
				} else {
					String json = Api.answer(state, r);
					if (json == null) {
						code = 404;
						json = GSON.toJson(Api.fail(404, "接口不存在"));
					}
					body = json.getBytes(StandardCharsets.UTF_8);
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			// 不保持连接: 测试之间服务器会重启, 客户端不会复用已关闭的连接
			ex.getResponseHeaders().set("Connection", "close");
			ex.sendResponseHeaders(code, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	/** A kept file whose relative path ends the request path (any prefix such as /parkSystem/). */
	private static byte[] file(String path) {
		String p = path;
		while (!p.isEmpty()) {
			byte[] b = state.files.get(p);
			if (b != null) {
				return b;
			}
			int i = p.indexOf('/');
			p = i < 0 ? "" : p.substring(i + 1);
		}
		return null;
	}

	/** One request: path and the fields of its form body. */
	public static class Req {
		public final String path;
		public final Map<String, String> p = new HashMap<>();

		Req(HttpExchange ex) throws Exception {
			path = ex.getRequestURI().getPath().replaceAll("^/+", "");
			String s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = i < 0 ? kv : kv.substring(0, i);
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		}

		public String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		public int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public double d(String k, double def) {
			try {
				return Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}
}
