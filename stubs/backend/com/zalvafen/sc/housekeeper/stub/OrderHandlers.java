/*
 * Backend stand-in, business: number reservation, e-bills, call features, top-up promotion: each reply is computed from the account of the request and the
 * stand-in's data (stubs/backend/order.json, read at each start; see Backend): a reserved number
 * leaves the free list and shows in the records of its ID card, an e-bill order, change or
 * unsubscription shows on the next view, a switched call feature lists its new state.
 */
package com.zalvafen.sc.housekeeper.stub;

import com.zalvafen.sc.housekeeper.constant.ParmConstant;
import com.zalvafen.sc.housekeeper.stub.Backend.Account;
import com.zalvafen.sc.housekeeper.stub.Backend.Call;
import com.zalvafen.sc.housekeeper.stub.Backend.Handler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderHandlers {

	private static final String EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

	static void register(final Backend b) {
		final JSONObject d;
		try {
			d = new JSONObject(new String(
					Backend.readFile(new File(Backend.dataFile().getParentFile(), "order.json")), Backend.UTF8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// ChoiceNumSubmitOrderActivity: the server's date, yyyyMMdd.
		b.on("/getPrimary/systemDate.action", new Handler() {
			public void handle(Call c) throws Exception {
				c.text(today(b));
			}
		});

		// Task 14: free numbers of a city, by prefix and optional tail: [{accountId, level (code)}].
		b.on("/api/reservation/list", new Handler() {
			public void handle(Call c) throws Exception {
				c.loggedIn("token");
				String city = c.param("cityCode");
				String header = c.param("header");
				String tail = c.param("tailnum") == null ? "" : c.param("tailnum").trim();
				JSONArray free = d.getJSONArray("freeNumbers");
				JSONArray r = new JSONArray();
				for (int i = 0; i < free.length(); i++) {
					JSONObject n = free.getJSONObject(i);
					String number = n.getString("number");
					if (n.getString("city").equals(city) && number.startsWith(String.valueOf(header))
							&& number.endsWith(tail)) {
						JSONObject o = new JSONObject();
						o.put("accountId", number);
						o.put("level", n.getString("level"));
						r.put(o);
					}
				}
				c.json(r);
			}
		});

		// Task 15: reserve a free number for an ID card and name: {success, message (order number or reason)}.
		b.on("/api/reservation/confirm", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject r = new JSONObject();
				String pid = c.param("pid") == null ? "" : c.param("pid").trim();
				String name = c.param("username") == null ? "" : c.param("username").trim();
				JSONArray free = d.getJSONArray("freeNumbers");
				int found = -1;
				for (int i = 0; i < free.length(); i++) {
					if (free.getJSONObject(i).getString("number").equals(c.param("cardNo"))) {
						found = i;
					}
				}
				String reason = null;
				if (c.session("token") == null) {
					reason = "登录超时，请重新登录";
				} else if (found < 0) {
					reason = "号码" + c.param("cardNo") + "已被预占，请重新选号";
				} else if (!free.getJSONObject(found).getString("city").equals(c.param("cardNoCity"))
						|| !free.getJSONObject(found).getString("level").equals(c.param("cardNoLevel"))) {
					reason = "号码信息有误，请重新选号";
				} else if (!pid.matches("\\d{15}|\\d{17}[0-9xX]") || name.length() == 0) {
					reason = "身份证号码或姓名有误";
				} else if (count(d.getJSONArray("reservations"), pid, "预占中") >= 2) {
					reason = "同一身份证最多预占2个号码";
				}
				if (reason != null) {
					r.put("success", false);
					r.put("message", reason);
					c.json(r);
					return;
				}
				JSONObject n = (JSONObject) free.remove(found);
				JSONObject res = new JSONObject();
				res.put("number", n.getString("number"));
				res.put("idCard", pid);
				res.put("name", name);
				res.put("date", today(b));
				res.put("state", "预占中");
				d.getJSONArray("reservations").put(res);
				r.put("success", true);
				r.put("message", "YZ" + today(b) + String.format("%04d", d.getJSONArray("reservations").length()));
				c.json(r);
			}
		});

		// Task 20: reservations of an ID card: "S" none, else [{PRECONTRACT_NUM, STARTDATE, STATE}].
		b.on("/getPrimary/primaryHistoryQry.action", new Handler() {
			public void handle(Call c) throws Exception {
				c.loggedIn("accNbr");
				JSONArray all = d.getJSONArray("reservations");
				JSONArray r = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject res = all.getJSONObject(i);
					if (res.getString("idCard").equalsIgnoreCase(String.valueOf(c.param("idNo")).trim())) {
						JSONObject o = new JSONObject();
						o.put("PRECONTRACT_NUM", res.getString("number"));
						o.put("STARTDATE", res.getString("date"));
						o.put("STATE", res.getString("state"));
						r.put(o);
					}
				}
				c.text(r.length() == 0 ? "S" : r.toString());
			}
		});

		// Task 21: the e-bill mail of the account, or "S" when it has none.
		b.on("/eBill/getCustmEmail.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject e = eBill(d, c.loggedIn("accNbr"));
				c.text(e.getString("email").length() == 0 ? "S" : e.getString("email"));
			}
		});

		// Task 22: the e-bills ordered: "S" none, else [{startMonth, endMonth, orderParaDesc, cycParaDesc, mallParaDesc, orderType}].
		b.on("/eBill/getCustmEBillInfo.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject e = eBill(d, c.loggedIn("accNbr"));
				JSONArray bills = e.getJSONArray("bills");
				JSONArray r = new JSONArray();
				for (int i = 0; i < bills.length(); i++) {
					JSONObject bill = bills.getJSONObject(i);
					JSONObject o = new JSONObject();
					o.put("startMonth", bill.getString("startMonth"));
					o.put("endMonth", bill.getString("endMonth"));
					o.put("orderParaDesc", d.getJSONObject("eBillGoods").optString(bill.getString("orderType"), "账单"));
					o.put("cycParaDesc", "1".equals(bill.getString("cycType")) ? "一次" : "按月");
					o.put("mallParaDesc", e.getString("email"));
					o.put("orderType", bill.getString("orderType"));
					r.put(o);
				}
				c.text(r.length() == 0 ? "S" : r.toString());
			}
		});

		// Task 26: set the e-bill mail: the count of accounts changed ("1"), "0" for a mail refused.
		b.on("/eBill/updateCustmEmail.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject e = eBill(d, c.loggedIn("accNbr"));
				String mail = c.param("email") != null ? c.param("email") : c.param("Email");
				if (mail == null || !mail.trim().matches(EMAIL)) {
					c.text("0");
					return;
				}
				e.put("email", mail.trim());
				c.text("1");
			}
		});

		// Task 23: order an e-bill: "F" refused (no mail, bad months), "0" already ordered, else "1".
		b.on("/eBill/orderEBill.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject e = eBill(d, c.loggedIn("accNbr"));
				String goods = c.param(ParmConstant.GOODSID);
				if (e.getString("email").length() == 0 || !d.getJSONObject("eBillGoods").has(String.valueOf(goods))
						|| !months(b, c.param("startMonth"), c.param("endMonth"), c.param("cycType"))) {
					c.text("F");
					return;
				}
				if (bill(e, goods) != null) {
					c.text("0");
					return;
				}
				JSONObject bill = new JSONObject();
				bill.put("orderType", goods);
				e.getJSONArray("bills").put(bill);
				setBill(bill, c);
				c.text("1");
			}
		});

		// Task 25: change an e-bill's cycle or months: "S" not ordered, "F" bad months, else "1".
		b.on("/eBill/updateCustmCycType.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject e = eBill(d, c.loggedIn("accNbr"));
				JSONObject bill = bill(e, c.param(ParmConstant.GOODSID));
				if (bill == null) {
					c.text("S");
					return;
				}
				if (!months(b, c.param("startMonth"), c.param("endMonth"), c.param("cycType"))) {
					c.text("F");
					return;
				}
				setBill(bill, c);
				c.text("1");
			}
		});

		// Task 24: unsubscribe an e-bill: "1" done, "0" not ordered.
		b.on("/eBill/unsubEBill.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject e = eBill(d, c.loggedIn("accNbr"));
				JSONArray bills = e.getJSONArray("bills");
				for (int i = 0; i < bills.length(); i++) {
					if (bills.getJSONObject(i).getString("orderType").equals(c.param(ParmConstant.GOODSID))) {
						bills.remove(i);
						c.text("1");
						return;
					}
				}
				c.text("0");
			}
		});

		// Task 49: the call features and whether each is on, 3DES: [{basicBuinessId, basicBuinessName, accNbr, isOrder}].
		b.on("/BasicBuss/getAllBasicBusiness.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accNbr");
				if (a == null) {
					c.encrypted("T");
					return;
				}
				JSONArray all = d.getJSONArray("callFeatures");
				JSONArray r = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject f = all.getJSONObject(i);
					JSONObject o = new JSONObject();
					o.put("basicBuinessId", f.getString("id"));
					o.put("basicBuinessName", f.getString("name"));
					o.put("accNbr", a.number());
					o.put("isOrder", on(d, a).toString().contains("\"" + f.getString("id") + "\"") ? "1" : "0");
					r.put(o);
				}
				c.encrypted(r.toString());
			}
		});

		// Task 78: switch a call feature on (action 1) or off (action 0): {resultCode ("0" done), message}.
		b.on("/BasicBuss/autoOrderBBS.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				JSONObject f = feature(d, c.param(ParmConstant.GOODSID));
				boolean open = "1".equals(c.param(ParmConstant.ACTION));
				JSONArray on = on(d, a);
				int at = index(on, c.param(ParmConstant.GOODSID));
				JSONObject r = new JSONObject();
				if (f == null) {
					r.put("resultCode", "1");
					r.put("message", "该业务不存在");
				} else if (open == (at >= 0)) {
					r.put("resultCode", "1");
					r.put("message", f.getString("name") + (open ? "已开通，无需重复办理" : "未开通，无需关闭"));
				} else if (open && a.num("balance") < 0) {
					r.put("resultCode", "1");
					r.put("message", "您的账户已欠费" + CoreHandlers.money(-a.num("balance")) + "元，请交费后再开通" + f.getString("name"));
				} else {
					if (open) {
						on.put(f.getString("id"));
					} else {
						on.remove(at);
					}
					r.put("resultCode", "0");
					r.put("message", f.getString("name") + (open ? "开通成功" : "关闭成功"));
				}
				c.json(r);
			}
		});

		// Task 47 (busy) and 48 (no answer): the number calls are forwarded to: {resultCode ("0" done), resultMsg}.
		b.on("/BasicBuss/setBasicBusiness.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				JSONObject f = feature(d, c.param(ParmConstant.GOODSID));
				String to = c.param("toAccNbr") == null ? "" : c.param("toAccNbr").trim();
				JSONObject r = new JSONObject();
				if (f == null || !f.getString("name").endsWith("前转") || index(on(d, a), f.getString("id")) < 0) {
					r.put("resultCode", "1");
					r.put("resultMsg", "请先开通" + (f == null ? "呼叫前转" : f.getString("name")));
				} else if (!to.matches("1\\d{10}") || to.equals(a.number())) {
					r.put("resultCode", "1");
					r.put("resultMsg", "前转号码" + to + "无效，请重新输入");
				} else {
					JSONObject fw = a.json.optJSONObject("forwardTo");
					if (fw == null) {
						fw = new JSONObject();
						a.put("forwardTo", fw);
					}
					fw.put(f.getString("id"), to);
					r.put("resultCode", "0");
					r.put("resultMsg", f.getString("name") + "号码已设置为" + to);
				}
				c.json(r);
			}
		});

		// Task 201210091: the notice shown before international roaming is switched on: {configValue: "flag#CUT#text"}.
		b.on("/mobilewap/api/mobileConfigItem/roam_tips", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject r = new JSONObject();
				r.put("configValue", d.getString("roamTips"));
				c.json(r);
			}
		});

		// Task 608: the top-up promotion's money left and its participants in the account's city:
		// {overageMoney, accountCount}; "F" when the city's money is spent or it has no activity.
		b.on("/activity/getPayChargeActivityInfo.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				JSONObject p = d.getJSONObject("promotion").getJSONObject("byCity").optJSONObject(a.str("cityCode"));
				JSONArray people = p == null ? new JSONArray() : p.getJSONArray("participants");
				double left = p == null ? 0 : p.getDouble("budget");
				for (int i = 0; i < people.length(); i++) {
					left -= people.getJSONObject(i).getDouble("gift");
				}
				JSONObject r = new JSONObject();
				r.put("overageMoney", left > 0 ? String.valueOf(Math.round(left)) : "F");
				r.put("accountCount", String.valueOf(people.length()));
				c.json(r);
			}
		});

		// Task 1216: is the number (3DES-hex) one of the accounts with the larger gift: "Y" / "N".
		b.on("/activity/isGiftAccount.action", new Handler() {
			public void handle(Call c) throws Exception {
				String number = c.dec("accNbr");
				c.text(number != null && d.getJSONObject("promotion").getJSONArray("giftAccounts").toString()
						.contains("\"" + number + "\"") ? "Y" : "N");
			}
		});
	}

	private static String today(Backend b) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(b.now()));
	}

	private static int count(JSONArray reservations, String idCard, String state) throws Exception {
		int n = 0;
		for (int i = 0; i < reservations.length(); i++) {
			JSONObject r = reservations.getJSONObject(i);
			if (r.getString("idCard").equalsIgnoreCase(idCard) && r.getString("state").equals(state)) {
				n++;
			}
		}
		return n;
	}

	/** The account's e-bill state (made empty on first use); null without a session. */
	private static JSONObject eBill(JSONObject d, Account a) throws Exception {
		JSONObject all = d.getJSONObject("eBill");
		if (!all.has(a.number())) {
			all.put(a.number(), new JSONObject("{\"email\":\"\",\"bills\":[]}"));
		}
		return all.getJSONObject(a.number());
	}

	private static JSONObject bill(JSONObject eBill, String goods) throws Exception {
		return Backend.find(eBill.getJSONArray("bills"), "orderType", goods);
	}

	private static void setBill(JSONObject bill, Call c) throws Exception {
		bill.put("cycType", c.param("cycType"));
		bill.put("startMonth", c.param("startMonth"));
		bill.put("endMonth", c.param("endMonth"));
	}

	/** yyyyMM months: start not before this month, end not before start, one month for cycle "1". */
	private static boolean months(Backend b, String start, String end, String cycle) {
		if (start == null || end == null || !start.matches("\\d{6}") || !end.matches("\\d{6}")) {
			return false;
		}
		String now = today(b).substring(0, 6);
		return start.compareTo(now) >= 0 && end.compareTo(start) >= 0 && (!"1".equals(cycle) || end.equals(start));
	}

	private static JSONObject feature(JSONObject d, String id) throws Exception {
		return Backend.find(d.getJSONArray("callFeatures"), "id", id);
	}

	/** The ids of the account's features that are on (made empty on first use). */
	private static JSONArray on(JSONObject d, Account a) throws Exception {
		JSONObject all = d.getJSONObject("callFeaturesOn");
		if (!all.has(a.number())) {
			all.put(a.number(), new JSONArray());
		}
		return all.getJSONArray(a.number());
	}

	private static int index(JSONArray a, String s) throws Exception {
		for (int i = 0; i < a.length(); i++) {
			if (a.getString(i).equals(s)) {
				return i;
			}
		}
		return -1;
	}
}
