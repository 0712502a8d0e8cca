// Stand-in back-end module (see Backend.java): field work and calendar — attendance sign-in/out (WorkAttendenceAdd,
// GetWorkAttendenceInfoDual §4.S.1), the company's office locations (LocationSetting, GetCompanyLocationInfo,
// LocationModify §4.S.2-3), the work plan per day and per week (GetPlanWorkDaily §4.P.1, GetPlanWorkWeekly) worked out
// from the user's sales activities and work records (and the plan entries of EngineerWorkRecordAdd without a Category,
// which Engineers.java hands here), reminders (RemindAdd, RemindInfo, RemindDelete §4.I) and photo
// uploads (UploadPhoto: the JPEG body is kept).
// Fields kept beyond Store.java's comment: attendance Longitude1/Latitude1/Longitude2/Latitude2; location company,
// Longitude, Latitude; photo id, uid, type, size, date, data (base64).
package backend;

import java.text.SimpleDateFormat;
import java.util.*;

public class Field {
	static final String[] SIGN = { "Category1", "Category2", "WorkTime1", "WorkTime2", "Address1", "Address2", "RealName",
			"Interval", "Username", "Mobile", "Email" };
	static final String[] PLAN = { "WorkID", "WorkTitle", "WorkDescription", "WorkDate", "Category" };
	static final String[] REMIND = { "id", "title", "remindcontent", "starttime", "endtime" };

	static void register(Backend b) {
		Store db = b.db;
		b.on("WorkAttendenceAdd.aspx", r -> {
			Map<String, String> u = r.user();
			if (u == null) return result("0", List.of());
			String n = r.p("Category").trim(), now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			Map<String, String> day = today(db, u);
			// 1 = sign in (once a day), 2 = sign out (after the day's sign-in, once)
			boolean in = n.equals("1") && (day == null || day.get("WorkTime1").isEmpty());
			boolean out = n.equals("2") && day != null && !day.get("WorkTime1").isEmpty() && day.get("WorkTime2").isEmpty();
			if (!in && !out) return result("0", List.of());
			if (day == null) day = db.add("attendance", "uid", u.get("id"), "date", now.substring(0, 10), "Category1", "", "WorkTime1", "",
					"Address1", "", "Category2", "", "WorkTime2", "", "Address2", "");
			String addr = r.p("Address").trim(), lon = r.p("Longitude").trim(), lat = r.p("Latitude").trim();
			day.put("Category" + n, in ? "签到" : "签退");
			day.put("WorkTime" + n, now);
			day.put("Address" + n, addr.isEmpty() || addr.equals("0") ? lon + "," + lat : addr);
			day.put("Longitude" + n, lon);
			day.put("Latitude" + n, lat);
			return result("1", List.of(Map.of("ButtonFlag", day.get("WorkTime2").isEmpty() ? "2" : "0")), "ButtonFlag");
		});
		b.on("GetWorkAttendenceInfoDual.aspx", r -> {
			Map<String, String> u = r.user();
			List<Map<String, String>> rows = new ArrayList<>();
			if (u != null) for (Map<String, String> a : db.t("attendance")) {
				Map<String, String> who = db.get("user", a.get("uid"));
				if (who == null || !(r.p("type").trim().equals("2") ? who.get("company").equals(u.get("company")) : who.get("id").equals(u.get("id")))) continue;
				Map<String, String> row = new HashMap<>(a);
				row.put("RealName", who.get("realname"));
				row.put("Username", who.get("username"));
				row.put("Mobile", who.get("Mobile"));
				row.put("Email", who.get("Email"));
				row.put("Interval", interval(a.get("WorkTime1"), a.get("WorkTime2")));
				rows.add(row);
			}
			rows.sort(Comparator.comparing((Map<String, String> a) -> a.get("date")).reversed());
			List<Map<String, String>> page = Json.page(rows, r);
			return result(page.isEmpty() ? "0" : "1", page, SIGN);
		});

		b.on("LocationSetting.aspx", r -> {
			Map<String, String> u = r.user();
			String[] f = r.p("LocationInfo").split(";", -1);
			if (u == null || f.length < 4 || f[3].trim().isEmpty()) return Json.status("2");
			db.add("location", "company", u.get("company"), "Title", f[0].trim(), "Longitude", f[1].trim(), "Latitude", f[2].trim(),
					"Address", f[3].trim());
			return Json.status("1");
		});
		b.on("GetCompanyLocationInfo.aspx", r -> {
			Map<String, String> u = r.user();
			List<Map<String, String>> page = Json.page(u == null ? List.of() : db.where("location", "company", u.get("company")), r);
			return result(page.isEmpty() ? "0" : "1", page, "Title", "Address", "id");
		});
		b.on("LocationModify.aspx", r -> {
			Map<String, String> u = r.user(), l = db.get("location", r.p("id").trim());
			if (u == null || l == null || !l.get("company").equals(u.get("company")) || r.p("Title").trim().isEmpty()
					|| r.p("Address").trim().isEmpty()) return Json.status("2");
			l.put("Title", r.p("Title").trim());
			l.put("Address", r.p("Address").trim());
			return Json.status("1");
		});

		b.on("GetPlanWorkDaily.aspx", r -> {
			List<Map<String, String>> rows = plan(db, r.user(), day(r.p("date")));
			return result(rows.isEmpty() ? "0" : "1", rows, PLAN);
		});
		b.on("GetPlanWorkWeekly.aspx", r -> {
			Calendar c = Calendar.getInstance();
			Map<String, String> counts = new LinkedHashMap<>();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day(r.p("date"))));
			for (int i = 1; i <= 7; i++, c.add(Calendar.DATE, 1))
				counts.put("WorkPlanCount" + i, "" + plan(db, r.user(), new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())).size());
			return Json.list(List.of(counts), counts.keySet().toArray(new String[0]));
		});

		b.on("RemindAdd.aspx", r -> {
			Map<String, String> u = r.user();
			String start = r.p("StartTime").trim(), end = r.p("EndTime").trim();
			// both times as the client sends them (yyyy-MM-dd HH:mm:ss), the end after the start
			if (u == null || r.p("title").trim().isEmpty() || Accounts.time(start).startsWith("0000")
					|| Accounts.time(end).compareTo(Accounts.time(start)) <= 0) return Json.status("2");
			db.add("remind", "uid", u.get("id"), "title", r.p("title").trim(), "remindcontent", r.p("RemindContent").trim(),
					"starttime", start, "endtime", end);
			return Json.status("1");
		});
		b.on("RemindInfo.aspx", r -> {
			Map<String, String> u = r.user();
			String today = r.p("Today").trim().isEmpty() ? "" : day(r.p("Today"));
			List<Map<String, String>> rows = new ArrayList<>();
			// Today given: the reminders whose span touches that day
			if (u != null) for (Map<String, String> m : db.where("remind", "uid", u.get("id")))
				if (today.isEmpty() || day(m.get("starttime")).compareTo(today) <= 0 && today.compareTo(day(m.get("endtime"))) <= 0) rows.add(m);
			rows.sort(Comparator.comparing((Map<String, String> m) -> Accounts.time(m.get("starttime"))));
			return result(u == null ? "0" : "1", Json.page(rows, r), REMIND);
		});
		b.on("RemindDelete.aspx", r -> {
			Map<String, String> u = r.user(), m = db.get("remind", r.p("dataid").trim());
			return Json.status(u != null && m != null && m.get("uid").equals(u.get("id")) && db.remove("remind", m.get("id")) ? "1" : "2");
		});

		b.on("UploadPhoto.aspx", r -> {
			Map<String, String> u = r.user();
			// JPEG (FF D8) or PNG (89 'P') bytes only
			boolean image = r.body.length > 3 && (r.body[0] == (byte) 0xFF && r.body[1] == (byte) 0xD8 || r.body[0] == (byte) 0x89 && r.body[1] == 'P');
			if (u == null || !image) return Json.status("2");
			db.add("photo", "uid", u.get("id"), "type", r.body[0] == (byte) 0xFF ? "image/jpeg" : "image/png", "size", "" + r.body.length,
					"date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "data", Base64.getEncoder().encodeToString(r.body));
			return Json.status("1");
		});
	}

	/** A plan entry (EngineerWorkRecordAdd without Category, WorkID or customer): a work record of its times, place and
	 *  status, hours worked out from the times; "2" unless the end is after the start. */
	static String planEntry(Store db, Map<String, String> u, Req r) throws Exception {
		String from = Accounts.time(r.p("WorkStartDate")), to = Accounts.time(r.p("WorkEndDate"));
		if (from.startsWith("0000") || to.compareTo(from) <= 0) return Json.status("2");
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String place = r.p("LocationInfo").trim();
		db.add("workrecord", "uid", u.get("id"), "WorkID", "0", "Category", "", "CustomerID", "", "ContactID", "", "WorkDescription", "",
				"WorkStartDate", from, "WorkEndDate", to, "Hours", Engineers.hours((f.parse(to).getTime() - f.parse(from).getTime()) / 3600000.0),
				"Status", r.p("Status").trim(), "LocationInfo", place.equals("null") ? "" : place);
		return Json.status("1");
	}

	/** {"result":res,"List":[...]} */
	static String result(String res, List<Map<String, String>> rows, String... keys) {
		return "{\"result\":" + Json.esc(res) + "," + Json.list(rows, keys).substring(1);
	}

	static Map<String, String> today(Store db, Map<String, String> u) {
		List<Map<String, String>> rows = db.where("attendance", "uid", u.get("id"), "date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Hours from sign-in to sign-out, one decimal ("9.2"); "" unless both are there. */
	static String interval(String from, String to) throws Exception {
		if (from == null || to == null || from.isEmpty() || to.isEmpty()) return "";
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return String.format("%.1f", (f.parse(Accounts.time(to)).getTime() - f.parse(Accounts.time(from)).getTime()) / 3600000.0);
	}

	/** yyyy-MM-dd of any of the app's date texts. */
	static String day(String s) { return Accounts.time(s).substring(0, 10); }

	/** The user's sales activities and work records dated that day. */
	static List<Map<String, String>> plan(Store db, Map<String, String> u, String date) {
		List<Map<String, String>> rows = new ArrayList<>();
		if (u == null) return rows;
		for (Map<String, String> a : db.where("activity", "uid", u.get("id")))
			if (day(a.get("ActivityDate")).equals(date)) rows.add(Map.of("WorkID", a.get("id"), "WorkTitle",
					(Sales.field(db, "activitytype", a.get("ActivityTypeID"), "ActivityType") + " " + Sales.field(db, "customer", a.get("CustomerID"), "CustomerName")).trim(),
					"WorkDescription", a.getOrDefault("Remark", ""), "WorkDate", date, "Category", "销售人员"));
		for (Map<String, String> w : db.where("workrecord", "uid", u.get("id")))
			if (day(w.getOrDefault("WorkStartDate", "")).equals(date)) {
				String title = Sales.field(db, "task", w.get("WorkID"), "WorkTitle");
				if (title.isEmpty()) title = (w.getOrDefault("Category", "") + " " + Sales.field(db, "customer", w.get("CustomerID"), "CustomerName")).trim();
				rows.add(Map.of("WorkID", w.get("id"), "WorkTitle", title.isEmpty() ? w.getOrDefault("Status", "") : title, "WorkDescription",
						w.getOrDefault("WorkDescription", ""), "WorkDate", date, "Category", w.getOrDefault("Category", "")));
			}
		return rows;
	}
}
