// Stand-in back-end module (see Backend.java): the approver's side — approvalinfo.aspx, GetApprovalCount.aspx,
// IsLastApprovalUser.aspx, GetNextLevelApprovalUser.aspx, approval.aspx (endpoints.md §4.B.2, E), the archive
// ApplicationHistory.aspx, GetApplicationHistoryCount.aspx, /apps/archive/category.aspx (§4.B.4, F) and the
// delegations GetAuthorityInfo.aspx, StaffInfo.aspx, AuthorizeAgent.aspx, RebackAuthority.aspx, EnlargeAuthority.aspx,
// AgentRebackHasReadMark.aspx, GetRebackAuthorityInfo.aspx (§4.G, B.5), worked out from the apply, approval, agent,
// reback and workflowstep records.
package backend;

import java.text.SimpleDateFormat;
import java.util.*;

public class Approvals {
	static final String APPROVED = "已通过", REJECTED = "未通过";

	static void register(Backend b) {
		Store db = b.db;
		b.on("approvalinfo.aspx", r -> {
			Map<String, String> u = r.user();
			return list(db, r, u == null ? List.of() : Accounts.awaiting(db, u), "departmentname");
		});
		b.on("GetApprovalCount.aspx", r -> counts(r.user() == null ? List.of() : Accounts.awaiting(db, r.user())));
		b.on("ApplicationHistory.aspx", r -> list(db, r, r.user() == null ? List.of() : archive(db, r.user()), "approvalrealname"));
		b.on("GetApplicationHistoryCount.aspx", r -> counts(r.user() == null ? List.of() : archive(db, r.user())));
		// the tabs of the older archive screen (GuiDang2Activity): tab i shows type i + 1
		b.on("category.aspx", r -> "{\"CategoryList\":[" + Json.obj("name", String.join(",", Arrays.copyOfRange(Applications.LABEL, 1, 8))) + "]}");
		b.on("IsLastApprovalUser.aspx", r -> {
			Map<String, String> a = db.get("apply", r.p("applyid").trim());
			return "{\"List\":[" + Json.obj("lastapproval", a != null && r.user() != null && next(db, a).isEmpty() ? "1" : "0") + "]}";
		});
		b.on("GetNextLevelApprovalUser.aspx", r -> {
			Map<String, String> a = db.get("apply", r.p("applyid").trim());
			List<Map<String, String>> users = new ArrayList<>();
			if (a != null && r.user() != null) for (Map<String, String> s : next(db, a)) users.add(Applications.user(db, s.get("username")));
			return Json.list(users, "realname", "username");
		});
		b.on("approval.aspx", r -> Json.status(decide(db, r)));
		b.on("StaffInfo.aspx", r -> {
			Map<String, String> u = r.user();
			List<Map<String, String>> staff = new ArrayList<>();
			if (u != null) for (Map<String, String> s : db.where("user", "company", u.get("company"))) if (!s.get("id").equals(u.get("id"))) staff.add(s);
			return Json.list(staff, "realname", "username");
		});
		b.on("GetAuthorityInfo.aspx", r -> {
			Map<String, String> u = r.user();
			List<Map<String, String>> rows = new ArrayList<>();
			// the user's own delegations still in force, and those made to the user (revoked ones too: their notice is read there)
			if (u != null) for (Map<String, String> g : db.t("agent"))
				if (u.get("username").equals(g.get("authorizedusername")) && !"1".equals(g.get("revoked")) || u.get("username").equals(g.get("agentusername"))) {
					Map<String, String> row = new HashMap<>(g);
					row.put("agentrealname", Applications.realname(db, g.get("agentusername")));
					rows.add(row);
				}
			return Json.list(Json.page(rows, r), "id", "agentusername", "agentrealname", "authorizedusername", "agentstarttime",
					"agentendtime", "authorizedate", "hasread");
		});
		b.on("AuthorizeAgent.aspx", r -> {
			Map<String, String> u = r.user();
			Map<String, String> agent = one(db.where("user", "username", r.p("agentusername").trim()));
			if (u == null || agent == null || agent.get("id").equals(u.get("id")) || !agent.get("company").equals(u.get("company"))) return Json.status("7");
			String start = Accounts.time(r.p("starttime")), end = Accounts.time(r.p("endtime"));
			if (start.compareTo(end) >= 0) return Json.status("2");
			if (start.compareTo(now().substring(0, 10)) < 0) return Json.status("3");
			if (overlaps(db, u.get("username"), start, end, "")) return Json.status("4");
			db.add("agent", "authorizedusername", u.get("username"), "agentusername", agent.get("username"), "agentstarttime", start,
					"agentendtime", end, "authorizedate", now().substring(0, 10), "hasread", "0", "revoked", "");
			return Json.status("1");
		});
		b.on("RebackAuthority.aspx", r -> {
			Map<String, String> g = own(db, r);
			if (g == null || Accounts.time(g.get("agentendtime")).compareTo(now()) <= 0) return Json.status("2");
			g.put("revoked", "1");
			db.add("reback", "agentid", g.get("id"), "username", g.get("agentusername"),
					"Message", r.user().get("realname") + "收回了对您的授权", "hasread", "0");
			return Json.status("1");
		});
		b.on("EnlargeAuthority.aspx", r -> {
			Map<String, String> g = own(db, r);
			String end = Accounts.time(r.p("enlargeendtime"));
			if (g == null || end.compareTo(now()) <= 0 || end.compareTo(g.get("agentstarttime")) <= 0
					|| overlaps(db, g.get("authorizedusername"), g.get("agentstarttime"), end, g.get("id"))) return Json.status("2");
			g.put("agentendtime", end);
			return Json.status("1");
		});
		b.on("AgentRebackHasReadMark.aspx", r -> {
			Map<String, String> u = r.user(), g = db.get("agent", r.p("agentid").trim());
			if (u == null || g == null || !u.get("username").equals(g.get("authorizedusername")) && !u.get("username").equals(g.get("agentusername")))
				return Json.status("0");
			g.put("hasread", "1");
			for (Map<String, String> m : db.where("reback", "agentid", g.get("id"), "username", u.get("username"))) m.put("hasread", "1");
			return Json.status("1");
		});
		b.on("GetRebackAuthorityInfo.aspx", r -> {
			Map<String, String> u = r.user();
			List<Map<String, String>> unread = new ArrayList<>();
			if (u != null) for (Map<String, String> m : db.where("reback", "username", u.get("username"))) if (!"1".equals(m.get("hasread"))) unread.add(m);
			return Json.list(unread, "rebackinfo=Message");
		});
	}

	/** One page of applications of the requested type as list rows; extra is departmentname or approvalrealname. */
	static String list(Store db, Req r, List<Map<String, String>> rows, String extra) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> a : rows) {
			if (!a.get("type").equals(r.p("type").trim())) continue;
			Map<String, String> row = new HashMap<>(a);
			row.put("applyid", a.get("id"));
			row.put("type", Applications.label(a));
			Map<String, String> filer = one(db.where("user", "username", a.get("applyuser")));
			row.put("departmentname", filer == null ? "" : filer.get("departmentname"));
			List<Map<String, String>> decisions = db.where("approval", "applyid", a.get("id"));
			row.put("approvalrealname", decisions.isEmpty() ? "" : Applications.realname(db, decisions.get(decisions.size() - 1).get("approvaluser")));
			out.add(row);
		}
		return Json.list(Json.page(out, r), "applyid", "type", "workflowid", "applytitle", "applyuser", "applyrealname", "applydate",
				"workflowstate", "approvaluser", "approvalstate", extra);
	}

	static String counts(List<Map<String, String>> rows) {
		int[] n = new int[9];
		for (Map<String, String> a : rows) try { n[Integer.parseInt(a.get("type")) - 1]++; } catch (RuntimeException e) { }
		String[] kv = new String[2 * n.length];
		for (int i = 0; i < n.length; i++) { kv[2 * i] = Applications.COUNTS[i]; kv[2 * i + 1] = String.valueOf(n[i]); }
		return "{\"List\":[" + Json.obj(kv) + "]}";
	}

	/** Finished applications the user filed or decided on. */
	static List<Map<String, String>> archive(Store db, Map<String, String> u) {
		List<Map<String, String>> out = new ArrayList<>();
		String me = u.get("username");
		for (Map<String, String> a : db.t("apply"))
			if (!Accounts.RUNNING.equals(a.get("workflowstate"))
					&& (me.equals(a.get("applyuser")) || db.count("approval", "applyid", a.get("id"), "approvaluser", me) > 0)) out.add(a);
		return out;
	}

	/** The approver rows of the next step the application's amount calls for (none when its current step is the last). */
	static List<Map<String, String>> next(Store db, Map<String, String> a) {
		return Applications.nextStep(db, a.get("workflowid"), (int) num(a.get("step")), Applications.amount(a));
	}

	/** approval.aspx: "1" decided, "2" already decided by the user, "0" not the user's to decide or no valid next approver. */
	static String decide(Store db, Req r) {
		Map<String, String> u = r.user(), a = db.get("apply", r.p("applyid").trim());
		if (u == null || a == null) return "0";
		synchronized (a) {
			if (!Accounts.awaiting(db, u).contains(a))
				return db.count("approval", "applyid", a.get("id"), "approvaluser", u.get("username")) > 0 ? "2" : "0";
			boolean yes = "Y".equalsIgnoreCase(r.p("approvalresult").trim());
			List<Map<String, String>> next = yes ? next(db, a) : List.of();
			String nextUser = r.p("nextapprovaluser").trim();
			if (!next.isEmpty() && next.stream().noneMatch(x -> x.get("username").equals(nextUser))) return "0";
			db.add("approval", "applyid", a.get("id"), "approvaluser", u.get("username"), "approvalresult", yes ? "Y" : "N",
					"approvalremark", r.p("approvalremark"), "approvaldate", now());
			if (!next.isEmpty()) {
				a.put("step", next.get(0).get("step"));
				a.put("approvaluser", nextUser);
			} else {
				a.put("workflowstate", yes ? APPROVED : REJECTED);
				a.put("approvalstate", yes ? APPROVED : REJECTED);
				a.put("approvaluser", "");
			}
			return "1";
		}
	}

	/** The delegation of authorityid, when the requesting user granted it and has not taken it back. */
	static Map<String, String> own(Store db, Req r) {
		Map<String, String> u = r.user(), g = db.get("agent", r.p("authorityid").trim());
		return u == null || g == null || !u.get("username").equals(g.get("authorizedusername")) || "1".equals(g.get("revoked")) ? null : g;
	}

	/** Whether the grantor has another delegation in force that shares some time with [start, end]. */
	static boolean overlaps(Store db, String grantor, String start, String end, String except) {
		for (Map<String, String> g : db.where("agent", "authorizedusername", grantor))
			if (!g.get("id").equals(except) && !"1".equals(g.get("revoked"))
					&& Accounts.time(g.get("agentstarttime")).compareTo(end) < 0 && start.compareTo(Accounts.time(g.get("agentendtime"))) < 0) return true;
		return false;
	}

	static Map<String, String> one(List<Map<String, String>> rows) { return rows.isEmpty() ? null : rows.get(0); }

	static double num(String s) {
		try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }
}
