/*
 * Backend stand-in, home-screen widget and background services: each reply is computed from the account of the request and the
 * stand-in's data (see Backend; the widget's own settings in stubs/backend/widget.json): the network login knows
 * the SIM, the widget's figures are the account's (and "出账期" in the billing period), the news line carries
 * the account's points, and a city code that is not the account's 3DES-hex one is refused.
 */
package com.zalvafen.sc.housekeeper.stub;

import com.zalvafen.sc.housekeeper.stub.Backend.Account;
import com.zalvafen.sc.housekeeper.stub.Backend.Call;
import com.zalvafen.sc.housekeeper.stub.Backend.Handler;

import java.io.File;

import org.json.JSONObject;

class WidgetHandlers {

	static void register(final Backend b) {
		final JSONObject widget;
		try {
			widget = new JSONObject(new String(Backend.readFile(new File(Backend.dataFile().getParentFile(),
					"widget.json")), Backend.UTF8)).getJSONObject("widget");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Task 0 and the widget's auto-login: the network knows the SIM (imsi, 3DES-hex).
		b.on("/wapLogin/ctNetLogin.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = b.byImsi(c.dec("imsi"));
				JSONObject r = new JSONObject();
				if (a == null) {
					r.put("resultCode", "1");
					r.put("resultMsg", "未能识别您的号码");
					c.json(r);
					return;
				}
				r.put("resultCode", "0");
				r.put("resultMsg", "");
				r.put("account", a.number());
				r.put("cityCode", a.str("cityCode"));
				r.put("cityName", a.str("cityName"));
				r.put("systemTime", String.valueOf(b.now()));
				r.put("version", b.data.getJSONObject("app").getString("newestVersion"));
				c.json(r);
			}
		});

		// The widget's figures: accountid = token, cityCode = 3DES-hex of the account's city.
		// Data in KB (packageType "true") or, for a voice package, minutes; the refresh interval in minutes.
		b.on("/wapLogin/getConsumptionInfo.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = widgetAccount(b, c);
				if (a == null) {
					return;
				}
				JSONObject own = widget.getJSONObject("accounts").optJSONObject(a.number());
				boolean data = own == null || "true".equals(own.optString("packageType", "true"));
				boolean billing = b.billingPeriod();
				JSONObject r = new JSONObject();
				if (data) {
					r.put("allFlow", String.valueOf(Math.round(a.num("flowTotalMB") * 1024)));
					r.put("alreadyFlow", String.valueOf(Math.round(a.num("flowUsedMB") * 1024)));
				} else {
					r.put("allFlow", String.valueOf(own.getInt("voiceTotalMin")));
					r.put("alreadyFlow", String.valueOf(own.getInt("voiceUsedMin")));
				}
				r.put("balanceMsg", billing ? "出账期" : CoreHandlers.money(a.num("balance")));
				r.put("realMsg", billing ? "出账期" : CoreHandlers.money(a.num("charges")));
				r.put("updateTime", widget.getString("updateTime"));
				r.put("packageType", String.valueOf(data));
				c.json(r);
			}
		});

		// The widget's news line (HTML): the account's points and the news of the day.
		b.on("/wapLogin/getNewScore.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = widgetAccount(b, c);
				if (a == null) {
					return;
				}
				JSONObject r = new JSONObject();
				r.put("msg", "积分<font color=\"red\">" + a.json.optLong("points") + "</font>分 "
						+ widget.getString("news"));
				c.json(r);
			}
		});
	}

	/** The account of the token in accountid whose city the 3DES-hex cityCode names; else replies and gives null. */
	private static Account widgetAccount(Backend b, Call c) throws Exception {
		Account a = c.loggedIn("accountid");
		if (!a.str("cityCode").equals(c.dec("cityCode"))) {
			c.json(CoreHandlers.refusal("1", "城市编码错误"));
			return null;
		}
		return a;
	}
}
