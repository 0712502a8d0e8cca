// Stand-in for the app's back-end web server (the IIS "/AndroidServer/*.aspx" site behind every host name in stubs/hosts).
// JDK HttpServer only. Routes by the last path segment, case-insensitively, on any Host; GET and POST (form) alike.
// A small front socket on the public port mends the request line before the HttpServer sees it: the app sends raw
// UTF-8 bytes and spaces in the query, which the JDK server refuses (400) or cuts; they are percent-encoded here.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

public class Backend {
	public interface Endpoint { String handle(Req r) throws Exception; }

	private static Backend shared;
	public final Store db = new Store();
	private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });

	public Backend() {
		db.load(new File(System.getProperty("backend.seed", "stubs/server/seed.txt")));
		Accounts.register(this);
		Applications.register(this);
		Sales.register(this);
		Customers.register(this);
		Approvals.register(this);
		Office.register(this);
		Field.register(this);
		Engineers.register(this);
		/* modules */
	}

	public void on(String fileName, Endpoint e) { routes.put(fileName.toLowerCase(Locale.ROOT), e); }

	/** Starts the server once per JVM; if another class loader's Backend holds the port, uses that one (and its records). */
	public static synchronized Backend shared() {
		if (shared == null) {
			Backend b = new Backend();
			try {
				b.start(Integer.getInteger("backend.port", 80));
				System.getProperties().put("backend.store", b.db.state());
			} catch (BindException e) {
				Object live = System.getProperties().get("backend.store");
				if (live == null) throw new IllegalStateException("port taken by something else than a Backend", e);
				b.db.adopt(live);
			} catch (Exception e) { throw new IllegalStateException(e); }
			shared = b;
		}
		return shared;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 80);
		new Backend().start(port);
		System.out.println("backend: listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	void start(int port) throws Exception {
		ServerSocket front = new ServerSocket();
		front.bind(new InetSocketAddress(System.getProperty("backend.bind", "127.0.0.1"), port));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		Thread t = new Thread(http::start); // the dispatcher thread inherits daemon status from its starter
		t.setDaemon(true);
		t.start();
		t.join();
		int inner = http.getAddress().getPort();
		pool.execute(() -> {
			while (true) try { Socket c = front.accept(); pool.execute(() -> relay(c, inner)); } catch (IOException e) { e.printStackTrace(); }
		});
	}

	private void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getRawPath(), name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
		byte[] out = new byte[0];
		int code = 200;
		try {
			Endpoint e = routes.get(name);
			// a test sets backend.failing to a file name to have it answer 500 (one property for every class loader's server)
			if (name.equalsIgnoreCase(System.getProperty("backend.failing", ""))) throw new IllegalStateException("failing for a test");
			byte[] body = x.getRequestBody().readAllBytes();
			if (e == null) {
				code = 404;
				System.err.println("backend: no endpoint for " + path);
			} else out = e.handle(new Req(db, x.getRequestMethod(), path, x.getRequestURI().getRawQuery(), body,
					x.getRequestHeaders().getFirst("Content-Type"))).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			code = 500;
			System.err.println("backend: " + path + " failed");
			e.printStackTrace();
		}
		x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		if (out.length > 0) x.getResponseBody().write(out);
		x.close();
	}

	/** Copies one client connection to the HttpServer, percent-encoding what the JDK refuses in each request line. */
	private void relay(Socket c, int inner) {
		try (c; Socket s = new Socket("127.0.0.1", inner)) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream to = s.getOutputStream();
			pool.execute(() -> { try (c) { s.getInputStream().transferTo(c.getOutputStream()); } catch (IOException e) { } });
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0; ) {
				head.write(b);
				String h = b == '\n' ? head.toString(StandardCharsets.ISO_8859_1) : "";
				if (!h.endsWith("\r\n\r\n") && !h.endsWith("\n\n")) continue;
				head.reset();
				int a = h.indexOf(' '), eol = h.indexOf('\n'), v = h.lastIndexOf(' ', eol);
				if (a < 0 || v <= a) { to.write(h.getBytes(StandardCharsets.ISO_8859_1)); continue; }
				StringBuilder u = new StringBuilder();
				for (int i = a + 1; i < v; i++) {
					char ch = h.charAt(i);
					boolean pct = ch == '%' && i + 2 < v && Character.digit(h.charAt(i + 1), 16) >= 0 && Character.digit(h.charAt(i + 2), 16) >= 0;
					if (ch > ' ' && ch < 127 && "\"<>\\^`{|}#".indexOf(ch) < 0 && (ch != '%' || pct)) u.append(ch);
					else u.append(String.format("%%%02X", (int) ch));
				}
				to.write((h.substring(0, a + 1) + u + h.substring(v)).getBytes(StandardCharsets.ISO_8859_1));
				String lower = h.toLowerCase(Locale.ROOT);
				if (lower.contains("transfer-encoding: chunked")) { in.transferTo(to); break; }
				int k = lower.indexOf("\ncontent-length:");
				long n = k < 0 ? 0 : Long.parseLong(lower.substring(k + 16, lower.indexOf('\n', k + 1)).trim());
				to.write(in.readNBytes((int) n));
				to.flush();
			}
		} catch (IOException e) { }
	}
}
