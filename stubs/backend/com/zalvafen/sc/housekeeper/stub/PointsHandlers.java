/*
 * Backend stand-in, points, top-up and my services: each reply is computed from the account of the request and the
 * stand-in's data (see Backend) and this area's own data file, stubs/backend/points.json: the products on offer and
 * each account's points by year, month and source, its exchanges and shares (months counted back from the
 * stand-in's clock), the prepaid cards, the fixed lines and broadband accounts that can be recharged, the service
 * halls by city, the reminder services and each account's credit limit. An exchange lowers the points and is listed
 * by the next query, a card recharge raises the balance and spends the card, a reminder switched on stays on.
 */
package com.zalvafen.sc.housekeeper.stub;

import com.zalvafen.sc.housekeeper.constant.ParmConstant;
import com.zalvafen.sc.housekeeper.stub.Backend.Account;
import com.zalvafen.sc.housekeeper.stub.Backend.Call;
import com.zalvafen.sc.housekeeper.stub.Backend.Handler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class PointsHandlers {

	static void register(final Backend b) {
		final JSONObject data;
		final JSONObject own;
		try {
			data = new JSONObject(new String(Backend.readFile(
					new File(Backend.dataFile().getParentFile(), "points.json")), Backend.UTF8));
			own = data.getJSONObject("accounts");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Task 316: the products on offer (returnCode "0" + returnParams).
		b.on("/exchangeScore/getAllExchangeScore.action", new Handler() {
			public void handle(Call c) throws Exception {
				c.loggedIn("accNbr");
				JSONArray list = new JSONArray();
				JSONArray products = data.getJSONArray("products");
				for (int i = 0; i < products.length(); i++) {
					JSONObject p = products.getJSONObject(i);
					JSONObject o = new JSONObject();
					for (String k : new String[] { "exContentID", "exContent", "exPointValue", "introduction", "smallCategory" }) {
						o.put(k, p.getString(k));
					}
					list.put(o);
				}
				JSONObject r = envelope("0", "查询成功");
				r.put("returnParams", list);
				c.json(r);
			}
		});

		// Task 321: exchange points for a product; the points drop and the exchange is recorded.
		b.on("/exchangeScore/getExChange.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				JSONObject p = Backend.find(data.getJSONArray("products"), "exContentID", c.param(ParmConstant.GOODSCODE));
				long points = a.json.optLong("points");
				if (p == null) {
					c.json(envelope("1", "该产品已下架，请选择其他产品"));
				} else if (!p.getString("smallCategory").equals(c.param("bizType"))) {
					c.json(envelope("2", "业务类型不符，兑换失败"));
				} else if (points < p.getLong("exPointValue")) {
					c.json(envelope("3", "您的可用积分为" + points + "分，不足以兑换" + p.getString("exContent")));
				} else {
					a.put("points", points - p.getLong("exPointValue"));
					if (p.has("amount")) {
						a.put("balance", a.num("balance") + p.getDouble("amount"));
					}
					JSONObject e = new JSONObject();
					e.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(b.now())));
					e.put("name", p.getString("exContent"));
					e.put("CN_VAL", p.getLong("exPointValue"));
					e.put("channel", "掌上营业厅");
					mine(own, a).getJSONArray("exchanges").put(e);
					c.json(envelope("0", "兑换成功，您已使用" + p.getLong("exPointValue") + "积分兑换" + p.getString("exContent")));
				}
			}
		});

		// Task 101: usable points (one object).
		b.on("/IntegralQuery/integralQuery.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				JSONObject m = mine(own, a);
				JSONObject r = new JSONObject();
				r.put("CN_VAL", String.valueOf(a.json.optLong("points")));
				r.put("currDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(b.now())));
				r.put("name", a.str("name"));
				r.put("score", String.valueOf(a.json.optLong("points")));
				r.put("scoreSum", String.valueOf(m.getLong("yearEarned")));
				r.put("year", month(b, 0).substring(0, 4));
				c.json(r);
			}
		});

		// Task 102: this year and the two before: earned (scoreSum) and left (score). This year's
		// remainder is what the older years leave of the account's points.
		b.on("/IntegralQuery/integeralBalanceQuery.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				JSONObject m = mine(own, a);
				JSONArray years = m.getJSONArray("years");
				int year = Integer.parseInt(month(b, 0).substring(0, 4));
				long older = 0;
				for (int i = 0; i < years.length(); i++) {
					older += years.getJSONObject(i).getLong("score");
				}
				JSONArray r = new JSONArray();
				r.put(row("year", String.valueOf(year), "scoreSum", m.getString("yearEarned"),
						"score", String.valueOf(Math.max(0, a.json.optLong("points") - older))));
				for (int i = 0; i < years.length(); i++) {
					JSONObject y = years.getJSONObject(i);
					r.put(row("year", String.valueOf(year - y.getInt("ago")), "scoreSum", y.getString("scoreSum"),
							"score", y.getString("score")));
				}
				c.json(r);
			}
		});

		// Task 103: the exchanges of a month (beginDate = endDate = yyyyMM); "S" when there are none.
		b.on("/IntegralQuery/integeralConsumer.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				JSONArray r = new JSONArray();
				JSONArray ex = mine(own, a).getJSONArray("exchanges");
				for (int i = 0; i < ex.length(); i++) {
					JSONObject e = ex.getJSONObject(i);
					String date = date(b, e);
					if (date.replace("-", "").startsWith(c.param("beginDate"))) {
						r.put(row("currDate", date, "name", e.getString("name"), "CN_VAL", e.getString("CN_VAL")));
					}
				}
				c.text(r.length() == 0 ? "S" : r.toString());
			}
		});

		// Task 105: the same exchanges with their channel.
		b.on("/IntegralQuery/integeralExchangeDetail.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				JSONArray r = new JSONArray();
				JSONArray ex = mine(own, a).getJSONArray("exchanges");
				for (int i = 0; i < ex.length(); i++) {
					JSONObject e = ex.getJSONObject(i);
					if (date(b, e).replace("-", "").startsWith(c.param("beginDate"))) {
						r.put(row("offer_name", e.getString("name"), "consum_Channel", e.getString("channel"),
								"CN_VAL", e.getString("CN_VAL")));
					}
				}
				c.text(r.length() == 0 ? "S" : r.toString());
			}
		});

		// Task 106: points earned per month: sources counted (monthSumprod) and summed (monthScore).
		b.on("/IntegralQuery/integeralMonth.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				JSONArray r = new JSONArray();
				JSONArray months = mine(own, a).getJSONArray("months");
				for (int i = 0; i < months.length(); i++) {
					JSONArray s = months.getJSONObject(i).getJSONArray("sources");
					long sum = 0;
					for (int j = 0; j < s.length(); j++) {
						sum += s.getJSONObject(j).getLong("scoreValue");
					}
					r.put(row("month", month(b, months.getJSONObject(i).getInt("ago")), "monthSumprod",
							String.valueOf(s.length()), "monthScore", String.valueOf(sum)));
				}
				c.text(r.length() == 0 ? "S" : r.toString());
			}
		});

		// Task 107: one month's points by source; task 104: the numbers that earned points in it.
		b.on("/IntegralQuery/integeralMonthDetail.action", new Handler() {
			public void handle(Call c) throws Exception {
				monthly(b, own, c, false);
			}
		});
		b.on("/IntegralQuery/integeralNumber.action", new Handler() {
			public void handle(Call c) throws Exception {
				monthly(b, own, c, true);
			}
		});

		// Task 20130513: points from sharing in a month (queryMonth yyyyMM), by the number shared to.
		b.on("/api/credit/share/generateRecord", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("token");
				if (a == null) {
					a = c.session("accNbr");
				}
				if (a == null) {
					c.text("T");
					return;
				}
				JSONArray r = new JSONArray();
				JSONArray shares = mine(own, a).getJSONArray("shares");
				for (int i = 0; i < shares.length(); i++) {
					JSONObject s = shares.getJSONObject(i);
					if (month(b, s.getInt("ago")).equals(c.param("queryMonth"))) {
						r.put(row("shareNumber", s.getString("shareNumber"), "score", s.getString("score")));
					}
				}
				c.json(r);
			}
		});

		// Task 10007: who is to be recharged: accountid (3DES), rechargeCityCode, queryType 50 mobile,
		// 1 fixed line, 3 broadband. Unknown: empty fields.
		b.on("/businessOperations/getUserMsg.action", new Handler() {
			public void handle(Call c) throws Exception {
				String type = c.param("queryType");
				JSONObject t = target(b, data, c.dec("accountid"), type, "50".equals(type) ? null : c.param("rechargeCityCode"));
				JSONObject r = new JSONObject();
				r.put("CityCode", t == null ? "" : t.getString("cityCode"));
				r.put("ChargeNo", t == null ? "" : t.getString("number"));
				r.put("CustName", t == null ? "" : t.getString("name"));
				c.json(r);
			}
		});

		// Task 100: recharge with a prepaid card: cardPin and destinationId 3DES, rechargeCityCode,
		// destinationattr 2 mobile, 0 fixed line, 3 broadband. The card is spent and the balance rises.
		b.on("/businessOperations/payBy1188Card.action", new Handler() {
			public void handle(Call c) throws Exception {
				String attr = c.param("destinationattr");
				String kind = "2".equals(attr) ? "50" : "0".equals(attr) ? "1" : "3".equals(attr) ? "3" : "";
				JSONObject t = target(b, data, c.dec("destinationId"), kind, c.param("rechargeCityCode"));
				JSONObject card = Backend.find(data.getJSONArray("cards"), "pin", c.dec("cardPin"));
				JSONObject r = new JSONObject();
				if (t == null) {
					r.put("result", "-9");
				} else if (card == null) {
					r.put("result", "-10");
				} else if (card.getBoolean("used")) {
					r.put("result", "2103");
				} else {
					card.put("used", true);
					double balance = t.getDouble("balance") + card.getDouble("amount");
					t.put("balance", balance);
					String id = String.valueOf(b.now() % 100000000L);
					r.put("result", "0");
					r.put("subId", "S" + id);
					r.put("responseId", "R" + id);
					r.put("changeAmount", String.valueOf(card.getLong("amount") * 100));
					r.put("responseAmount", String.valueOf(card.getLong("amount") * 100));
					r.put("subResponseAmount", "0");
					r.put("operationCode", "1188");
					r.put("balance", CoreHandlers.money(balance));
				}
				c.json(r);
			}
		});

		// Task 20120621: the areas of a city (cityCode = 3DES of its internal code).
		b.on("/Opinion/getArea.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONArray areas = data.getJSONObject("halls").optJSONArray(String.valueOf(c.dec("cityCode")));
				JSONArray list = new JSONArray();
				for (int i = 0; areas != null && i < areas.length(); i++) {
					list.put(row("areaCode", areas.getJSONObject(i).getString("areaCode"), "areaname",
							areas.getJSONObject(i).getString("areaname")));
				}
				JSONObject r = new JSONObject();
				r.put("areas", list);
				c.json(r);
			}
		});

		// Task 201206211: the halls of an area; task 201206212: one hall's name and address.
		b.on("/Opinion/listBusiness.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONArray list = new JSONArray();
				for (JSONObject h : halls(data)) {
					if (h.getString("areaCode").equals(c.param("areaCode"))) {
						list.put(row("bueinessinfoId", h.getString("id"), "name", h.getString("name")));
					}
				}
				JSONObject r = new JSONObject();
				r.put("business", list);
				c.json(r);
			}
		});
		b.on("/Opinion/getBusinessinfo.action", new Handler() {
			public void handle(Call c) throws Exception {
				for (JSONObject h : halls(data)) {
					if (h.getString("id").equals(c.param("bueinessinfoId"))) {
						c.json(row("name", h.getString("name"), "address", h.getString("address")));
						return;
					}
				}
				c.text("F");
			}
		});

		// Task 20120626: the credit limit (amounts in fen). "F": no credit service for the number;
		// an account in arrears gets type 1 with the reason.
		b.on("/Opinion/queryCredit.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				JSONObject cr = mine(own, a).optJSONObject("credit");
				if (cr == null) {
					c.text("F");
					return;
				}
				JSONObject r = new JSONObject();
				if (a.num("balance") < 0) {
					r.put("type", "1");
					r.put("erroMessage", "尊敬的客户，您当前已欠费" + CoreHandlers.money(-a.num("balance"))
							+ "元，请交清欠费后再办理信用服务。");
				} else {
					r.put("type", "0");
					JSONObject o = new JSONObject();
					o.put("key", creditKey(a));
					o.put("level", cr.getString("level"));
					o.put("levelName", cr.getString("levelName"));
					o.put("nowAmout", cr.getString("nowAmout"));
					o.put("amout", cr.getJSONArray("amout"));
					r.put("creadit", o);
				}
				c.json(r);
			}
		});

		// Task 201206271: set (useYetAmount in fen, one of the offered amounts) or close ("0") the
		// limit; at most 3 changes a month.
		b.on("/Opinion/updateCredit.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accNbr");
				JSONObject cr = mine(own, a).optJSONObject("credit");
				String amount = c.param("useYetAmount");
				if (cr == null || a.num("balance") < 0 || !creditKey(a).equals(c.param("key"))
						|| !cr.getJSONArray("amout").toString().matches(".*[\\[,]" + amount + "[,\\]].*")) {
					c.text("F");
					return;
				}
				String month = month(b, 0);
				int changes = month.equals(cr.optString("changedIn")) ? cr.optInt("changes") : 0;
				JSONObject r = new JSONObject();
				if (changes >= 3) {
					r.put("retCode", "1");
					r.put("retMsg", "本月已办理3次");
				} else {
					cr.put("nowAmout", Long.parseLong(amount));
					cr.put("changedIn", month);
					cr.put("changes", changes + 1);
					r.put("retCode", "0");
					r.put("retMsg", "办理成功");
				}
				c.json(r);
			}
		});

		// Task 20120625: the reminder services with the account's state and thresholds.
		b.on("/SFP/getServForProductsList.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accNbr");
				if (a == null) {
					c.json(envelope2("1", "登录超时，请重新登录"));
					return;
				}
				JSONObject state = mine(own, a).getJSONObject("reminders");
				JSONArray list = new JSONArray();
				JSONArray services = data.getJSONArray("reminders");
				for (int i = 0; i < services.length(); i++) {
					JSONObject s = services.getJSONObject(i);
					JSONObject st = state.optJSONObject(s.getString("servId"));
					boolean on = st != null && "1".equals(st.optString("isUse"));
					JSONObject o = new JSONObject();
					o.put("servId", s.getString("servId"));
					o.put("servName", s.getString("servName"));
					o.put("description", s.getString("description"));
					o.put("isUse", on ? "1" : "0");
					o.put("canAffectedObj", a.number());
					o.put("curAffectedObj", on ? a.number() : "");
					o.put("intefaceInfo", "");
					o.put("intefaceInst", "");
					o.put("intefaceType", "SMS");
					o.put("isOpenAction", on ? "0" : "1");
					o.put("serviceInsId", on ? s.getString("servId") + a.number() : "");
					o.put("sum", "0");
					JSONArray valves = s.optJSONArray("valves");
					if (valves != null) {
						JSONArray vl = new JSONArray();
						for (int j = 0; j < valves.length(); j++) {
							JSONObject v = valves.getJSONObject(j);
							JSONObject values = st == null ? null : st.optJSONObject("values");
							JSONObject ov = new JSONObject();
							ov.put("valveId", v.getString("valveId"));
							ov.put("valveName", v.getString("valveName"));
							ov.put("currentValveValue", on && values != null ? values.optString(v.getString("valveId")) : "");
							ov.put("nullAbble", "0");
							ov.put("valveList", v.getJSONArray("options"));
							vl.put(ov);
						}
						o.put("servValveValueList", vl);
					}
					list.put(o);
				}
				JSONObject r = envelope2("0", "");
				r.put("resultMsg", list);
				c.json(r);
			}
		});

		// Tasks 20120627 and 2009090: action 1 open (with serviceAttrs "valveId$name$value$ADD|DEL"
		// joined by "##"), 2 close, 5 change thresholds. A data-use threshold above the account's
		// package is refused.
		b.on("/SFP/setTransactServ.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accNbr");
				if (a == null) {
					c.text("F");
					return;
				}
				JSONObject service = Backend.find(data.getJSONArray("reminders"), "servId", c.param("serviceID"));
				String action = c.param("action");
				if (service == null || !a.number().equals(c.param("curAffectedObj"))) {
					c.json(envelope2("1", "该业务不能为您的号码办理"));
					return;
				}
				JSONObject state = mine(own, a).getJSONObject("reminders");
				if ("2".equals(action)) {
					state.remove(service.getString("servId"));
					c.json(envelope2("0", "您已成功关闭" + service.getString("servName")));
					return;
				}
				JSONObject values = new JSONObject();
				String attrs = c.param("serviceAttrs");
				for (String attr : attrs == null || attrs.length() == 0 ? new String[0] : attrs.split("##")) {
					String[] p = attr.split("\\$");
					if (p.length < 4 || "DEL".equals(p[3])) {
						continue;
					}
					if ("1090807".equals(p[0]) && Double.parseDouble(p[2]) > a.num("flowTotalMB")) {
						c.json(envelope2("2", "流量提醒值" + p[2] + "M超出您的套餐流量" + Math.round(a.num("flowTotalMB"))
								+ "M，请重新选择"));
						return;
					}
					values.put(p[0], p[2]);
				}
				JSONObject st = new JSONObject();
				st.put("isUse", "1");
				st.put("values", values);
				state.put(service.getString("servId"), st);
				c.json(envelope2("0", ("5".equals(action) ? "您已成功修改" : "您已成功开通") + service.getString("servName")));
			}
		});
	}

	/** Tasks 104 and 107: one month (beginDate yyyyMM) of the account's points; "S" when none. */
	private static void monthly(Backend b, JSONObject own, Call c, boolean numbers) throws Exception {
		Account a = c.loggedIn("accNbr");
		JSONArray r = new JSONArray();
		JSONArray months = mine(own, a).getJSONArray("months");
		for (int i = 0; i < months.length(); i++) {
			if (!month(b, months.getJSONObject(i).getInt("ago")).equals(c.param("beginDate"))) {
				continue;
			}
			JSONArray s = months.getJSONObject(i).getJSONArray("sources");
			if (numbers) {
				r.put(row("ACC_NBR", a.number(), "month", c.param("beginDate")));
			} else {
				for (int j = 0; j < s.length(); j++) {
					r.put(row("scoreName", s.getJSONObject(j).getString("scoreName"), "scoreValue",
							s.getJSONObject(j).getString("scoreValue")));
				}
			}
		}
		c.text(r.length() == 0 ? "S" : r.toString());
	}

	/** The account's part of points.json. */
	private static JSONObject mine(JSONObject own, Account a) throws Exception {
		return own.getJSONObject(a.number());
	}

	/** The mobile account (queryType 50) or line (1 fixed, 3 broadband) of the number in the city (a mobile
	 * number is looked up in any city when city is null). */
	private static JSONObject target(Backend b, JSONObject data, String number, String queryType, String city) throws Exception {
		if ("50".equals(queryType)) {
			Account a = b.byNumber(number);
			return a == null || (city != null && !a.str("cityCode").equals(city)) ? null : a.json;
		}
		JSONArray lines = data.getJSONArray("lines");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			if (l.getString("number").equals(number) && l.getString("cityCode").equals(city)
					&& l.getString("kind").equals("1".equals(queryType) ? "fixed" : "3".equals(queryType) ? "broadband" : "")) {
				return l;
			}
		}
		return null;
	}

	private static java.util.List<JSONObject> halls(JSONObject data) throws Exception {
		java.util.List<JSONObject> all = new java.util.ArrayList<JSONObject>();
		JSONObject byCity = data.getJSONObject("halls");
		for (java.util.Iterator<String> it = byCity.keys(); it.hasNext();) {
			JSONArray areas = byCity.getJSONArray(it.next());
			for (int i = 0; i < areas.length(); i++) {
				JSONArray hs = areas.getJSONObject(i).getJSONArray("halls");
				for (int j = 0; j < hs.length(); j++) {
					JSONObject h = new JSONObject(hs.getJSONObject(j).toString());
					h.put("areaCode", areas.getJSONObject(i).getString("areaCode"));
					all.add(h);
				}
			}
		}
		return all;
	}

	/** The credit change key handed out with the query and checked on change. */
	private static String creditKey(Account a) {
		return "K" + Integer.toHexString(a.number().hashCode());
	}

	/** "yyyyMM" of the month ago months before the stand-in's now. */
	static String month(Backend b, int ago) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(b.now());
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, -ago);
		return new SimpleDateFormat("yyyyMM").format(cal.getTime());
	}

	/** "yyyy-MM-dd" of an exchange: its own date, or its day in the month ago months back. */
	private static String date(Backend b, JSONObject e) throws Exception {
		if (e.has("date")) {
			return e.getString("date");
		}
		String m = month(b, e.getInt("ago"));
		return m.substring(0, 4) + "-" + m.substring(4) + "-" + String.format("%02d", Math.min(e.getInt("day"), 28));
	}

	private static JSONObject row(String... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put(kv[i], kv[i + 1]);
		}
		return o;
	}

	private static JSONObject envelope(String code, String msg) throws Exception {
		return row("returnCode", code, "returnMsg", msg);
	}

	private static JSONObject envelope2(String code, String msg) throws Exception {
		return row("resultCode", code, "resultMsg", msg);
	}
}
