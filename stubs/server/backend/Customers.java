// Stand-in back-end module (see Backend.java): CRM customers and their contacts (endpoints.md §L-M) —
// GetCustomerInfo2 (paged list, name search), GetCustomerInfo (spinners), CustomerDetail2, CustomerSynchronization
// (Flag 1 add, 2 modify, 3 delete; CustomerModify = Flag 2), CustomerDelete, GetContactInfo (all / of a customer /
// by name), ContactDetail, ContactAdd, ContactModify, ContactDelete. A user sees the customers of the company of
// the customers' owners; the first contact of a customer is its primary contact.
package backend;

import java.util.*;

public class Customers {
	static final String[] LIST = { "id", "CustomerName", "Telephone", "Email", "ContactName", "Mobile", "Department" };
	static final String[] DETAIL = { "id", "CustomerName", "CustomerCode", "Telephone", "Fax", "Email", "Address", "Remark",
			"ContactName", "Department", "Mobile", "ContactEmail" };
	static final String[] CONTACT = { "id", "CustomerName", "ContactName", "ContactTitle", "IsPrimaryContact", "Department",
			"Mobile", "OfficeTelephone", "FamilyTelephone", "Email", "Hobby", "Remark" };
	static final String[] EDITED = { "CustomerName", "Telephone", "Fax", "Email", "Address", "Remark" };
	static final String[] CONTACT_EDITED = { "ContactName", "ContactTitle", "Department", "Mobile", "OfficeTelephone",
			"FamilyTelephone", "Email", "Hobby", "Remark" };

	static void register(Backend b) {
		Store db = b.db;
		b.on("GetCustomerInfo2.aspx", r -> {
			String name = r.p("CustomerName").trim();
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> c : customers(db, r.user()))
				if (c.get("CustomerName").toLowerCase().contains(name.toLowerCase())) rows.add(0, withPrimary(db, c));
			return Json.list(Json.page(rows, r), LIST);
		});
		b.on("GetCustomerInfo.aspx", r -> Json.list(customers(db, r.user()), "id", "CustomerName"));
		b.on("CustomerDetail2.aspx", r -> {
			Map<String, String> c = customer(db, r.user(), r.p("CustomerID"));
			return Json.list(c == null ? List.of() : List.of(withPrimary(db, c)), DETAIL);
		});
		b.on("CustomerSynchronization.aspx", r -> synchronize(db, r, r.p("Flag").trim()));
		b.on("CustomerModify.aspx", r -> synchronize(db, r, "2"));
		b.on("CustomerDelete.aspx", r -> {
			if (r.p("CustomerID").trim().isEmpty()) return Json.status("5");
			Map<String, String> c = customer(db, r.user(), r.p("CustomerID"));
			if (c == null) return Json.status("2");
			delete(db, c);
			return Json.status("1");
		});

		b.on("GetContactInfo.aspx", r -> {
			String of = r.p("CustomerID").trim(), name = r.p("ContactName").trim().toLowerCase();
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> k : contacts(db, r.user()))
				if ((of.isEmpty() || of.equals(k.get("CustomerID"))) && k.get("ContactName").toLowerCase().contains(name)) rows.add(0, k);
			if (!of.isEmpty()) rows.sort(Comparator.comparing(k -> !"1".equals(k.get("IsPrimaryContact"))));
			return Json.list(r.params.containsKey("page") ? Json.page(rows, r) : rows, CONTACT);
		});
		b.on("ContactDetail.aspx", r -> {
			Map<String, String> k = contact(db, r.user(), r.p("ContactID")), row = k == null ? null : new HashMap<>(k);
			if (k != null) row.put("CustomerName", customer(db, r.user(), k.get("CustomerID")).get("CustomerName"));
			return Json.list(k == null ? List.of() : List.of(row), CONTACT);
		});
		b.on("ContactAdd.aspx", r -> {
			if (r.user() == null) return Json.status("3");
			Map<String, String> c = customer(db, r.user(), r.p("CustomerID"));
			if (c == null || r.p("ContactName").trim().isEmpty()) return Json.status("0");
			Map<String, String> k = db.add("contact", "CustomerID", c.get("id"), "IsPrimaryContact",
					db.count("contact", "CustomerID", c.get("id")) == 0 ? "1" : "0");
			for (String f : CONTACT_EDITED) k.put(f, r.p(f).trim());
			return Json.status("1");
		});
		b.on("ContactModify.aspx", r -> {
			if (r.p("ContactID").trim().isEmpty()) return Json.status("5");
			Map<String, String> k = contact(db, r.user(), r.p("ContactID")), to = customer(db, r.user(), r.p("CustomerID"));
			if (k == null || !r.p("CustomerID").trim().isEmpty() && to == null
					|| r.params.containsKey("contactname") && r.p("ContactName").trim().isEmpty()) return Json.status("2");
			for (String f : CONTACT_EDITED) if (r.params.containsKey(f.toLowerCase())) k.put(f, r.p(f).trim());
			if (to != null && !to.get("id").equals(k.get("CustomerID"))) {
				String from = k.get("CustomerID");
				k.put("IsPrimaryContact", db.count("contact", "CustomerID", to.get("id")) == 0 ? "1" : "0");
				k.put("CustomerID", to.get("id"));
				promote(db, from);
			}
			return Json.status("1");
		});
		b.on("ContactDelete.aspx", r -> {
			if (r.p("ContactID").trim().isEmpty()) return Json.status("5");
			Map<String, String> k = contact(db, r.user(), r.p("ContactID"));
			if (k == null) return Json.status("2");
			db.remove("contact", k.get("id"));
			promote(db, k.get("CustomerID"));
			return Json.status("1");
		});
	}

	/** CustomerSynchronization by Flag: status (1 done, 2 name taken, 3 not logged in, 0 refused) and CustomerID. */
	static String synchronize(Store db, Req r, String flag) {
		Map<String, String> u = r.user();
		if (u == null) return added("3", "0");
		String name = r.p("CustomerName").trim();
		if (flag.equals("1")) {
			if (name.isEmpty()) return added("0", "0");
			if (named(db, u, name, "") != null) return added("2", "0");
			Map<String, String> c = db.add("customer", "uid", u.get("id"));
			for (String f : EDITED) c.put(f, r.p(f).trim());
			c.put("CustomerCode", String.format("C%04d", Integer.parseInt(c.get("id"))));
			return added("1", c.get("id"));
		}
		Map<String, String> c = customer(db, u, r.p("CustomerID"));
		if (c == null || !flag.equals("2") && !flag.equals("3")) return added("0", "0");
		if (flag.equals("3")) delete(db, c);
		else if (r.params.containsKey("customername") && name.isEmpty()) return added("0", c.get("id"));
		else if (r.params.containsKey("customername") && named(db, u, name, c.get("id")) != null) return added("2", c.get("id"));
		else for (String f : EDITED) if (r.params.containsKey(f.toLowerCase())) c.put(f, r.p(f).trim());
		return added("1", c.get("id"));
	}

	static String added(String status, String id) { return "{\"List\":[" + Json.obj("status", status, "CustomerID", id) + "]}"; }

	/** The customers the user may see (those of owners in the user's company), oldest first; none without a session. */
	public static List<Map<String, String>> customers(Store db, Map<String, String> u) {
		List<Map<String, String>> out = new ArrayList<>();
		if (u != null) for (Map<String, String> c : db.t("customer")) {
			Map<String, String> owner = db.get("user", c.get("uid"));
			if (owner != null && Objects.equals(owner.get("company"), u.get("company"))) out.add(c);
		}
		return out;
	}

	/** One customer the user may see, by id, or null. */
	public static Map<String, String> customer(Store db, Map<String, String> u, String id) {
		for (Map<String, String> c : customers(db, u)) if (c.get("id").equals(id.trim())) return c;
		return null;
	}

	/** The contacts of the user's customers, oldest first, each with its CustomerName. */
	public static List<Map<String, String>> contacts(Store db, Map<String, String> u) {
		Map<String, String> names = new HashMap<>();
		for (Map<String, String> c : customers(db, u)) names.put(c.get("id"), c.get("CustomerName"));
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> k : db.t("contact")) if (names.containsKey(k.get("CustomerID"))) {
			Map<String, String> row = new HashMap<>(k);
			row.put("CustomerName", names.get(k.get("CustomerID")));
			out.add(row);
		}
		return out;
	}

	/** One contact of the user's customers (the stored row), or null. */
	public static Map<String, String> contact(Store db, Map<String, String> u, String id) {
		Map<String, String> k = db.get("contact", id.trim());
		return k == null || customer(db, u, k.get("CustomerID")) == null ? null : k;
	}

	/** The primary contact of a customer (flagged, else its first contact), or null. */
	public static Map<String, String> primary(Store db, String customerId) {
		List<Map<String, String>> all = db.where("contact", "CustomerID", customerId);
		for (Map<String, String> k : all) if ("1".equals(k.get("IsPrimaryContact"))) return k;
		return all.isEmpty() ? null : all.get(0);
	}

	/** A copy of the customer row with its primary contact's ContactName, Department, Mobile and ContactEmail. */
	static Map<String, String> withPrimary(Store db, Map<String, String> c) {
		Map<String, String> row = new HashMap<>(c), k = primary(db, c.get("id"));
		if (k != null) {
			for (String f : new String[] { "ContactName", "Department", "Mobile" }) row.put(f, k.get(f));
			row.put("ContactEmail", k.get("Email"));
		}
		return row;
	}

	/** A customer of the user's company with this name (other than the one with id except), or null. */
	static Map<String, String> named(Store db, Map<String, String> u, String name, String except) {
		for (Map<String, String> c : customers(db, u))
			if (c.get("CustomerName").trim().equalsIgnoreCase(name) && !c.get("id").equals(except)) return c;
		return null;
	}

	static void delete(Store db, Map<String, String> c) {
		db.remove("customer", c.get("id"));
		for (Map<String, String> k : db.where("contact", "CustomerID", c.get("id"))) db.remove("contact", k.get("id"));
	}

	/** Makes the first remaining contact of the customer primary when none is. */
	static void promote(Store db, String customerId) {
		Map<String, String> k = primary(db, customerId);
		if (k != null) k.put("IsPrimaryContact", "1");
	}
}
