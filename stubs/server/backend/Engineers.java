// Stand-in back-end module (see Backend.java): the engineer side of the CRM back-end (endpoints.md §4.Q, §4.R.2) —
// work orders (task): GetWorkForUndistributedInfo, WorkForUndistributedDetail, WorkAcceptByEngineer (an engineer takes an
// undistributed one), GetWorkForUnimplementedinfo, WorkForUnimplementedDetail, GetWorkForFinishedInfo, WorkForFinishedDetail
// (a finished item carries the id of the work record that finished it);
// work records (workrecord): EngineerWorkRecordAdd, GetEngineerWorkRecordInfo, EngineerWorkRecordDetail,
// EngineerWorkRecordModify, EngineerWorkRecordDelete; and GetEngineerPerformancePersonal, worked out from the records.
// A work order is "未分配" while it has no engineer, "未实施" once taken, and "已完成" while one of its records has Status
// "已完成". Fields kept beyond Store.java's comment: task Category, EngineerCount, Hours, WorkStartDate, WorkEndDate,
// WorkDescription, Address; workrecord LocationInfo; target OrderTarget (work orders aimed at in the month).
package backend;

import java.util.*;

public class Engineers {
	static final String NEW = "未分配", OPEN = "未实施", DONE = "已完成";
	static final String[] TASK = { "id", "OrderID", "OrderNo", "OrderTitle", "Category", "WorkTitle", "EngineerCount", "Hours",
			"WorkStartDate", "WorkEndDate", "WorkStatus", "WorkDescription", "Address" };
	static final String[] RECORD = { "id", "Category", "WorkTitle", "CustomerName", "WorkDescription", "WorkStartDate",
			"WorkEndDate", "WorkID", "Hours", "ContactName", "Status", "LocationInfo" };

	static void register(Backend b) {
		Store db = b.db;
		b.on("GetWorkForUndistributedInfo.aspx", r -> tasks(db, r, NEW, true));
		b.on("WorkForUndistributedDetail.aspx", r -> task(db, r, NEW));
		b.on("GetWorkForUnimplementedinfo.aspx", r -> tasks(db, r, OPEN, r.params.containsKey("page")));
		b.on("WorkForUnimplementedDetail.aspx", r -> task(db, r, OPEN));
		b.on("GetWorkForFinishedInfo.aspx", r -> tasks(db, r, DONE, true));
		b.on("WorkForFinishedDetail.aspx", r -> { // workid: the finished item's id, the work record that finished the work order
			Map<String, String> w = Sales.own(db, r, "workrecord", r.p("workid").trim()), t = w == null ? null : db.get("task", w.get("WorkID"));
			boolean ok = t != null && DONE.equals(t.get("WorkStatus")) && w.get("uid").equals(t.get("engineer"));
			return Json.list(ok ? List.of(finished(db, t)) : List.of(), TASK);
		});
		b.on("WorkAcceptByEngineer.aspx", r -> {
			if (r.p("workID").trim().isEmpty()) return Json.status("5");
			Map<String, String> u = r.user(), t = db.get("task", r.p("workID").trim());
			if (u == null || !u.get("AuthorityFlag_CRM").contains("2") || t == null || !visible(db, u, t) || !t.get("engineer").isEmpty())
				return Json.status("2");
			t.put("engineer", u.get("id"));
			t.put("WorkStatus", OPEN);
			return Json.status("1");
		});

		b.on("EngineerWorkRecordAdd.aspx", r -> {
			Map<String, String> u = r.user();
			if (u != null && !r.params.containsKey("category")) return Field.planEntry(db, u, r); // Plan_info_MainActivity's plan entry
			if (r.p("Category").trim().isEmpty()) return Json.status("3");
			String work = r.p("WorkID").trim().isEmpty() ? "0" : r.p("WorkID").trim();
			Map<String, String> t = db.get("task", work);
			if (u == null || !work.equals("0") && (t == null || !u.get("id").equals(t.get("engineer")) || DONE.equals(t.get("WorkStatus"))))
				return Json.status("2");
			Map<String, String> w = new LinkedHashMap<>(Map.of("uid", u.get("id"), "WorkID", work, "LocationInfo", ""));
			if (!edit(db, u, w, r, true).isEmpty()) return Json.status("2");
			db.add("workrecord").putAll(w);
			finish(db, work);
			return Json.status("1");
		});
		b.on("GetEngineerWorkRecordInfo.aspx", r -> {
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> w : Sales.mine(db, r, "workrecord")) rows.add(record(db, w));
			return Json.list(Json.page(rows, r), RECORD);
		});
		b.on("EngineerWorkRecordDetail.aspx", r -> {
			Map<String, String> w = Sales.own(db, r, "workrecord", r.p("workRecordID").trim());
			return Json.list(w == null ? List.of() : List.of(record(db, w)), RECORD);
		});
		b.on("EngineerWorkRecordModify.aspx", r -> {
			if (r.p("workRecordid").trim().isEmpty()) return Json.status("5");
			Map<String, String> w = Sales.own(db, r, "workrecord", r.p("workRecordid").trim());
			if (w == null) return Json.status("2");
			Map<String, String> copy = new HashMap<>(w);
			String wrong = edit(db, r.user(), copy, r, false);
			if (!wrong.isEmpty()) return Json.status(wrong);
			w.putAll(copy);
			finish(db, w.get("WorkID"));
			return Json.status("1");
		});
		b.on("EngineerWorkRecordDelete.aspx", r -> {
			if (r.p("workRecordid").trim().isEmpty()) return Json.status("5");
			Map<String, String> w = Sales.own(db, r, "workrecord", r.p("workRecordid").trim());
			if (w == null || !db.remove("workrecord", w.get("id"))) return Json.status("2");
			finish(db, w.get("WorkID"));
			return Json.status("1");
		});

		b.on("GetEngineerPerformancePersonal.aspx", r -> {
			Map<String, String> u = r.user();
			if (u == null) return Json.list(List.of(), "RealName");
			// month "yyyy-MM" → [records, hours]; work orders finished in the month; work orders aimed at
			TreeMap<String, double[]> months = new TreeMap<>(Comparator.reverseOrder());
			Map<String, Set<String>> done = new HashMap<>();
			Map<String, String> aim = new HashMap<>();
			for (Map<String, String> w : db.where("workrecord", "uid", u.get("id"))) {
				String m = Sales.month(w.get("WorkEndDate"));
				if (m == null) continue;
				double[] v = months.computeIfAbsent(m, k -> new double[2]);
				v[0]++;
				v[1] += Sales.num(w.get("Hours"));
				if (DONE.equals(w.get("Status")) && !"0".equals(w.get("WorkID"))) done.computeIfAbsent(m, k -> new HashSet<>()).add(w.get("WorkID"));
			}
			for (Map<String, String> t : db.where("target", "uid", u.get("id"))) if (Sales.num(t.get("OrderTarget")) > 0) {
				String m = String.format("%04d-%02d", (int) Sales.num(t.get("Year")), (int) Sales.num(t.get("Month")));
				months.computeIfAbsent(m, k -> new double[2]);
				aim.put(m, Sales.plain(Sales.num(t.get("OrderTarget"))));
			}
			List<Map<String, String>> out = new ArrayList<>();
			for (Map.Entry<String, double[]> e : months.entrySet()) {
				String m = e.getKey();
				out.add(Map.of("Year", m.substring(0, 4), "Month", "" + Integer.parseInt(m.substring(5)), "RealName", u.get("realname"),
						"OrderCount", "" + done.getOrDefault(m, Set.of()).size(), "Remark", (aim.containsKey(m) ? "目标" + aim.get(m) + "单，" : "")
								+ "工作记录" + (int) e.getValue()[0] + "条，共" + hours(e.getValue()[1]) + "小时"));
			}
			return Json.list(out, "Year", "Month", "RealName", "OrderCount", "Remark");
		});
	}

	/** The user's company's work orders in the state (undistributed: anyone's; else the user's own), oldest first. */
	static String tasks(Store db, Req r, String state, boolean paged) {
		Map<String, String> u = r.user();
		List<Map<String, String>> rows = new ArrayList<>();
		if (u != null) for (Map<String, String> t : db.where("task", "WorkStatus", state))
			if (state.equals(NEW) ? visible(db, u, t) : u.get("id").equals(t.get("engineer"))) rows.add(state.equals(DONE) ? finished(db, t) : task(db, t));
		return Json.list(paged ? Json.page(rows, r) : rows, TASK);
	}

	static String task(Store db, Req r, String state) {
		Map<String, String> u = r.user(), t = db.get("task", r.p("workid").trim());
		boolean ok = u != null && t != null && state.equals(t.get("WorkStatus"))
				&& (state.equals(NEW) ? visible(db, u, t) : u.get("id").equals(t.get("engineer")));
		return Json.list(ok ? List.of(task(db, t)) : List.of(), TASK);
	}

	static Map<String, String> task(Store db, Map<String, String> t) {
		Map<String, String> row = new HashMap<>(t);
		row.put("OrderNo", Sales.field(db, "order", t.get("OrderID"), "OrderNo"));
		row.put("OrderTitle", Sales.field(db, "order", t.get("OrderID"), "OrderTitle"));
		return row;
	}

	/** A finished work order as its list and detail show it: the id, category, times, hours and description of the work
	 *  record that finished it, the record that the detail's 修改 (EngineerWorkRecordModify) corrects. */
	static Map<String, String> finished(Store db, Map<String, String> t) {
		Map<String, String> row = task(db, t);
		List<Map<String, String>> done = db.where("workrecord", "WorkID", t.get("id"), "Status", DONE);
		if (!done.isEmpty()) for (String f : new String[] { "id", "Category", "WorkStartDate", "WorkEndDate", "Hours", "WorkDescription" })
			row.put(f, done.get(0).get(f));
		return row;
	}

	/** A work order of an order of the user's company (or of no order). */
	static boolean visible(Store db, Map<String, String> u, Map<String, String> t) {
		Map<String, String> o = db.get("order", t.getOrDefault("OrderID", ""));
		return o == null || Objects.equals(Sales.field(db, "user", o.get("uid"), "company"), u.get("company"));
	}

	static Map<String, String> record(Store db, Map<String, String> w) {
		Map<String, String> row = new HashMap<>(w);
		String title = Sales.field(db, "task", w.get("WorkID"), "WorkTitle");
		row.put("CustomerName", Sales.field(db, "customer", w.get("CustomerID"), "CustomerName"));
		row.put("WorkTitle", title.isEmpty() ? w.get("Category") + " " + row.get("CustomerName") : title);
		row.put("ContactName", Sales.field(db, "contact", w.get("ContactID"), "ContactName"));
		return row;
	}

	/** Copies the sent fields into the record (all of them when adding): "" when it is then valid, "7" when its times or
	 *  hours are not, else "2". */
	static String edit(Store db, Map<String, String> u, Map<String, String> w, Req r, boolean all) {
		for (String f : new String[] { "Category", "CustomerID", "ContactID", "WorkDescription", "Hours", "Status" })
			if (all || r.params.containsKey(f.toLowerCase())) w.put(f, r.p(f).trim());
		for (String f : new String[] { "WorkStartDate", "WorkEndDate" }) if (all || r.params.containsKey(f.toLowerCase())) w.put(f, Accounts.time(r.p(f)));
		String place = r.p("LocationInfo").trim();
		if (!place.isEmpty() && !place.equals("null")) w.put("LocationInfo", place);
		Map<String, String> k = db.get("contact", w.get("ContactID"));
		if (Sales.num(w.get("Hours")) <= 0 || w.get("WorkStartDate").startsWith("0000") || w.get("WorkStartDate").compareTo(w.get("WorkEndDate")) >= 0)
			return "7";
		return !w.get("Category").isEmpty() && Customers.customer(db, u, w.get("CustomerID")) != null && k != null
				&& k.get("CustomerID").equals(w.get("CustomerID")) ? "" : "2";
	}

	static String hours(double h) {
		h = Math.round(h * 100) / 100.0;
		return h == Math.rint(h) ? "" + (long) h : "" + h;
	}

	/** Sets the work order's state from its records: finished while one of them is. */
	static void finish(Store db, String work) {
		Map<String, String> t = db.get("task", work);
		if (t != null && !t.get("engineer").isEmpty())
			t.put("WorkStatus", db.count("workrecord", "WorkID", work, "Status", DONE) > 0 ? DONE : OPEN);
	}
}
