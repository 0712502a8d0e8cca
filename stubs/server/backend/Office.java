// Stand-in back-end module (see Backend.java): the office's remaining services — news (newsinfo, NewsHasReadMark,
// endpoints.md §H), registration (register, registerByMobile, SendVerifyCode, §A.3-5), the staff directory
// (GetAllStaffInfo, §J), the SaaS billing service GoToBuyNow (§K; stands in for a payment provider: an order stays
// unpaid until pay() — called by a test, never by a screen — marks it paid), the feedback form (feedbackandroid.aspx,
// host feedback.example, §T.1) and the app version check of com.update.UpdateManager (GetVersion.aspx).
// Tables (Store.java): news, newsread, user, company (+ staff), purchase, feedback, verifycode (sending = logging the
// code), version (the published app builds).
package backend;

import java.security.SecureRandom;
import java.util.*;

public class Office {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Backend b) {
		Store db = b.db;
		// news of the user's company, newest first, with the user's read flag; type 0 = all
		b.on("newsinfo.aspx", r -> {
			Map<String, String> u = r.user();
			List<Map<String, String>> rows = new ArrayList<>();
			if (u != null) for (Map<String, String> n : db.where("news", "company", u.get("company"))) {
				Map<String, String> row = new HashMap<>(n);
				row.put("hasread", db.count("newsread", "newsid", n.get("id"), "uid", u.get("id")) > 0 ? "1" : "0");
				rows.add(row);
			}
			rows.sort(Comparator.comparing((Map<String, String> n) -> n.get("date")).thenComparing(n -> Integer.parseInt(n.get("id"))).reversed());
			return Json.list(Json.page(rows, r), "id", "title", "category", "content", "date", "hasread");
		});
		b.on("NewsHasReadMark.aspx", r -> {
			Map<String, String> u = r.user(), n = db.get("news", r.p("newsid").trim());
			if (u == null || n == null) return Json.status("0");
			if (db.count("newsread", "newsid", n.get("id"), "uid", u.get("id")) == 0) db.add("newsread", "newsid", n.get("id"), "uid", u.get("id"));
			return Json.status("1");
		});

		b.on("register.aspx", r -> register(db, r.p("user").trim(), r.p("mobile").trim(), r));
		b.on("SendVerifyCode.aspx", r -> {
			String mobile = r.p("Mobile").trim(), status, code = "";
			if (mobile.isEmpty()) status = "5";
			else if (taken(db, mobile)) status = "2";
			else if (!mobile.matches("1\\d{10}")) status = "3";
			else {
				code = String.format("%04d", RANDOM.nextInt(10000));
				for (Map<String, String> v : db.where("verifycode", "Mobile", mobile)) db.remove("verifycode", v.get("id"));
				db.add("verifycode", "Mobile", mobile, "code", code);
				System.err.println("backend: SMS to " + mobile + ": 验证码 " + code);
				status = "1";
			}
			return "{\"List\":[" + Json.obj("status", status, "verifyCode", code) + "]}";
		});
		// the client checks the typed code itself; here the number must at least have been sent one
		b.on("registerByMobile.aspx", r -> {
			String mobile = r.p("user").trim();
			List<Map<String, String>> sent = db.where("verifycode", "Mobile", mobile);
			if (sent.isEmpty() && !taken(db, mobile)) return Json.status("4");
			String reply = register(db, mobile, mobile, r);
			if (reply.equals(Json.status("1"))) for (Map<String, String> v : sent) db.remove("verifycode", v.get("id"));
			return reply;
		});

		b.on("GetAllStaffInfo.aspx", r -> {
			Map<String, String> u = r.user();
			List<Map<String, String>> staff = u == null ? List.of() : db.where("user", "company", u.get("company"));
			return Json.list(Json.page(staff, r), "username", "realname", "departmentname", "positionname", "Mobile");
		});

		// one order per user, service, price and term: repeated calls answer the order's state (1 paid, 3 unpaid)
		b.on("GoToBuyNow.aspx", r -> {
			Map<String, String> u = r.user();
			if (u == null) return Json.status("0");
			if (r.p("serviceid").trim().isEmpty() || r.p("buyyears").trim().isEmpty()) return Json.status("2");
			String[] key = { "uid", u.get("id"), "serviceid", r.p("serviceid").trim(), "totalprice", r.p("totalprice").trim(), "buyyears", r.p("buyyears").trim() };
			List<Map<String, String>> orders = db.where("purchase", key);
			Map<String, String> order = orders.isEmpty() ? db.add("purchase", key) : orders.get(0);
			order.putIfAbsent("paid", "0");
			return Json.status("1".equals(order.get("paid")) ? "1" : "3");
		});

		b.on("feedbackandroid.aspx", r -> {
			if (r.p("content").trim().isEmpty()) return Json.status("0");
			db.add("feedback", "c", r.p("c"), "type", r.p("type"), "content", r.p("content"));
			return Json.status("1");
		});

		b.on("GetVersion.aspx", r -> {
			List<Map<String, String>> builds = db.t("version");
			builds.sort(Comparator.comparing(v -> -Integer.parseInt(v.get("VersionCode"))));
			return Json.list(builds.isEmpty() ? List.of() : builds.subList(0, 1), "VersionCode", "VersionName", "DownloadUrl");
		});
	}

	/** The payment provider's confirmation of a purchase order (for tests; no endpoint reaches it). */
	public static void pay(Store db, String purchaseId) {
		db.get("purchase", purchaseId).put("paid", "1");
	}

	private static boolean taken(Store db, String mobile) {
		for (Map<String, String> u : db.t("user"))
			if (u.get("username").equalsIgnoreCase(mobile) || mobile.equals(u.get("Mobile"))) return true;
		return false;
	}

	/** A new company and its first user, the company's administrator (status 1; 2 name taken; 3 no password; 4 bad input). */
	private static String register(Store db, String user, String mobile, Req r) {
		String company = r.p("company").trim(), password = r.p("password").trim();
		if (user.isEmpty() || company.isEmpty()) return Json.status("4");
		for (Map<String, String> u : db.t("user")) if (u.get("username").equalsIgnoreCase(user)) return Json.status("2");
		if (password.isEmpty()) return Json.status("3");
		String id = db.add("company", "companyname", company, "staff", r.p("staff").trim()).get("id");
		db.add("user", "company", id, "username", user, "password", password, "realname", user, "departmentname", "", "positionname", "管理员",
				"Mobile", mobile, "Email", user.contains("@") ? user : "", "AuthorityFlag_CRM", "", "BossFlag", "1",
				"worktimestart", "09:00", "worktimeend", "18:00", "lunchtimestart", "12:00", "lunchtimeend", "13:00");
		return Json.status("1");
	}
}
