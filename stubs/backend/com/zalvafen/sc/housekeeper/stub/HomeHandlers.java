/*
 * Backend stand-in, home screen, tab frame, menu, sharing and update: each reply is computed from the account of the request and the
 * stand-in's data (see Backend). The area's own data is stubs/backend/home.json (share texts, numbers that
 * already use the client, the social share offer); what is shared is kept in memory: a number shared by SMS
 * can't be shared again within shareHours, a number recommended once can't be recommended again, a social
 * share is counted once a day and adds its points to the account.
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeHandlers {

	/** Numbers shared by SMS → when (server time, ms). */
	private static final Map<String, Long> sharedAt = new HashMap<String, Long>();
	/** Numbers already recommended by the app share. */
	private static final Set<String> recommended = new HashSet<String>();

	static void register(final Backend b) {
		final JSONObject home;
		try {
			home = new JSONObject(new String(Backend.readFile(new File(Backend.dataFile().getParentFile(), "home.json")),
					Backend.UTF8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		sharedAt.clear();
		recommended.clear();

		// Tasks 2012092011 (share) and 201305091 (client): the share blurb and the SMS template.
		b.on("/api/share/content/", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject content = home.getJSONObject("shareContent").optJSONObject(c.lastSegment());
				if (content == null) {
					c.status(404, "no such share");
					return;
				}
				String kind = c.lastSegment();
				JSONArray r = new JSONArray();
				r.put(config(kind + "_desc", content.getString("desc")));
				r.put(config(kind + "_template", content.getString("template")));
				c.json(r);
			}
		});

		// Task 201209202: numbers "nAnA…" → which can be shared, which were shared lately, which use the client.
		// A number that is not the carrier's is refused with 404.
		b.on("/api/share/numberSratus/", new Handler() {
			public void handle(Call c) throws Exception {
				JSONArray can = new JSONArray();
				JSONArray shared = new JSONArray();
				JSONArray paid = new JSONArray();
				for (String n : c.lastSegment().split("A")) {
					if (!carrier(n)) {
						c.status(404, "not the carrier's number: " + n);
						return;
					}
					if (clientUser(b, home, n)) {
						paid.put(n);
					} else if (sharedLately(b, home, n)) {
						shared.put(n);
					} else {
						can.put(n);
					}
				}
				JSONObject r = new JSONObject();
				r.put("canShareNumbers", can);
				r.put("sharedNumbers", shared);
				r.put("paidNumbers", paid);
				c.json(r);
			}
		});

		// Task 2012092111: token, shareNumbers "nAn…" (the numbers the SMS reached) → recorded for the sharer.
		b.on("/api/share/saveRecords", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("token");
				String numbers = c.param("shareNumbers");
				int n = 0;
				for (String s : numbers == null ? new String[0] : numbers.split("A")) {
					if (carrier(s)) {
						sharedAt.put(s, b.now());
						n++;
					}
				}
				a.put("sharedCount", a.json.optInt("sharedCount") + n);
				JSONObject r = new JSONObject();
				r.put("resultCode", "0");
				r.put("count", n);
				c.json(r);
			}
		});

		// Task 20130702: the app-share blurb.
		b.on("/api/appShare/desc", new Handler() {
			public void handle(Call c) throws Exception {
				c.json(config("app_desc", home.getString("appShareDesc")));
			}
		});

		// Task 20130701: wasShares "nAn…", token → the backend recommends the app to each number it can:
		// {success: [...], failed: [...]} (failed: not the carrier's, uses the client, or recommended before).
		b.on("/api/appShare/saveAppShare", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("token");
				JSONArray success = new JSONArray();
				JSONArray failed = new JSONArray();
				String numbers = c.param("wasShares");
				for (String n : numbers == null ? new String[0] : numbers.split("A")) {
					if (carrier(n) && !clientUser(b, home, n) && recommended.add(n)) {
						success.put(n);
						b.smsSent.add(n + ":" + a.number() + home.getJSONObject("shareContent").getJSONObject("client")
								.getString("template"));
					} else {
						failed.put(n);
					}
				}
				JSONObject r = new JSONObject();
				r.put("success", success);
				r.put("failed", failed);
				c.json(r);
			}
		});

		// Task 20001 (menu 分享): may the account share to the social network for points? Once a day.
		b.on("/Opinion/check.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accNbr");
				JSONObject r = new JSONObject();
				if (a == null) {
					r.put("resultCode", "1");
					r.put("resultMsg", "请先登录");
				} else if (today(b).equals(a.str("blogShareDay"))) {
					r.put("resultCode", "1");
					r.put("resultMsg", "您今天已经分享过了，明天再来吧");
				} else {
					r.put("resultCode", "0");
					r.put("resultMsg", "");
				}
				c.json(r);
			}
		});

		// Task 20002: the text, the points offered and the campaign id of the social share.
		b.on("/Opinion/getBlogConfig.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject blog = home.getJSONObject("blog");
				JSONObject r = new JSONObject();
				r.put("blogContent", blog.getString("blogContent"));
				r.put("blogScore", blog.getString("blogScore"));
				r.put("mcId", blog.getString("mcId"));
				c.json(r);
			}
		});

		// Task 200111: the picture shared with the text (PNG).
		b.on("/Opinion/getBlogImg.action", new Handler() {
			public void handle(Call c) throws Exception {
				BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = img.createGraphics();
				g.setColor(new Color(0x1E6FC8));
				g.fillRect(0, 0, 120, 80);
				g.dispose();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "png", out);
				c.reply(200, "image/png", out.toByteArray());
			}
		});

		// Task 20005: a social share done (accNbr=token, blogAccount, mcId) → its points, once a day.
		b.on("/Opinion/shareBlog.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accNbr");
				JSONObject blog = home.getJSONObject("blog");
				if (a == null || !blog.getString("mcId").equals(c.param("mcId")) || today(b).equals(a.str("blogShareDay"))) {
					c.text("F");
					return;
				}
				a.put("blogShareDay", today(b));
				a.put("points", a.json.optLong("points") + blog.getInt("score"));
				c.text("0");
			}
		});
	}

	private static JSONObject config(String code, String value) throws Exception {
		JSONObject o = new JSONObject();
		o.put("configCode", code);
		o.put("configValue", value);
		return o;
	}

	/** The carrier's numbers: 11 digits starting 189, 153, 180, 133 or 181. */
	static boolean carrier(String n) {
		return n != null && n.matches("(189|153|180|133|181)[0-9]{8}");
	}

	private static boolean clientUser(Backend b, JSONObject home, String n) {
		JSONArray users = home.optJSONArray("clientUsers");
		for (int i = 0; users != null && i < users.length(); i++) {
			if (n.equals(users.optString(i))) {
				return true;
			}
		}
		return b.byNumber(n) != null;
	}

	private static boolean sharedLately(Backend b, JSONObject home, String n) {
		Long at = sharedAt.get(n);
		return at != null && b.now() - at < home.optInt("shareHours", 3) * 3600000L;
	}

	private static String today(Backend b) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(b.now()));
	}
}
