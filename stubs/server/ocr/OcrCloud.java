// Stand-in for the business-card recognition cloud the cn.calbetor SDK talks to (host ocrcloud.example,
// port 8081, see StringTable): partner authentication, picture upload with text recognition by Debian's
// tesseract program, recognised cards since a time or by uuid, card locations, card pictures.
// JDK HttpServer only. Requests and replies are gzipped and encrypted with Appencrypt (getcard is plain);
// an upload body is framed as PicturePayloadStream writes it. Run alone: java ... ocr.OcrCloud [port].
package ocr;

import cn.calbetor.mix.CryptoResult;
import cn.calbetor.mix.PicturePayloadStream;
import cn.maketion.ctrl.appencrypt.Appencrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.*;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class OcrCloud {
	/** The partners the cloud knows: key and signing secret. */
	static final Map<String, String> PARTNERS = Map.of("ralrofen", "Cloudin-Card-2014");
	static final String[] FIELDS = { "uuid", "name", "duty", "mobile1", "mobile2", "email", "tel1", "tel2", "cname", "address", "fax", "website" };
	static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	static final Pattern WEB = Pattern.compile("(?i)(https?://|www\\.)[\\w./-]+");
	static final Pattern PHONE = Pattern.compile("\\+?\\(?\\d[\\d ()-]{5,}\\d");
	static final Pattern COMPANY = Pattern.compile("(?i)(\\bco\\.|\\bltd\\b|\\binc\\b|\\bcorp|company|group|公司|集团)");
	static final Pattern ADDRESS = Pattern.compile("(?i)(\\broad\\b|\\brd\\b|street|\\bst\\.|avenue|\\bave\\b|district|floor|building|路|街|号|区|省)");

	static class Card {
		String account;
		long time;
		File picture;
		JSONObject fields;
		double longitude, latitude;
	}

	private static HttpServer server;
	private final File dir;
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, Card> cards = new ConcurrentHashMap<>();

	OcrCloud(File dir) {
		this.dir = dir;
	}

	/** Starts the cloud once per JVM; a port already held by the cloud of another class loader is left to it. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) return;
		HttpServer s = HttpServer.create();
		try {
			s.bind(new InetSocketAddress(System.getProperty("backend.bind", "127.0.0.1"), port), 0);
		} catch (BindException e) {
			if (Boolean.getBoolean("ocrcloud.running")) return;
			throw e;
		}
		OcrCloud cloud = new OcrCloud(Files.createTempDirectory("ocrcloud").toFile());
		s.createContext("/api", x -> cloud.serve(x, "api"));
		s.createContext("/upload", x -> cloud.serve(x, "upload"));
		s.createContext("/getcard", x -> cloud.serve(x, "getcard"));
		s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "ocrcloud"); t.setDaemon(true); return t; }));
		s.start();
		server = s;
		System.setProperty("ocrcloud.running", "true");
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		start(port);
		System.out.println("ocrcloud: listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}

	void serve(HttpExchange x, String path) throws IOException {
		try (InputStream in = x.getRequestBody()) {
			if (path.equals("getcard")) {
				JSONObject req = new JSONObject(new String(CryptoResult.readAll(in), StandardCharsets.UTF_8));
				Card card = cards.get(req.getJSONObject("data").getString("carduuid"));
				String account = sessions.get(req.getJSONObject("sys").optString("token"));
				boolean mine = card != null && card.account.equals(account);
				byte[] pic = mine ? Files.readAllBytes(card.picture.toPath()) : new byte[0];
				reply(x, mine ? 200 : 404, pic);
				return;
			}
			JSONObject req = new JSONObject(decode(path.equals("upload") ? PicturePayloadStream.readRequest(in) : CryptoResult.readAll(in)));
			JSONObject rp = handle(req, in);
			reply(x, 200, encode(rp.toString()));
		} catch (Exception e) {
			e.printStackTrace();
			reply(x, 500, new byte[0]);
		}
	}

	JSONObject handle(JSONObject req, InputStream in) throws Exception {
		String action = req.getString("action");
		String account = sessions.get(req.getJSONObject("sys").optString("token"));
		if (action.equals("init")) {
			JSONObject d = req.getJSONObject("data");
			String refused = refuse(d);
			if (refused != null) return result(102, refused);
			String token = UUID.randomUUID().toString();
			String uid = d.getString("pkey") + "_" + d.optString("puid");
			sessions.put(token, uid);
			return result(0, "ok").put("uid", uid).put("token", token);
		}
		if (account == null) return result(103, "未认证");
		switch (action) {
		case "getdata": {
			JSONObject d = req.getJSONObject("data");
			JSONArray wanted = d.optJSONArray("carduuid");
			Set<String> uuids = new HashSet<>();
			for (int i = 0; wanted != null && i < wanted.length(); i++) uuids.add(wanted.getString(i));
			long since = d.optLong("ptime");
			JSONArray list = new JSONArray();
			for (Card c : cards.values())
				if (c.account.equals(account) && c.time >= since && (uuids.isEmpty() || uuids.contains(c.fields.getString("uuid")))) list.put(c.fields);
			return result(0, "ok").put("ptime", System.currentTimeMillis() / 1000L).put("cards", list);
		}
		case "upload": {
			JSONObject d = req.getJSONObject("data");
			String refused = refuse(d);
			if (refused != null) return result(102, refused);
			JSONObject file = d.getJSONArray("files").getJSONObject(0);
			String uuid = file.getString("uuid");
			Card c = new Card();
			c.account = account;
			c.picture = new File(dir, uuid + ".jpg");
			try (OutputStream out = new FileOutputStream(c.picture)) {
				byte[] buf = new byte[8192];
				long left = file.getLong("size");
				for (int n; left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0; left -= n) out.write(buf, 0, n);
			}
			List<String> lines = recognise(c.picture);
			if (lines == null) return result(104, "识别失败");
			c.fields = fill(lines).put("uuid", uuid);
			c.time = System.currentTimeMillis() / 1000L;
			cards.put(uuid, c);
			return result(0, "ok");
		}
		case "shooting": {
			JSONArray places = req.getJSONArray("data");
			for (int i = 0; i < places.length(); i++) {
				JSONObject p = places.getJSONObject(i);
				Card c = cards.get(p.optString("carduuid"));
				if (c != null && c.account.equals(account)) {
					c.longitude = p.getDouble("longitude");
					c.latitude = p.getDouble("latitude");
				}
			}
			return result(0, "ok");
		}
		default:
			return result(105, "未知操作：" + action);
		}
	}

	/** Why a partner request is refused (unknown key, bad signature of ptime and the secret), or null. */
	static String refuse(JSONObject d) {
		String secret = PARTNERS.get(d.optString("pkey"));
		if (secret == null) return "合作方不存在";
		if (!CryptoResult.sign(d.optLong("ptime") + secret).equals(d.optString("psign"))) return "签名错误";
		return null;
	}

	static JSONObject result(int code, String message) throws Exception {
		return new JSONObject().put("result", new JSONObject().put("code", code).put("message", message));
	}

	/** The text lines tesseract reads in the picture, or null when it cannot be run. */
	static List<String> recognise(File picture) {
		try {
			Process p = new ProcessBuilder("tesseract", picture.getPath(), "stdout").redirectError(ProcessBuilder.Redirect.DISCARD).start();
			List<String> lines = new ArrayList<>();
			try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = r.readLine()) != null;) if (!line.isBlank()) lines.add(line.trim());
			}
			return p.waitFor() == 0 ? lines : null;
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Card fields from recognised lines: e-mail, web, phones and fax by pattern; name, title, company, address from the rest;
	 *  "" for a field not found. */
	static JSONObject fill(List<String> lines) throws Exception {
		JSONObject card = new JSONObject();
		List<String> rest = new ArrayList<>();
		for (String line : lines) {
			Matcher m;
			if ((m = EMAIL.matcher(line)).find()) first(card, m.group(), "email");
			else if ((m = WEB.matcher(line)).find()) first(card, m.group(), "website");
			else if ((m = PHONE.matcher(line)).find() && m.group().replaceAll("\\D", "").length() >= 7) {
				String label = line.substring(0, m.start()).toLowerCase(Locale.ROOT);
				String number = m.group().trim();
				if (label.contains("fax") || label.contains("传真")) first(card, number, "fax");
				else if (label.matches(".*(mob|cell|手机|\\bm\\b).*") || number.replaceAll("\\D", "").matches("(86)?1[3-9]\\d{9}")) first(card, number, "mobile1", "mobile2");
				else first(card, number, "tel1", "tel2");
			} else rest.add(line);
		}
		List<String> others = new ArrayList<>();
		for (String line : rest) {
			if (!card.has("cname") && COMPANY.matcher(line).find()) card.put("cname", line);
			else if (!card.has("address") && ADDRESS.matcher(line).find()) card.put("address", line);
			else others.add(line);
		}
		for (String line : others) first(card, line, "name", "duty", "cname", "address");
		for (String k : new String[] { "name", "duty", "mobile1", "mobile2", "email", "tel1", "tel2", "cname", "address", "fax", "website" })
			card.put(k, card.optString(k)); // every field, "" where nothing was recognised
		return card;
	}

	private static void first(JSONObject card, String value, String... keys) throws Exception {
		for (String k : keys) if (!card.has(k)) { card.put(k, value); return; }
	}

	static String decode(byte[] body) throws IOException {
		CryptoResult plain = Appencrypt.a(body, 0, body.length, null);
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(plain.data, 0, plain.length))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static byte[] encode(String json) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (OutputStream out = new GZIPOutputStream(buf)) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		CryptoResult enc = Appencrypt.a(buf.toByteArray(), null);
		return Arrays.copyOf(enc.data, enc.length);
	}

	static void reply(HttpExchange x, int status, byte[] body) throws IOException {
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) try (OutputStream out = x.getResponseBody()) { out.write(body); }
		x.close();
	}
}
