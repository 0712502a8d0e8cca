// Stand-in back-end module (see Backend.java): accounts and sessions — GetEncriptPassword.aspx, login.aspx
// (endpoints.md §4.A.1-2) — and the menu counters GetCountForWorkFlow.aspx (§4.B.1), counted from the records.
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

public class Accounts {
	/** apply.workflowstate while a decision is still due. */
	public static final String RUNNING = "审批中";
	static final String[] LOGIN = { "access_token", "uid", "error", "username", "realname", "companyname", "departmentname",
			"positionname", "worktimestart", "worktimeend", "lunchtimestart", "lunchtimeend", "QianDaoFlag", "QianTuiFlag",
			"AuthorityFlag_CRM", "BossFlag" };
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Backend b) {
		Store db = b.db;
		b.on("GetEncriptPassword.aspx", r -> "{\"List\":[" + Json.obj("EncriptPassword", encrypt(r.p("OriginalPassword"))) + "]}");
		b.on("login.aspx", r -> {
			Map<String, String> u = null;
			for (Map<String, String> row : db.t("user")) if (row.get("username").equalsIgnoreCase(r.p("User").trim())) u = row;
			// failure: uid "0" so that the client's short-reply rule reads the code at index 3 (§4.A.2)
			if (u == null || !u.get("password").equals(r.p("Password")))
				return Json.list(List.of(Map.of("uid", "0", "error", u == null ? "2" : "3")), LOGIN);
			u.put("token", String.format("%032x", new BigInteger(128, RANDOM)));
			Map<String, String> reply = new HashMap<>(u), company = db.get("company", u.get("company"));
			List<Map<String, String>> today = db.where("attendance", "uid", u.get("id"), "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			reply.put("access_token", u.get("token"));
			reply.put("uid", u.get("id"));
			reply.put("error", "1");
			reply.put("companyname", company == null ? "" : company.get("companyname"));
			reply.put("QianDaoFlag", !today.isEmpty() && !today.get(0).getOrDefault("WorkTime1", "").isEmpty() ? "1" : "0");
			reply.put("QianTuiFlag", !today.isEmpty() && !today.get(0).getOrDefault("WorkTime2", "").isEmpty() ? "1" : "0");
			return Json.list(List.of(reply), LOGIN);
		});
		b.on("GetCountForWorkFlow.aspx", r -> {
			Map<String, String> u = r.user();
			String me = u == null ? "" : u.get("username");
			int own = 0, history = 0, unread = 0;
			for (Map<String, String> a : db.t("apply")) {
				boolean mine = me.equals(a.get("applyuser"));
				if (RUNNING.equals(a.get("workflowstate"))) { if (mine) own++; }
				else if (mine || db.count("approval", "applyid", a.get("id"), "approvaluser", me) > 0) history++;
			}
			if (u != null) for (Map<String, String> n : db.where("news", "company", u.get("company"))) if (db.count("newsread", "newsid", n.get("id"), "uid", u.get("id")) == 0) unread++;
			StringJoiner reback = new StringJoiner(",", "[", "]");
			for (Map<String, String> m : db.where("reback", "username", me))
				if (!"1".equals(m.get("hasread"))) reback.add(Json.obj("AgentID", m.get("agentid"), "Message", m.get("Message")));
			if (reback.length() == 2) reback.add(Json.obj("AgentID", "", "Message", ""));
			String counts = Json.obj("applicationcount", "" + own, "approvalcount", "" + (u == null ? 0 : awaiting(db, u).size()),
					"historycount", "" + history, "newscount", "" + unread);
			return "{\"List\":[" + counts.substring(0, counts.length() - 1) + ",\"rebackinfo\":" + reback + "}]}";
		});
	}

	/** The stored form of a password: MD5 hex (URL-safe). */
	public static String encrypt(String password) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))));
	}

	/** Running applications whose due decision is the user's own, or of someone who has delegated it to the user now. */
	public static List<Map<String, String>> awaiting(Store db, Map<String, String> u) {
		String now = time(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		Set<String> who = new HashSet<>(List.of(u.get("username")));
		for (Map<String, String> a : db.where("agent", "agentusername", u.get("username")))
			if (!"1".equals(a.get("revoked")) && time(a.get("agentstarttime")).compareTo(now) <= 0 && now.compareTo(time(a.get("agentendtime"))) <= 0)
				who.add(a.get("authorizedusername"));
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> a : db.where("apply", "workflowstate", RUNNING)) if (who.contains(a.get("approvaluser"))) out.add(a);
		return out;
	}

	/** Any of the app's date-time texts ("2013-5-7 9:5", "2013/05/07 09:05:00", ...) as "yyyy-MM-dd HH:mm". */
	public static String time(String s) {
		String[] f = (s == null ? "" : s.trim()).split("\\D+");
		int[] v = new int[5];
		for (int i = 0; i < 5 && i < f.length; i++) try { v[i] = Integer.parseInt(f[i]); } catch (NumberFormatException e) { }
		return String.format("%04d-%02d-%02d %02d:%02d", v[0], v[1], v[2], v[3], v[4]);
	}
}
