// Stand-in back-end module (see Backend.java): the sales side of the CRM back-end — orders and their lines
// (GetOrderInfo, OrderDetailForBasic, OrderDetailForProduct = order lines or the product catalogue, OrderAdd,
// OrderDelete; endpoints.md §4.N), sales activities (GetSalesActivityInfo, SalesActivityDetail, SalesActivityAdd,
// SalesActivityModify, SalesActivityDelete, GetActivityInfo, GetTimeSpanInfo; §4.O) and the monthly sales performance
// (GetSalesPerformancePersonal, §4.R.1) worked out from the user's orders and activities.
// Fields kept beyond Store.java's comment: order ShipmentDate, ShipmentAddress, TotalAmount, OrderStatus, FaHuoStatus,
// ShouKuanStatus, GrossProfitRate, NetProfitRate, Remark; activity LocationInfo; target SalesTarget (amount aimed at).
package backend;

import java.text.SimpleDateFormat;
import java.util.*;

public class Sales {
	static final String[] ORDER = { "id", "OrderNo", "CustomerName", "ContactName", "OrderDate", "ShipmentDate", "TotalAmount",
			"OrderStatus", "FaHuoStatus", "ShouKuanStatus", "GrossProfitRate", "NetProfitRate" };
	static final String[] ACTIVITY = { "id", "Category", "ActivityType", "CustomerName", "ContactName", "ActivityDate", "SpendTime",
			"Remark", "OwnerName" };
	static final String[] PRODUCT = { "id", "ProductName", "ProductBrand", "ProductModel", "Unit", "UnitPrice" };
	static final String[] ACTIVITY_FIELDS = { "ActivityTypeID", "CustomerID", "ContactID", "ActivityDate", "StartTime", "EndTime",
			"SpendTime", "Remark", "Status", "LocationInfo" };

	static void register(Backend b) {
		Store db = b.db;
		b.on("GetOrderInfo.aspx", r -> {
			List<Map<String, String>> out = new ArrayList<>();
			String name = r.p("CustomerName").trim(), date = r.p("OrderDate").trim();
			for (Map<String, String> o : mine(db, r, "order")) {
				Map<String, String> row = order(db, o);
				if (row.get("CustomerName").contains(name) && row.get("OrderDate").contains(date)) out.add(row);
			}
			return Json.list(Json.page(out, r), ORDER);
		});
		b.on("OrderDetailForBasic.aspx", r -> {
			Map<String, String> o = own(db, r, "order", r.p("orderid").trim());
			List<String> keys = new ArrayList<>(List.of(ORDER));
			keys.addAll(List.of("OrderTitle", "ShipmentAddress", "Remark"));
			return Json.list(o == null ? List.of() : List.of(order(db, o)), keys.toArray(new String[0]));
		});
		b.on("OrderDetailForProduct.aspx", r -> {
			String no = r.p("Orderno").trim();
			if (no.isEmpty()) return Json.list(Json.page(db.t("product"), r), PRODUCT);
			List<Map<String, String>> lines = new ArrayList<>();
			for (Map<String, String> o : mine(db, r, "order"))
				if (no.equals(o.get("OrderNo"))) lines.addAll(db.where("orderline", "orderid", o.get("id")));
			return Json.list(Json.page(lines, r), "id", "ProductName=productName", "ProductBrand=brand", "ProductModel=model",
					"Unit=unit", "UnitPrice=unitPrice", "Quantity=quantity", "Amount=amount");
		});
		b.on("OrderAdd.aspx", r -> {
			Map<String, String> u = r.user();
			if (u == null) return Json.status("2");
			if (r.p("OrderTitle").trim().isEmpty()) return Json.status("3");
			List<String[]> lines = new ArrayList<>();
			double total = 0;
			for (String line : r.p("ProductList").split("\\|")) {
				if (line.isBlank()) continue;
				String[] f = Arrays.copyOf(line.split(",", -1), 9);
				for (int i = 0; i < 9; i++) f[i] = f[i] == null ? "" : f[i].trim();
				Map<String, String> p = db.get("product", f[0]);
				if (f[1].isEmpty() && p != null) f[1] = p.get("ProductName");
				double qty = num(f[6]), price = num(f[5]);
				if (f[1].isEmpty() || qty <= 0) return Json.status("2");
				if (f[7].isEmpty()) f[7] = String.format("%.2f", qty * price);
				total += num(f[7]);
				lines.add(f);
			}
			if (lines.isEmpty() || db.get("customer", r.p("CustomerID").trim()) == null) return Json.status("2");
			String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
			Map<String, String> o = db.add("order", "uid", u.get("id"), "CustomerID", r.p("CustomerID").trim(), "ContactID",
					r.p("ContactID").trim(), "OrderTitle", r.p("OrderTitle").trim(), "OrderDate", r.p("OrderDate").trim(),
					"ShipmentDate", "", "ShipmentAddress", "", "TotalAmount", String.format("%.2f", total), "OrderStatus", "未确认",
					"FaHuoStatus", "未发货", "ShouKuanStatus", "未收款", "GrossProfitRate", "", "NetProfitRate", "", "Remark", "");
			o.put("OrderNo", "SO" + day + String.format("%04d", Integer.parseInt(o.get("id"))));
			for (String[] f : lines)
				db.add("orderline", "orderid", o.get("id"), "productId", f[0], "productName", f[1], "brand", f[2], "model", f[3],
						"unit", f[4], "unitPrice", f[5], "quantity", f[6], "amount", f[7], "remark", f[8]);
			return Json.status("1");
		});
		b.on("OrderDelete.aspx", r -> {
			String no = r.p("Orderno").trim();
			if (no.isEmpty()) return Json.status("5");
			for (Map<String, String> o : mine(db, r, "order"))
				if (no.equals(o.get("OrderNo"))) {
					for (Map<String, String> l : db.where("orderline", "orderid", o.get("id"))) db.remove("orderline", l.get("id"));
					db.remove("order", o.get("id"));
					return Json.status("1");
				}
			return Json.status("2");
		});

		b.on("GetSalesActivityInfo.aspx", r -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> a : mine(db, r, "activity")) out.add(activity(db, a));
			return Json.list(Json.page(out, r), ACTIVITY);
		});
		b.on("SalesActivityDetail.aspx", r -> {
			Map<String, String> a = own(db, r, "activity", r.p("salesActivityid").trim());
			return Json.list(a == null ? List.of() : List.of(activity(db, a)), ACTIVITY);
		});
		b.on("SalesActivityAdd.aspx", r -> {
			Map<String, String> u = r.user();
			if (u == null) return Json.status("2");
			if (db.get("activitytype", r.p("ActivityTypeID").trim()) == null) return Json.status("3");
			if (db.get("customer", r.p("CustomerID").trim()) == null) return Json.status("2");
			Map<String, String> a = db.add("activity", "uid", u.get("id"));
			for (String k : ACTIVITY_FIELDS) a.put(k, r.p(k).trim());
			if (a.get("Status").isEmpty()) a.put("Status", "计划");
			settle(a);
			return Json.status("1");
		});
		b.on("SalesActivityModify.aspx", r -> {
			if (r.p("salesActivityid").trim().isEmpty()) return Json.status("5");
			Map<String, String> a = own(db, r, "activity", r.p("salesActivityid").trim());
			if (a == null) return Json.status("2");
			for (String k : ACTIVITY_FIELDS) if (r.params.containsKey(k.toLowerCase(Locale.ROOT))) a.put(k, r.p(k).trim());
			settle(a);
			return Json.status("1");
		});
		b.on("SalesActivityDelete.aspx", r -> {
			if (r.p("salesActivityid").trim().isEmpty()) return Json.status("5");
			Map<String, String> a = own(db, r, "activity", r.p("salesActivityid").trim());
			return Json.status(a != null && db.remove("activity", a.get("id")) ? "1" : "2");
		});
		b.on("GetActivityInfo.aspx", r -> Json.list(db.t("activitytype"), "id", "ActivityType"));
		b.on("GetTimeSpanInfo.aspx", r -> Json.list(db.t("timespan"), "TimeValue"));

		b.on("GetSalesPerformancePersonal.aspx", r -> {
			Map<String, String> u = r.user();
			if (u == null) return Json.list(List.of(), "RealName");
			// month "yyyy-MM" → [orders, amount, weighted profit, amount with a profit rate]; new / intentional customers
			TreeMap<String, double[]> months = new TreeMap<>(Comparator.reverseOrder());
			Map<String, Set<String>> fresh = new HashMap<>(), intent = new HashMap<>(), ordered = new HashMap<>();
			Map<String, String> first = new HashMap<>();
			List<Map<String, String>> orders = db.where("order", "uid", u.get("id"));
			orders.sort(Comparator.comparing(o -> String.valueOf(month(o.get("OrderDate")))));
			for (Map<String, String> o : orders) {
				String m = month(o.get("OrderDate"));
				if (m == null) continue;
				double amount = num(o.get("TotalAmount")), rate = num(o.get("GrossProfitRate"));
				double[] v = months.computeIfAbsent(m, k -> new double[4]);
				v[0]++;
				v[1] += amount;
				if (!o.getOrDefault("GrossProfitRate", "").isEmpty()) { v[2] += rate * amount; v[3] += amount; }
				ordered.computeIfAbsent(m, k -> new HashSet<>()).add(o.get("CustomerID"));
				if (first.putIfAbsent(o.get("CustomerID"), m) == null) fresh.computeIfAbsent(m, k -> new HashSet<>()).add(o.get("CustomerID"));
			}
			for (Map<String, String> a : db.where("activity", "uid", u.get("id"))) {
				String m = month(a.get("ActivityDate"));
				if (m != null && !ordered.getOrDefault(m, Set.of()).contains(a.get("CustomerID"))) {
					months.computeIfAbsent(m, k -> new double[4]);
					intent.computeIfAbsent(m, k -> new HashSet<>()).add(a.get("CustomerID"));
				}
			}
			for (Map<String, String> t : db.where("target", "uid", u.get("id")))
				months.computeIfAbsent(String.format("%04d-%02d", (int) num(t.get("Year")), (int) num(t.get("Month"))), k -> new double[4]);
			List<Map<String, String>> out = new ArrayList<>();
			for (Map.Entry<String, double[]> e : months.entrySet()) {
				String y = e.getKey().substring(0, 4), m = String.valueOf(Integer.parseInt(e.getKey().substring(5)));
				double[] v = e.getValue();
				String remark = "";
				for (Map<String, String> t : db.where("target", "uid", u.get("id")))
					if ((int) num(t.get("Year")) == Integer.parseInt(y) && (int) num(t.get("Month")) == Integer.parseInt(m) && num(t.get("SalesTarget")) > 0)
						remark = "目标" + plain(num(t.get("SalesTarget"))) + "元，完成" + Math.round(v[1] * 100 / num(t.get("SalesTarget"))) + "%";
				out.add(Map.of("Year", y, "Month", m, "RealName", u.get("realname"),
						"NewCustomerCount", "" + fresh.getOrDefault(e.getKey(), Set.of()).size(),
						"IntentionalCustomerCount", "" + intent.getOrDefault(e.getKey(), Set.of()).size(),
						"OrderCount", "" + (int) v[0], "SalesAmount", plain(v[1]),
						"ProfitRate", v[3] > 0 ? "" + Math.round(v[2] / v[3]) : "0", "Remark", remark));
			}
			return Json.list(out, "Year", "Month", "RealName", "NewCustomerCount", "IntentionalCustomerCount", "OrderCount",
					"SalesAmount", "ProfitRate", "Remark");
		});
	}

	/** The logged-in user's rows of the table, newest first (none when the session is not valid). */
	static List<Map<String, String>> mine(Store db, Req r, String table) {
		Map<String, String> u = r.user();
		List<Map<String, String>> rows = u == null ? new ArrayList<>() : db.where(table, "uid", u.get("id"));
		Collections.reverse(rows);
		return rows;
	}

	/** The row of the table with this id when it belongs to the logged-in user, else null. */
	static Map<String, String> own(Store db, Req r, String table, String id) {
		Map<String, String> u = r.user(), row = db.get(table, id);
		return u != null && row != null && u.get("id").equals(row.get("uid")) ? row : null;
	}

	static Map<String, String> order(Store db, Map<String, String> o) {
		Map<String, String> row = new HashMap<>(o);
		row.put("CustomerName", field(db, "customer", o.get("CustomerID"), "CustomerName"));
		row.put("ContactName", field(db, "contact", o.get("ContactID"), "ContactName"));
		return row;
	}

	static Map<String, String> activity(Store db, Map<String, String> a) {
		Map<String, String> row = new HashMap<>(a);
		row.put("Category", "销售人员");
		row.put("ActivityType", field(db, "activitytype", a.get("ActivityTypeID"), "ActivityType"));
		row.put("CustomerName", field(db, "customer", a.get("CustomerID"), "CustomerName"));
		row.put("ContactName", field(db, "contact", a.get("ContactID"), "ContactName"));
		row.put("OwnerName", field(db, "user", a.get("uid"), "realname"));
		return row;
	}

	/** Date as yyyy-MM-dd when it reads as one; minutes from the time slots when none were sent. */
	static void settle(Map<String, String> a) {
		String d = Accounts.time(a.get("ActivityDate"));
		if (!d.startsWith("0000")) a.put("ActivityDate", d.substring(0, 10));
		if (a.get("SpendTime").isEmpty() && !a.get("StartTime").isEmpty() && !a.get("EndTime").isEmpty()) {
			int m = minutes(a.get("EndTime")) - minutes(a.get("StartTime"));
			if (m >= 0) a.put("SpendTime", "" + m);
		}
	}

	static int minutes(String hhmm) {
		String t = Accounts.time("2000-01-01 " + hhmm);
		return Integer.parseInt(t.substring(11, 13)) * 60 + Integer.parseInt(t.substring(14, 16));
	}

	/** "yyyy-MM" of a date text, or null when it holds no date. */
	static String month(String date) {
		String t = Accounts.time(date);
		return t.startsWith("0000") || t.substring(5, 7).equals("00") ? null : t.substring(0, 7);
	}

	static String field(Store db, String table, String id, String field) {
		Map<String, String> row = id == null ? null : db.get(table, id);
		return row == null ? "" : row.getOrDefault(field, "");
	}

	static double num(String s) {
		try { return Double.parseDouble(s == null ? "" : s.trim()); } catch (NumberFormatException e) { return 0; }
	}

	static String plain(double d) { return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d); }
}
