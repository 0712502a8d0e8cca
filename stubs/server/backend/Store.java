// Stand-in back-end (see Backend.java): the records it keeps, in memory, loaded from stubs/server/seed.txt.
// Tables hold rows of string fields; every row has an integer "id" (its own per table). Field names are the wire
// names of endpoints.md §2 unless said otherwise; users are referred to by "uid" (user id) where a row belongs to a
// user, and by username where the wire uses usernames (applyuser, approvaluser, agentusername, authorizedusername).
//   company     id, companyname
//   user        id (= uid), company, username, password (GetEncriptPassword form: MD5 hex), realname, departmentname,
//               positionname, Mobile, Email, AuthorityFlag_CRM ("", "1" sales, "2" engineer, "12" both), BossFlag,
//               worktimestart, worktimeend, lunchtimestart, lunchtimeend, token (issued by login)
//   workflow    id (= workflowid), type (1-5, 9), typeid (custom type, type 9), workflowname
//   workflowstep workflowid, step (1, 2, ...), username (approver), money (lowest amount that needs this step, optional)
//   customtype  id (= typeid), typetitle          feetype  id, Title
//   apply       id (= applyid), type (code 1-9, §1.6), workflowid, applytitle, applyuser (username), applyrealname,
//               applydate, workflowstate ("审批中" running, "已通过" approved, "未通过" rejected), step,
//               approvaluser (username whose decision is due, "" when finished), approvalstate ("待审批" while due,
//               then as workflowstate), + detail fields (§2.3)
//   approval    id, applyid, approvaluser (who decided), approvalresult (Y/N), approvalremark, approvaldate
//   agent       id (= authorityid), authorizedusername (grantor), agentusername (delegate), agentstarttime,
//               agentendtime, authorizedate, hasread, revoked ("1" once taken back)
//   reback      id, agentid, username (who is told), Message, hasread      (revocation notices)
//   news        id, company, title, category, content, date      newsread  newsid, uid
//   remind      id, uid, title, remindcontent, starttime, endtime
//   customer    id, uid (owner), CustomerName, CustomerCode, Telephone, Fax, Email, Address, Remark
//   contact     id, CustomerID, ContactName, ContactTitle, IsPrimaryContact, Department, Mobile, OfficeTelephone,
//               FamilyTelephone, Email, Hobby, Remark
//   order       id, uid, CustomerID, ContactID, OrderNo, OrderTitle, OrderDate, ... (§2.10)
//   orderline   id, orderid, productId, productName, brand, model, unit, unitPrice, quantity, amount, remark
//   product     id, ProductName, ProductBrand, ProductModel, Unit, UnitPrice
//   activity    id, uid, ActivityTypeID, CustomerID, ContactID, ActivityDate, StartTime, EndTime, SpendTime, Remark, Status
//   activitytype id, ActivityType                   timespan  id, TimeValue
//   task        id, engineer (uid, "" while undistributed), OrderID, WorkTitle, ..., WorkStatus (§2.13)
//   workrecord  id, uid, WorkID, Category, CustomerID, ContactID, WorkDescription, WorkStartDate, WorkEndDate, Hours, Status
//   target      id, uid, Year, Month, ... (§2.15)
//   attendance  id, uid, date (yyyy-MM-dd), Category1, WorkTime1, Address1, Category2, WorkTime2, Address2
//   location    id, Title, Address               purchase  id, uid, serviceid, totalprice, buyyears, paid
//   feedback    id, c, type, content
//   verifycode  id, Mobile, code (last SMS code sent)     version  id, VersionCode, VersionName, DownloadUrl
package backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

public class Store {
	private Map<String, List<Map<String, String>>> tables = new HashMap<>();
	private Map<String, Integer> ids = new HashMap<>();

	/** A copy of the table's row list (the rows themselves are live). */
	public List<Map<String, String>> t(String table) {
		synchronized (tables) { return new ArrayList<>(rows(table)); }
	}

	private List<Map<String, String>> rows(String table) { return tables.computeIfAbsent(table, k -> new ArrayList<>()); }

	/** Adds a row of key, value pairs; "id" is the table's next integer unless given. */
	public Map<String, String> add(String table, String... kv) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("id", "");
		for (int i = 0; i + 1 < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
		synchronized (tables) {
			int next = ids.getOrDefault(table, 1);
			if (row.get("id").isEmpty()) row.put("id", String.valueOf(next++));
			else try { next = Math.max(next, Integer.parseInt(row.get("id")) + 1); } catch (NumberFormatException e) { }
			ids.put(table, next);
			rows(table).add(row);
		}
		return row;
	}

	public Map<String, String> get(String table, String id) {
		for (Map<String, String> r : t(table)) if (r.get("id").equals(id)) return r;
		return null;
	}

	/** Rows whose fields equal all the given key, value pairs. */
	public List<Map<String, String>> where(String table, String... kv) {
		List<Map<String, String>> out = new ArrayList<>();
		next: for (Map<String, String> r : t(table)) {
			for (int i = 0; i + 1 < kv.length; i += 2) if (!kv[i + 1].equals(r.getOrDefault(kv[i], ""))) continue next;
			out.add(r);
		}
		return out;
	}

	public boolean remove(String table, String id) {
		synchronized (tables) { return rows(table).removeIf(r -> r.get("id").equals(id)); }
	}

	public int count(String table, String... kv) { return where(table, kv).size(); }

	/** Reads lines "table|key=value|key=value" ('#' comments; "\|" and "\\" escape). */
	void load(File f) {
		try {
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (line.isBlank() || line.trim().startsWith("#")) continue;
				List<String> parts = new ArrayList<>();
				StringBuilder cur = new StringBuilder();
				for (int i = 0; i < line.length(); i++) {
					char c = line.charAt(i);
					if (c == '\\' && i + 1 < line.length()) cur.append(line.charAt(++i));
					else if (c == '|') { parts.add(cur.toString()); cur.setLength(0); }
					else cur.append(c);
				}
				parts.add(cur.toString());
				List<String> kv = new ArrayList<>();
				for (String p : parts.subList(1, parts.size())) {
					int eq = p.indexOf('=');
					kv.add(eq < 0 ? p : p.substring(0, eq));
					kv.add(eq < 0 ? "" : p.substring(eq + 1));
				}
				add(parts.get(0).trim(), kv.toArray(new String[0]));
			}
		} catch (java.io.IOException e) {
			System.err.println("backend: no seed file " + f.getAbsolutePath());
		}
	}

	/** The records as plain JDK objects, so a Backend of another class loader can share them (Backend.shared). */
	Object state() { return new Object[] { tables, ids }; }

	@SuppressWarnings("unchecked")
	void adopt(Object state) {
		tables = (Map<String, List<Map<String, String>>>) ((Object[]) state)[0];
		ids = (Map<String, Integer>) ((Object[]) state)[1];
	}
}
