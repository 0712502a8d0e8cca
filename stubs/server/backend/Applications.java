// Stand-in back-end module (see Backend.java): the user's own applications and the forms that file them —
// ApplicationInfo, GetApplicationCount (endpoints.md §4.B.3, §4.C), GetWorkFlow, GetWorkFlowTypeForCustomize,
// GetFirstLevelApprovalUser, GetFeeTypeInfo, GetLeaveHours, ApplyFor*, ApplyModifyFor* (§4.C) and GetInfoFor* (§4.D).
// A filed application is an "apply" row at the first needed step of its workflow, due with the chosen approver.
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.*;
import java.util.*;

public class Applications {
	/** The list label of each type code (§1.6); the detail screens route by it. */
	public static final String[] LABEL = { "", "请假", "加班", "出差", "报销", "采购", "入职", "离职", "合同", "自定义" };
	static final String[] COUNTS = { "leavecount", "overtimecount", "travelcount", "reimbursementcount", "purchasingcount",
			"onboardingcount", "offboardingcount", "contractcount", "customizecount" };
	static final String[] KINDS = { "Leave", "Overtime", "Travel", "Reimbursement", "Purchasing", "Customize" };
	static final String[] CODES = { "1", "2", "3", "4", "5", "9" };
	/** Per kind: the stored field=request parameter pairs, then the detail reply's keys (§4.D). */
	static final String[][] FORM = {
		{ "LeaveType=category", "LeaveReason=remark", "LeaveStartTime=starttime", "LeaveEndTime=endtime", "LeaveHours=hours" },
		{ "OvertimeType=category", "OvertimeReason=remark", "OvertimeStartTime=starttime", "OvertimeEndTime=endtime", "OvertimeHours=hours" },
		{ "Transformation=transformation", "TravelLocation=location", "TravelStartTime=startdate", "TravelEndTime=enddate", "TravelDays=days", "TravelFee=totalfee", "Remark=remark" },
		{ "Currency=currency", "Remark=remark" },
		{ "Currency=currency", "Remark=remark" },
		{ "typeid=typeid", "typetitle=typetitle", "Remark=content", "applyContent=content" } };
	static final String[][] DETAIL = {
		{ "id", "workflowid", "applytitle", "LeaveType", "Username=applyuser", "RealName=applyrealname", "LeaveReason", "LeaveStartTime", "LeaveEndTime", "Remark=LeaveReason", "ApplyDate=applydate", "WorkFlowState=workflowstate", "LeaveHours" },
		{ "id", "workflowid", "applytitle", "OvertimeType", "Username=applyuser", "RealName=applyrealname", "OvertimeReason", "OvertimeStartTime", "OvertimeEndTime", "Remark=OvertimeReason", "ApplyDate=applydate", "WorkFlowState=workflowstate", "OvertimeHours" },
		{ "id", "workflowid", "applytitle", "OnTravelType", "Username=applyuser", "RealName=applyrealname", "Transformation", "TravelStartTime", "TravelLocation", "TravelEndTime", "Remark", "ApplyDate=applydate", "WorkFlowState=workflowstate", "TravelDays", "TravelFee" },
		{ "id", "workflowid", "applytitle", "Currency", "Username=applyuser", "RealName=applyrealname", "ReimbursementType", "Remark", "ApplyDate=applydate", "WorkFlowState=workflowstate", "TotalFee", "FeeList" },
		{ "id", "workflowid", "applytitle", "Currency", "Username=applyuser", "RealName=applyrealname", "PurchasingType", "Remark", "ApplyDate=applydate", "WorkFlowState=workflowstate", "TotalFee", "FeeList" },
		{ "id", "workflowid", "applytitle", "Username=applyuser", "RealName=applyrealname", "Remark", "ApplyDate=applydate", "WorkFlowState=workflowstate", "filename", "applyContent", "Unapproved", "Approved" } };

	static void register(Backend b) {
		Store db = b.db;
		b.on("ApplicationInfo.aspx", r -> {
			List<Map<String, String>> rows = new ArrayList<>();
			Map<String, String> u = r.user();
			if (u != null) for (Map<String, String> a : db.where("apply", "applyuser", u.get("username"), "type", r.p("type").trim())) {
				Map<String, String> row = new HashMap<>(a);
				row.put("type", label(a));
				row.put("approvalstate", Accounts.RUNNING.equals(a.get("workflowstate")) ? a.get("approvalstate") : a.get("workflowstate"));
				List<Map<String, String>> done = db.where("approval", "applyid", a.get("id"));
				String who = !a.getOrDefault("approvaluser", "").isEmpty() ? a.get("approvaluser") : done.isEmpty() ? "" : done.get(done.size() - 1).get("approvaluser");
				row.put("approvalrealname", realname(db, who));
				rows.add(0, row);
			}
			return Json.list(Json.page(rows, r), "applyid=id", "type", "workflowid", "applytitle", "applyuser", "applydate", "workflowstate",
					"approvaluser", "approvalstate", "approvalrealname");
		});
		b.on("GetApplicationCount.aspx", r -> {
			Map<String, String> u = r.user();
			String[] kv = new String[18];
			for (int i = 0; i < 9; i++) {
				kv[2 * i] = COUNTS[i];
				kv[2 * i + 1] = "" + (u == null ? 0 : db.count("apply", "applyuser", u.get("username"), "type", "" + (i + 1), "workflowstate", Accounts.RUNNING));
			}
			return "{\"List\":[" + Json.obj(kv) + "]}";
		});
		b.on("GetWorkFlow.aspx", r -> {
			List<Map<String, String>> flows = r.p("WorkFlowTypeID").isEmpty() ? db.where("workflow", "type", r.p("type").trim())
					: db.where("workflow", "type", r.p("type").trim(), "typeid", r.p("WorkFlowTypeID").trim());
			return Json.list(r.user() == null ? List.of() : flows, "workflowid=id", "workflowname");
		});
		b.on("GetWorkFlowTypeForCustomize.aspx", r -> Json.list(r.user() == null ? List.of() : db.t("customtype"), "typetitle", "typeid=id"));
		b.on("GetFeeTypeInfo.aspx", r -> Json.list(r.user() == null ? List.of() : db.t("feetype"), "Title"));
		b.on("GetFirstLevelApprovalUser.aspx", r -> {
			List<Map<String, String>> users = new ArrayList<>();
			if (r.user() != null) for (Map<String, String> s : nextStep(db, r.p("workflowid").trim(), 0, number(r.p("money")))) users.add(user(db, s.get("username")));
			String list = Json.list(users, "username", "realname");
			return "{\"result\":\"" + (users.isEmpty() ? "0" : "1") + "\"," + list.substring(1);
		});
		b.on("GetLeaveHours.aspx", r -> Json.list(List.of(Map.of("leavehours", leaveHours(r.user(), r.p("LeaveStartTime"), r.p("LeaveEndTime")))), "leavehours"));
		for (int k = 0; k < KINDS.length; k++) {
			int kind = k;
			b.on("ApplyFor" + KINDS[k] + ".aspx", r -> Json.status(file(db, r, kind, false)));
			if (k < 4) b.on("ApplyModifyFor" + KINDS[k] + ".aspx", r -> Json.status(file(db, r, kind, true)));
			b.on("GetInfoFor" + KINDS[k] + ".aspx", r -> {
				Map<String, String> a = db.get("apply", r.p("applyID").trim());
				if (r.user() == null || a == null || !CODES[kind].equals(a.get("type"))) return Json.list(List.of());
				Map<String, String> row = new HashMap<>(a);
				List<String> done = new ArrayList<>();
				for (Map<String, String> d : db.where("approval", "applyid", a.get("id"))) done.add(realname(db, d.get("approvaluser")));
				row.put("Approved", "已审批:" + String.join(",", done));
				row.put("Unapproved", "未审批:" + realname(db, a.getOrDefault("approvaluser", "")));
				return Json.list(List.of(row), DETAIL[kind]);
			});
		}
	}

	/**
	 * Files (or, when modify, changes the applyid's while no decision has been made) an application of KINDS[kind].
	 * Status (§4.C.7): 1 done, 2 start not before end, 3 bad time, 4 refused (no user, title, workflow, approver or lines).
	 */
	static String file(Store db, Req r, int kind, boolean modify) {
		Map<String, String> u = r.user(), old = modify ? db.get("apply", r.p("applyid").trim()) : null;
		String code = CODES[kind], title = r.p("title").trim(), wf = r.p("workflowid").trim();
		if (u == null || title.isEmpty() || modify && old == null) return "4";
		if (old != null && (!code.equals(old.get("type")) || !u.get("username").equals(old.get("applyuser"))
				|| !Accounts.RUNNING.equals(old.get("workflowstate")) || db.count("approval", "applyid", old.get("id")) > 0)) return "4";
		Map<String, String> f = new LinkedHashMap<>();
		for (String pair : FORM[kind]) f.put(pair.substring(0, pair.indexOf('=')), r.p(pair.substring(pair.indexOf('=') + 1)).trim());
		if (kind < 3) {
			String from = kind == 2 ? "startdate" : "starttime", to = kind == 2 ? "enddate" : "endtime";
			String when = "\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}(:\\d{1,2})?";
			if (!r.p(from).trim().matches(when) || !r.p(to).trim().matches(when)) return "3";
			String start = Accounts.time(r.p(from)), end = Accounts.time(r.p(to));
			if (start.compareTo(end) >= 0) return "2";
			f.put(FORM[kind][2].substring(0, FORM[kind][2].indexOf('=')), start);
			f.put(FORM[kind][3].substring(0, FORM[kind][3].indexOf('=')), end);
		}
		if (kind == 2 && Double.isNaN(number(r.p("totalfee")))) return "4";
		if (kind == 2) f.put("TravelFee", plain(number(r.p("totalfee"))));
		if (kind == 3 || kind == 4) { // lines "date,type,money,remark" / "name,model,amount,unitprice,total,remark", '|' between
			StringJoiner lines = new StringJoiner("|");
			Set<String> kinds = new LinkedHashSet<>();
			double total = 0;
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			for (String line : r.p("arraylist").split("\\|")) {
				String[] v = line.split(",", -1);
				if (v.length != (kind == 3 ? 4 : 6) || v[0].trim().isEmpty() || Double.isNaN(number(v[kind == 3 ? 2 : 4]))) return "4";
				total += number(v[kind == 3 ? 2 : 4]);
				lines.add(line + "," + today);
				kinds.add(v[kind == 3 ? 1 : 0]);
			}
			f.put(kind == 3 ? "ReimbursementType" : "PurchasingType", String.join("、", kinds));
			f.put("TotalFee", plain(total));
			f.put("FeeList", lines.toString());
		}
		if (kind == 5 && db.get("customtype", f.get("typeid")) == null) return "4";
		Map<String, String> flow = db.get("workflow", wf);
		if (flow == null || !code.equals(flow.get("type")) || kind == 5 && !f.get("typeid").equals(flow.get("typeid"))) return "4";
		Map<String, String> probe = new HashMap<>(f);
		probe.put("type", code);
		String step = "";
		for (Map<String, String> s : nextStep(db, wf, 0, amount(probe)))
			if (s.get("username").equals(r.p("approvalusername").trim())) step = s.get("step");
		if (step.isEmpty()) return "4";
		Map<String, String> a = old != null ? old : db.add("apply", "type", code, "applyuser", u.get("username"), "applyrealname", u.get("realname"));
		a.putAll(f);
		a.put("workflowid", wf);
		a.put("applytitle", title);
		a.put("applydate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		a.put("workflowstate", Accounts.RUNNING);
		a.put("step", step);
		a.put("approvaluser", r.p("approvalusername").trim());
		a.put("approvalstate", "待审批");
		if (kind == 2) a.putIfAbsent("OnTravelType", "");
		if (kind == 5) a.put("filename", "");
		return "1";
	}

	/** The workflowstep rows (one per approver) of the first step after {@code after} that the amount needs. */
	public static List<Map<String, String>> nextStep(Store db, String workflowid, int after, double money) {
		int best = Integer.MAX_VALUE;
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> s : db.where("workflowstep", "workflowid", workflowid)) {
			int n = Integer.parseInt(s.get("step"));
			String min = s.getOrDefault("money", "");
			if (n <= after || n > best || !min.isEmpty() && !(money >= Double.parseDouble(min))) continue;
			if (n < best) out.clear();
			best = n;
			out.add(s);
		}
		return out;
	}

	/** The amount an application asks for (trip fee or total; 0 for the others). */
	public static double amount(Map<String, String> apply) {
		double v = number(apply.getOrDefault("3".equals(apply.get("type")) ? "TravelFee" : "TotalFee", "0"));
		return Double.isNaN(v) ? 0 : v;
	}

	/** The list label of an application ("请假", ...); custom ones "自定义". */
	public static String label(Map<String, String> apply) {
		int t = Integer.parseInt(apply.get("type"));
		return LABEL[t >= 1 && t <= 9 ? t : 9];
	}

	/** Working hours between two times: each weekday's work time, lunch excluded, of the user's company hours. */
	static String leaveHours(Map<String, String> u, String from, String to) {
		LocalDateTime start, end;
		try {
			start = LocalDateTime.parse(Accounts.time(from).replace(' ', 'T'));
			end = LocalDateTime.parse(Accounts.time(to).replace(' ', 'T'));
		} catch (DateTimeException e) { return "0"; }
		long minutes = 0;
		if (u == null) return "0";
		for (LocalDate d = start.toLocalDate(); !d.isAfter(end.toLocalDate()); d = d.plusDays(1)) {
			if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
			minutes += overlap(start, end, d, u.get("worktimestart"), u.get("worktimeend")) - overlap(start, end, d, u.get("lunchtimestart"), u.get("lunchtimeend"));
		}
		return plain(minutes / 60.0);
	}

	private static long overlap(LocalDateTime start, LocalDateTime end, LocalDate day, String from, String to) {
		LocalDateTime a = day.atTime(LocalTime.parse(Accounts.time("0-0-0 " + from).substring(11))), b = day.atTime(LocalTime.parse(Accounts.time("0-0-0 " + to).substring(11)));
		a = a.isAfter(start) ? a : start;
		b = b.isBefore(end) ? b : end;
		return Math.max(0, Duration.between(a, b).toMinutes());
	}

	static double number(String s) {
		try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return s.trim().isEmpty() ? 0 : Double.NaN; }
	}

	static String plain(double v) { return Double.isNaN(v) ? "0" : BigDecimal.valueOf(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString(); }

	static Map<String, String> user(Store db, String username) {
		for (Map<String, String> u : db.t("user")) if (u.get("username").equals(username)) return u;
		return Map.of("username", username, "realname", username);
	}

	static String realname(Store db, String username) { return username == null || username.isEmpty() ? "" : user(db, username).get("realname"); }
}
