// Stand-in back-end (see Backend.java): one parsed request. Parameter names are matched case-insensitively (ASP.NET),
// '+' is a space, %XX and raw bytes are UTF-8; empty pairs, "&&", a trailing '&' and spaces around names are tolerated.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class Req {
	public final String method, path;
	public final byte[] body;
	/** Parameters by lower-case name; the query wins over the form body. */
	public final Map<String, String> params = new LinkedHashMap<>();
	private final Store db;

	Req(Store db, String method, String path, String rawQuery, byte[] body, String contentType) {
		this.db = db;
		this.method = method;
		this.path = path;
		this.body = body;
		parse(rawQuery);
		if (contentType != null && contentType.toLowerCase(Locale.ROOT).contains("form-urlencoded"))
			parse(new String(body, StandardCharsets.ISO_8859_1));
	}

	private void parse(String q) {
		if (q != null) for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			String name = decode(eq < 0 ? pair : pair.substring(0, eq)).trim().toLowerCase(Locale.ROOT);
			if (!name.isEmpty()) params.putIfAbsent(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') b.write(' ');
			else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c < 256) b.write(c);
			else b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
		}
		return b.toString(StandardCharsets.UTF_8);
	}

	/** The parameter, "" when absent. */
	public String p(String name) { return params.getOrDefault(name.toLowerCase(Locale.ROOT), ""); }

	public int i(String name, int def) {
		try { return Integer.parseInt(p(name).trim()); } catch (NumberFormatException e) { return def; }
	}

	/** The user row of the uid parameter when access_token is the token its login issued, else null. */
	public Map<String, String> user() {
		Map<String, String> u = db.get("user", p("uid").trim());
		return u != null && !p("access_token").isEmpty() && p("access_token").equals(u.get("token")) ? u : null;
	}
}
