// Stand-in back-end (see Backend.java): compact JSON replies, every value a JSON string (endpoints.md §1.5).
package backend;

import java.util.*;

public class Json {
	/** {"List":[{...}, ...]} with exactly the given keys per row (missing → ""); a key "wire=field" sends field as wire. */
	public static String list(List<Map<String, String>> rows, String... keys) {
		StringJoiner out = new StringJoiner(",", "{\"List\":[", "]}");
		for (Map<String, String> row : rows) {
			String[] kv = new String[keys.length * 2];
			for (int i = 0; i < keys.length; i++) {
				int eq = keys[i].indexOf('=');
				kv[2 * i] = eq < 0 ? keys[i] : keys[i].substring(0, eq);
				kv[2 * i + 1] = row.get(eq < 0 ? keys[i] : keys[i].substring(eq + 1));
			}
			out.add(obj(kv));
		}
		return out.toString();
	}

	/** {"List":[{"status":s}]} */
	public static String status(String s) { return "{\"List\":[" + obj("status", s) + "]}"; }

	/** {"k":"v",...} from key, value pairs (null → ""). */
	public static String obj(String... kv) {
		StringJoiner out = new StringJoiner(",", "{", "}");
		for (int i = 0; i + 1 < kv.length; i += 2) out.add(esc(kv[i]) + ":" + esc(kv[i + 1]));
		return out.toString();
	}

	/** The JSON string literal of s, quotes included (null → ""). */
	public static String esc(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : (s == null ? "" : s).toCharArray()) {
			if (c == '"' || c == '\\') b.append('\\').append(c);
			else if (c < ' ' || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
			else b.append(c);
		}
		return b.append('"').toString();
	}

	/** The rows of page/Page (1-based, default 1) of PageSize (default 20) rows. */
	public static <T> List<T> page(List<T> rows, Req r) {
		int size = r.i("PageSize", 20) > 0 ? r.i("PageSize", 20) : 20, from = (Math.max(1, r.i("page", 1)) - 1) * size;
		return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + size)));
	}
}
