/*
 * Backend stand-in, business: packages and value-added services: each reply is computed from the account of the request and the
 * stand-in's data (stubs/backend/package.json: the offers, and each account's subscriptions by number; see Backend).
 * An order or an unsubscription changes the account's subscriptions, so the next list shows it.
 */
package com.zalvafen.sc.housekeeper.stub;

import com.zalvafen.sc.housekeeper.stub.Backend.Account;
import com.zalvafen.sc.housekeeper.stub.Backend.Call;
import com.zalvafen.sc.housekeeper.stub.Backend.Handler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

class PackageHandlers {

	/** The 16 columns that OptionalPackageActivitySecond reads from each package. */
	static final String[] PACKAGE_KEYS = { "categoryName", "priceId", "name", "introduction", "rulesAbout", "traiff",
			"onlineTime", "offlineTime", "renewal", "isRepeat", "detail", "remarks", "effect", "path", "isOrder",
			"offerComId" };

	static void register(final Backend b) {
		final JSONObject data;
		try {
			data = new JSONObject(new String(Backend.readFile(new File(Backend.dataFile().getParentFile(), "package.json")),
					Backend.UTF8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Tasks 12 and 20120912: GET .../{token}/{cityCode}: the packages offered in the city, with
		// isOrder "0" for those the account has ("1" for the others).
		Handler packets = new Handler() {
			public void handle(Call c) throws Exception {
				String[] seg = c.path.split("/");
				Account a = seg.length >= 2 ? b.byToken(seg[seg.length - 2]) : null;
				if (a == null) {
					c.text("T");
					return;
				}
				String city = seg[seg.length - 1];
				JSONArray offers = data.getJSONArray(c.path.contains("/preferentialPacket/") ? "preferentialPackets"
						: "optionalPackets");
				JSONArray mine = subs(data, a).getJSONArray("packages");
				JSONArray out = new JSONArray();
				for (int i = 0; i < offers.length(); i++) {
					JSONObject p = offers.getJSONObject(i);
					if (!offeredIn(p, city)) {
						continue;
					}
					JSONObject r = new JSONObject();
					for (String k : PACKAGE_KEYS) {
						r.put(k, p.optString(k));
					}
					r.put("isOrder", indexOf(mine, p.getString("priceId")) >= 0 ? "0" : "1");
					out.put(r);
				}
				c.json(out);
			}
		};
		b.on("/mobilewap/api/optionalPackets/", packets);
		b.on("/mobilewap/api/preferentialPacket/", packets);

		// Tasks 13 / 1313 (channelId -10000; action 0 order, 1 unsubscribe) and 20130314 (channelId
		// 10100V: the check before an order, answered with the package's rule).
		b.on("/mobilewap/api/orders/", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = b.byToken(c.param("accNbr"));
				if (a == null) {
					c.text("T");
					return;
				}
				JSONObject p = findPackage(data, c.param("priceId"));
				JSONArray mine = subs(data, a).getJSONArray("packages");
				boolean has = p != null && indexOf(mine, p.getString("priceId")) >= 0;
				boolean order = "0".equals(c.param("action"));
				String refusal = null;
				if (p == null || !offeredIn(p, c.param("cityCode"))) {
					refusal = "该业务在您所在地区暂未开放";
				} else if (order && has && !"Y".equalsIgnoreCase(p.optString("isRepeat"))) {
					refusal = "您已订购" + p.getString("name") + "，不能重复订购";
				} else if (order && p.has("maxArrears") && a.num("balance") < -p.getDouble("maxArrears")) {
					refusal = "您的账户已欠费" + String.format("%.2f", -a.num("balance")) + "元，请缴费后再订购";
				} else if (!order && !has) {
					refusal = "您未订购" + p.getString("name");
				}
				JSONObject r = new JSONObject();
				if (refusal != null) {
					r.put("retCode", "1");
					r.put("retMsg", refusal);
				} else if ("10100V".equals(c.param("channelId"))) {
					r.put("retCode", "0");
					r.put("rule", "您将订购" + p.getString("name") + "，资费" + p.getString("traiff") + "元/月，"
							+ p.getString("rulesAbout"));
					r.put("retMsg", "");
				} else {
					if (order) {
						mine.put(p.getString("priceId"));
					} else {
						mine.remove(indexOf(mine, p.getString("priceId")));
					}
					r.put("retCode", "0");
					r.put("retMsg", order ? "订购成功" : "退订成功");
				}
				c.json(r);
			}
		});

		// Task 20120918: the companion app of a special pack: "<apk path>#CUT#<name>#CUT#<package name>".
		b.on("/mobilewap/api/mobileConfigItem/", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject p = findPackage(data, c.lastSegment());
				JSONObject app = p == null ? null : p.optJSONObject("app");
				if (app == null) {
					c.status(404, "");
					return;
				}
				JSONObject r = new JSONObject();
				r.put("configValue", app.getString("apk") + "#CUT#" + app.getString("name") + "#CUT#"
						+ app.getString("packageName"));
				c.json(r);
			}
		});

		// The companion app's APK: a zip naming the package it stands for.
		b.on("/mobilewap/api/apk/", new Handler() {
			public void handle(Call c) throws Exception {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(out);
				// The zip carries only this text entry and no AndroidManifest.xml, so Android
				// cannot install it, unlike a real companion app's APK.
				zip.putNextEntry(new ZipEntry("assets/package.txt"));
				zip.write(("stand-in companion app " + c.lastSegment() + "\n").getBytes(Backend.UTF8));
				zip.closeEntry();
				zip.close();
				c.reply(200, "application/vnd.android.package-archive", out.toByteArray());
			}
		});

		// Package icons (list rows and detail page) and value-added service icons: a small PNG each.
		Handler icon = new Handler() {
			public void handle(Call c) throws Exception {
				c.reply(200, "image/png", png(c.lastSegment()));
			}
		};
		b.on("/mobilewap/api/packageIcon/", icon);
		b.on("/img/valueAddedImage/", icon);

		// Task 8: one page of the value-added services, 3DES; isOrder "1" and the subscription's
		// state for those the account has.
		b.on("/businessOperations/getAllValueAdds.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accountid");
				if (a == null) {
					c.encrypted("T");
					return;
				}
				JSONArray all = data.getJSONArray("valueAdds");
				int size = Integer.parseInt(c.param("pageSize"));
				int page = Integer.parseInt(c.param("currentPage"));
				int pages = (all.length() + size - 1) / size;
				if (page < 1 || page > pages) {
					c.encrypted("F");
					return;
				}
				JSONArray out = new JSONArray();
				for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
					JSONObject v = all.getJSONObject(i);
					JSONObject s = subscription(data, a, v.getString("goodsCode"));
					JSONObject r = new JSONObject();
					r.put("connector_Channel", v.getString("connector_Channel"));
					r.put("effectiveTime", s == null ? "" : s.getString("effectiveTime"));
					r.put("expireTime", "");
					r.put("fee", v.getString("fee") + "元/月");
					r.put("goodsCode", v.getString("goodsCode"));
					r.put("goodsId", v.getString("goodsId"));
					r.put("goodsName", v.getString("goodsName"));
					r.put("idType", v.getString("idType"));
					r.put("isOrder", s == null ? "0" : "1");
					r.put("pageCount", String.valueOf(pages));
					r.put("spName", v.getString("spName"));
					r.put("state", s == null ? "" : s.getString("state"));
					r.put("trait", v.getString("trait"));
					out.put(r);
				}
				c.encrypted(out.toString());
			}
		});

		// Task 9: one value-added service's details, 3DES.
		b.on("/businessOperations/BusOperInfo.action", new Handler() {
			public void handle(Call c) throws Exception {
				if (c.session("accountid") == null) {
					c.encrypted("T");
					return;
				}
				JSONObject v = findValueAdd(data, "goodsId", c.param("goodsId"));
				if (v == null) {
					c.encrypted("F");
					return;
				}
				JSONObject r = new JSONObject();
				r.put("goodsId", v.getString("goodsId"));
				r.put("goodsCode", v.getString("goodsCode"));
				r.put("goodsName", v.getString("goodsName"));
				r.put("goodsPrice", v.getString("fee"));
				r.put("goodsDesc", v.getString("goodsDesc"));
				r.put("goodsChannel", v.getString("connector_Channel"));
				r.put("service_Company", v.getString("spName"));
				c.encrypted(r.toString());
			}
		});

		// Task 10: order (action 1) or unsubscribe (action 0) a value-added service, by goodsCode, 3DES.
		// An unsubscribed service stays usable to the end of the month (expireTime).
		b.on("/businessOperations/handleBusiness.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accountid");
				if (a == null) {
					c.encrypted("T");
					return;
				}
				String code = c.param("valueAddId");
				JSONObject v = findValueAdd(data, "goodsCode", code);
				JSONObject s = subscription(data, a, code);
				boolean order = "1".equals(c.param("action"));
				JSONObject r = new JSONObject();
				r.put("effectiveTime", "");
				r.put("expireTime", "");
				if (v == null) {
					r.put("resultCode", "1");
					r.put("message", "没有该业务");
				} else if (order && s != null) {
					r.put("resultCode", "1");
					r.put("message", "您已订购" + v.getString("goodsName"));
				} else if (!order && s == null) {
					r.put("resultCode", "1");
					r.put("message", "您未订购" + v.getString("goodsName"));
				} else if (order) {
					String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(b.now()));
					JSONObject n = new JSONObject();
					n.put("goodsCode", code);
					n.put("state", "0");
					n.put("effectiveTime", now);
					subs(data, a).getJSONArray("valueAdds").put(n);
					r.put("resultCode", "0");
					r.put("message", "订购成功");
					r.put("effectiveTime", now);
				} else {
					JSONArray mine = subs(data, a).getJSONArray("valueAdds");
					for (int i = 0; i < mine.length(); i++) {
						if (code.equals(mine.getJSONObject(i).getString("goodsCode"))) {
							mine.remove(i);
							break;
						}
					}
					Calendar end = Calendar.getInstance();
					end.setTimeInMillis(b.now());
					end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
					r.put("resultCode", "0");
					r.put("message", "退订成功");
					r.put("expireTime", new SimpleDateFormat("yyyyMMdd").format(end.getTime()) + "235959");
				}
				c.encrypted(r.toString());
			}
		});

		// Task 11: the account's subscribed value-added services (plain JSON; ID is the goodsCode).
		b.on("/productMessage/getValueAddMessage.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accountid");
				JSONArray mine = subs(data, a).getJSONArray("valueAdds");
				JSONArray out = new JSONArray();
				for (int i = 0; i < mine.length(); i++) {
					JSONObject s = mine.getJSONObject(i);
					JSONObject v = findValueAdd(data, "goodsCode", s.getString("goodsCode"));
					JSONObject r = new JSONObject();
					r.put("DOTYPE", v.getString("connector_Channel"));
					r.put("EFFECTIVETIME", s.getString("effectiveTime"));
					r.put("FEE", v.getString("fee") + "元/月");
					r.put("ID", v.getString("goodsCode"));
					r.put("IDTYPE", v.getString("idType"));
					r.put("NAME", v.getString("goodsName"));
					r.put("SPNAME", v.getString("spName"));
					r.put("STATE", s.getString("state"));
					out.put(r);
				}
				c.json(out);
			}
		});
	}

	/** The account's subscriptions ({packages: [priceId], valueAdds: [{goodsCode, state, effectiveTime}]}). */
	static JSONObject subs(JSONObject data, Account a) throws Exception {
		JSONObject all = data.getJSONObject("accounts");
		if (!all.has(a.number())) {
			all.put(a.number(), new JSONObject("{\"packages\":[],\"valueAdds\":[]}"));
		}
		return all.getJSONObject(a.number());
	}

	static boolean offeredIn(JSONObject p, String city) {
		JSONArray cities = p.optJSONArray("cities");
		return cities == null || cities.length() == 0 || indexOf(cities, city) >= 0;
	}

	static JSONObject findPackage(JSONObject data, String priceId) throws Exception {
		for (String list : new String[] { "optionalPackets", "preferentialPackets" }) {
			JSONObject p = Backend.find(data.getJSONArray(list), "priceId", priceId);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	static JSONObject findValueAdd(JSONObject data, String key, String value) throws Exception {
		return Backend.find(data.getJSONArray("valueAdds"), key, value);
	}

	static JSONObject subscription(JSONObject data, Account a, String goodsCode) throws Exception {
		return Backend.find(subs(data, a).getJSONArray("valueAdds"), "goodsCode", goodsCode);
	}

	static int indexOf(JSONArray a, String s) {
		for (int i = 0; i < a.length(); i++) {
			if (a.optString(i).equals(s)) {
				return i;
			}
		}
		return -1;
	}

	/** A 48x48 PNG whose colour comes from the name. */
	static byte[] png(String name) throws Exception {
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(name.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, 48, 48);
		g.setColor(Color.WHITE);
		g.fillRect(12, 12, 24, 24);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
