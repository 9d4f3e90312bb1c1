/*
 * Backend stand-in, queries: charges, package use, bills, payments, itemised records: each reply is
 * computed from the account of the request's token, its live state (balance, charges and data use
 * of accounts.json) and the area's data (stubs/backend/query.json: bills, payments and records by
 * account, months and days counted back from the stand-in's clock), for the month or the range
 * asked (see Backend).
 */
package com.zalvafen.sc.housekeeper.stub;

import com.zalvafen.sc.housekeeper.stub.Backend.Account;
import com.zalvafen.sc.housekeeper.stub.Backend.Call;
import com.zalvafen.sc.housekeeper.stub.Backend.Handler;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class QueryHandlers {

	static void register(final Backend b) {
		final JSONObject data;
		try {
			data = new JSONObject(new String(Backend.readFile(
					new File(Backend.dataFile().getParentFile(), "query.json")), Backend.UTF8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Task 192: confirm the service password before the itemised lists; RspType "0" = right.
		b.on("/wapLogin/confirmLogin.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accountid");
				boolean right = a.str("password").equals(c.dec("password"));
				JSONObject r = new JSONObject();
				r.put("RspType", right ? "0" : "1");
				r.put("RspDesc", right ? "" : "服务密码错误，请重新输入");
				c.json(r);
			}
		});

		// Task 202: balance (negative = arrears), arrears flag and amount, this month's charges.
		b.on("/BalanceQuery/balanceQry.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				double balance = a.num("balance");
				JSONObject r = new JSONObject();
				r.put("ACCNBR", a.number());
				r.put("AMOUNT", CoreHandlers.money(balance));
				r.put("OWE_YN", balance < 0 ? "Y" : "N");
				r.put("TOTAL_OWE_CHARGE", CoreHandlers.money(balance < 0 ? -balance : 0));
				r.put("FEE_ALL_TOTAL", CoreHandlers.money(a.num("charges")));
				c.json(r);
			}
		});

		// Task 204: each package item's total, used and left, 3DES; data use in KB (unit "k").
		b.on("/productMessage/mealUseCase.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accountid");
				if (a == null) {
					c.encrypted("T");
					return;
				}
				JSONArray items = of(data, a).getJSONArray("packageUse");
				JSONArray r = new JSONArray();
				for (int i = 0; i < items.length(); i++) {
					JSONObject it = items.getJSONObject(i);
					long total = it.optBoolean("flow") ? Math.round(a.num("flowTotalMB") * 1024) : it.getLong("total");
					long used = it.optBoolean("flow") ? Math.round(a.num("flowUsedMB") * 1024) : it.getLong("used");
					JSONObject o = new JSONObject();
					o.put("UNIT_NAME", it.getString("unit"));
					o.put("ACCU_NAME", it.getString("accuName"));
					o.put("CUMULATION_TOTALL", String.valueOf(total));
					o.put("CUMULATION_ALREADY", String.valueOf(used));
					o.put("CUMULATION_LEFT", String.valueOf(Math.max(0, total - used)));
					r.put(o);
				}
				c.encrypted(r.toString());
			}
		});

		// Task 20121016 (months after 2012-09): GET .../getUserBill/{token}/{yyyyMM}/{city}: the
		// month's fee groups, then {currReturn}; a month without a bill: [].
		b.on("/mobilewap/api/getUserBill/", new Handler() {
			public void handle(Call c) throws Exception {
				String[] p = c.path.substring("/mobilewap/api/getUserBill/".length()).split("/");
				Account a = b.byToken(p[0]);
				if (a == null || p.length < 2) {
					c.text("T");
					return;
				}
				JSONObject month = bill(b, data, a, p[1]);
				JSONArray r = new JSONArray();
				if (month != null) {
					JSONArray groups = month.getJSONArray("groups");
					for (int i = 0; i < groups.length(); i++) {
						JSONObject g = groups.getJSONObject(i);
						JSONObject o = new JSONObject();
						o.put("name", g.getString("name"));
						o.put("count", groupTotal(g).toPlainString());
						o.put("firstList", items(g.getJSONArray("first"), a));
						o.put("secondList", items(g.getJSONArray("second"), a));
						r.put(o);
					}
					r.put(new JSONObject().put("currReturn", month.getString("currReturn")));
				}
				c.json(r);
			}
		});

		// Task 200 (months up to 2012-09), 3DES: the same bill as flat rows: the number (LEVEL_ID 3),
		// each fee group (1) with its items (2); every row carries the month's total.
		b.on("/productMessage/getUserBill.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accountid");
				if (a == null) {
					c.encrypted("T");
					return;
				}
				JSONObject month = bill(b, data, a, c.param("month"));
				JSONArray r = new JSONArray();
				if (month != null) {
					String all = monthTotal(month).toPlainString();
					r.put(row("手机", a.number(), "", "", 3, all));
					JSONArray groups = month.getJSONArray("groups");
					for (int i = 0; i < groups.length(); i++) {
						JSONObject g = groups.getJSONObject(i);
						r.put(row("手机", a.number(), g.getString("name"), groupTotal(g).toPlainString(), 1, all));
						for (String list : new String[] { "first", "second" }) {
							JSONArray items = g.getJSONArray(list);
							for (int j = 0; j < items.length(); j++) {
								r.put(row("手机", a.number(), items.getJSONArray(j).getString(0),
										items.getJSONArray(j).getString(1), 2, all));
							}
						}
					}
					r.put(row("手机", a.number(), "本期返还", month.getString("currReturn"), 1, all));
				}
				c.encrypted(r.toString());
			}
		});

		// Task 201: the month's account bill: a header row per fee group (ACC_ITEM_DETAIL ""), its
		// items, and the month's return; fees in fen; FEE_TOTAL (fen) on every row.
		b.on("/productMessage/getBillLastmonth.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accountid");
				JSONObject month = bill(b, data, a, c.param("month"));
				JSONArray r = new JSONArray();
				if (month != null) {
					String all = fen(monthTotal(month));
					JSONArray groups = month.getJSONArray("groups");
					for (int i = 0; i < groups.length(); i++) {
						JSONObject g = groups.getJSONObject(i);
						r.put(accountRow(g.getString("name"), "", fen(groupTotal(g)), all));
						for (String list : new String[] { "first", "second" }) {
							JSONArray items = g.getJSONArray(list);
							for (int j = 0; j < items.length(); j++) {
								r.put(accountRow(g.getString("name"), items.getJSONArray(j).getString(0),
										fen(new BigDecimal(items.getJSONArray(j).getString(1))), all));
							}
						}
					}
					r.put(accountRow("本期返还", "", fen(new BigDecimal(month.getString("currReturn"))), all));
				}
				c.json(r);
			}
		});

		// Task 203: the month's payments up to now; CREATED_DATE yyyyMMddHHmmss.
		b.on("/productMessage/getPaymentMessage.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accountid");
				JSONArray r = new JSONArray();
				int back = monthsBack(b, c.param("month"));
				JSONArray months = of(data, a).getJSONArray("payments");
				if (back >= 0 && back < months.length()) {
					JSONArray list = months.getJSONArray(back);
					String ym = c.param("month").trim();
					String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(b.now()));
					for (int i = 0; i < list.length(); i++) {
						JSONObject p = list.getJSONObject(i);
						String when = ym + String.format("%02d", p.getInt("day")) + p.getString("time").replace(":", "");
						if (when.compareTo(now) > 0) {
							continue;
						}
						JSONObject o = new JSONObject();
						o.put("AMOUNT", p.getString("amount"));
						o.put("CREATED_DATE", when);
						o.put("PAYMENT_METHOD_NAME", p.getString("method"));
						r.put(o);
					}
				}
				c.json(r);
			}
		});

		// Tasks 76, 152, 304, 38: itemised calls (type 21), data (22), value-added (23), SMS (24)
		// from startTime to endTime (yyyyMMdd, both days included), 3DES; a range that starts after
		// today, or is not a range, is refused ("F").
		b.on("/BillDetails/getBillDetail.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accNbr");
				if (a == null) {
					c.encrypted("T");
					return;
				}
				SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
				String today = day.format(new Date(b.now()));
				String from = c.param("startTime");
				String to = c.param("endTime");
				String type = c.param("type");
				String list = "21".equals(type) ? "calls" : "22".equals(type) ? "data"
						: "23".equals(type) ? "valueAdded" : "24".equals(type) ? "sms" : null;
				if (list == null || from == null || to == null || !from.matches("\\d{8}") || !to.matches("\\d{8}")
						|| from.compareTo(to) > 0 || from.compareTo(today) > 0) {
					c.encrypted("F");
					return;
				}
				SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String now = full.format(new Date(b.now()));
				JSONArray records = of(data, a).getJSONArray(list);
				JSONArray r = new JSONArray();
				for (int i = 0; i < records.length(); i++) {
					JSONObject x = records.getJSONObject(i);
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(b.now());
					cal.add(Calendar.DAY_OF_MONTH, -x.getInt("daysAgo"));
					String d = day.format(cal.getTime());
					String start = full.format(cal.getTime()).substring(0, 11) + x.getString("time");
					if (d.compareTo(from) < 0 || d.compareTo(to) > 0 || start.compareTo(now) > 0) {
						continue;
					}
					Date begin = full.parse(start);
					String end = full.format(new Date(begin.getTime() + x.optLong("duration") * 1000));
					JSONObject o = new JSONObject();
					o.put("startTime", start);
					o.put("endTime", end);
					if ("calls".equals(list)) {
						BigDecimal sum = new BigDecimal(x.getString("call")).add(new BigDecimal(x.getString("long")))
								.add(new BigDecimal(x.getString("other"))).subtract(new BigDecimal(x.getString("pref")));
						o.put("accNbr", a.number());
						o.put("billingCommunicateType", x.getString("dir"));
						o.put("callCharge", x.getString("call"));
						o.put("calledAreaCode", x.getString("area"));
						o.put("calledNbr", x.getString("nbr"));
						o.put("longCallType", x.getString("kind"));
						o.put("duration", String.valueOf(x.getLong("duration")));
						o.put("longCallCharge", x.getString("long"));
						o.put("otherCharge", x.getString("other"));
						o.put("preferentialCharge", x.getString("pref"));
						o.put("sumCallCharge", sum.toPlainString());
					} else if ("sms".equals(list)) {
						o.put("billingCommunicateType", x.getString("kind"));
						o.put("calledNbr", x.getString("nbr"));
						o.put("sumCallCharge", x.getString("fee"));
					} else if ("valueAdded".equals(list)) {
						o.put("billingCommunicateType", x.getString("kind"));
						o.put("accNbr", a.number());
						o.put("billingType", x.getString("billing"));
						o.put("callingAreaCode", x.getString("code"));
						o.put("internetFlow", x.getString("name"));
						o.put("longCallType", x.getString("sp"));
						o.put("sumCallCharge", x.getString("fee"));
					} else {
						o.put("billingCommunicateType", x.getString("kind"));
						o.put("duration", String.valueOf(x.getLong("duration")));
						o.put("internetFlow", x.getString("flowKB"));
						o.put("longCallType", x.getString("roaming"));
						o.put("sumCallCharge", x.getString("fee"));
					}
					r.put(o);
				}
				c.encrypted(r.toString());
			}
		});
	}

	/** The account's part of query.json (empty lists for an account it doesn't hold). */
	static JSONObject of(JSONObject data, Account a) throws Exception {
		JSONObject o = data.optJSONObject(a.number());
		if (o == null) {
			o = new JSONObject("{packageUse:[],bills:[],payments:[],calls:[],sms:[],valueAdded:[],data:[]}");
		}
		return o;
	}

	/** Months from "yyyyMM" back to the stand-in's current month (0 = this month; -1 for a future or bad month). */
	static int monthsBack(Backend b, String yyyyMM) {
		if (yyyyMM == null || !yyyyMM.trim().matches("\\d{6}")) {
			return -1;
		}
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(b.now());
		int asked = Integer.parseInt(yyyyMM.trim().substring(0, 4)) * 12 + Integer.parseInt(yyyyMM.trim().substring(4)) - 1;
		return now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - asked;
	}

	/** The account's bill of the month asked, or null when it has none. */
	static JSONObject bill(Backend b, JSONObject data, Account a, String yyyyMM) throws Exception {
		int back = monthsBack(b, yyyyMM);
		JSONArray bills = of(data, a).getJSONArray("bills");
		return back >= 0 && back < bills.length() ? bills.getJSONObject(back) : null;
	}

	static BigDecimal groupTotal(JSONObject g) throws Exception {
		BigDecimal sum = new BigDecimal("0.00");
		for (String list : new String[] { "first", "second" }) {
			JSONArray items = g.getJSONArray(list);
			for (int j = 0; j < items.length(); j++) {
				sum = sum.add(new BigDecimal(items.getJSONArray(j).getString(1)));
			}
		}
		return sum;
	}

	static BigDecimal monthTotal(JSONObject month) throws Exception {
		BigDecimal sum = new BigDecimal(month.getString("currReturn"));
		JSONArray groups = month.getJSONArray("groups");
		for (int i = 0; i < groups.length(); i++) {
			sum = sum.add(groupTotal(groups.getJSONObject(i)));
		}
		return sum;
	}

	/** A group's items as the new bill format has them: name, level, fee, ojbectNbr (sic). */
	static JSONArray items(JSONArray list, Account a) throws Exception {
		JSONArray r = new JSONArray();
		for (int j = 0; j < list.length(); j++) {
			JSONObject o = new JSONObject();
			o.put("name", list.getJSONArray(j).getString(0));
			o.put("level", "1");
			o.put("fee", list.getJSONArray(j).getString(1));
			o.put("ojbectNbr", a.number());
			r.put(o);
		}
		return r;
	}

	/** A row of the old flat bill format. */
	static JSONObject row(String type, String nbr, String name, String fee, int level, String all) throws Exception {
		JSONObject o = new JSONObject();
		o.put("FEE", fee);
		o.put("FEE_NAME", name);
		o.put("FEE_ALL_TOTAL", all);
		o.put("FEE_NO_TOTAL", "0.00");
		o.put("LEVEL_ID", level);
		o.put("OJBECT_NBR", nbr);
		o.put("TREM_TYPE_NAME", type);
		return o;
	}

	static JSONObject accountRow(String type, String detail, String fen, String totalFen) throws Exception {
		JSONObject o = new JSONObject();
		o.put("FEE", fen);
		o.put("ACC_ITEM_TYPE", type);
		o.put("ACC_ITEM_DETAIL", detail);
		o.put("FEE_TOTAL", totalFen);
		return o;
	}

	static String fen(BigDecimal yuan) {
		return yuan.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
