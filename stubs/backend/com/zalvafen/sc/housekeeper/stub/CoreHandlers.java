/*
 * Backend stand-in, start / login / home area: the handlers behind the splash screen, the login
 * screens, the password reset, the update check and the home page. Each reply is computed from
 * the account of the request and the stand-in's data (see Backend).
 */
package com.zalvafen.sc.housekeeper.stub;

import com.zalvafen.sc.housekeeper.constant.ParmConstant;
import com.zalvafen.sc.housekeeper.stub.Backend.Account;
import com.zalvafen.sc.housekeeper.stub.Backend.Call;
import com.zalvafen.sc.housekeeper.stub.Backend.Handler;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

class CoreHandlers {

	/** Start images by loadImgType (1..4 = low, medium, high, higher density), made once. */
	private static final Map<String, byte[]> images = new HashMap<String, byte[]>();

	static void register(final Backend b) {

		// Task 1: log in by the SIM's IMSI.
		b.on("/api/imsi_check", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = b.byImsi(c.param("imsi"));
				if (a == null) {
					c.reply(404, "application/json; charset=UTF-8",
							refusal("1", "未能识别您的号码，请使用服务密码登录").toString().getBytes(Backend.UTF8));
					return;
				}
				c.json(session(b, a));
			}
		});

		// Task 3 (number + password in plain text) and task 96 (the widget: password 3DES-hex,
		// customerOrigin=ANDROID, answered with retCode + encryptAccount).
		b.on("/api/service_password_check", new Handler() {
			public void handle(Call c) throws Exception {
				boolean widget = c.param("customerOrigin") != null;
				String password = widget ? c.dec("password") : c.param("password");
				Account a = b.byNumber(c.param("accNbr"));
				String reason = null;
				if (a == null) {
					reason = "该号码不存在，请确认后重新输入";
				} else if (password == null || !password.equals(a.str("password"))) {
					reason = "服务密码错误，请重新输入";
				}
				if (reason != null) {
					JSONObject r = refusal("1", reason);
					if (widget) {
						r.put("cityCode", a == null ? "" : a.str("cityCode"));
						r.put("cityName", a == null ? "" : a.str("cityName"));
						r.put("systemTime", String.valueOf(b.now()));
						r.put("encryptAccount", "");
					}
					c.json(r);
					return;
				}
				if (!widget) {
					c.json(session(b, a));
					return;
				}
				JSONObject r = new JSONObject();
				r.put("retCode", "0");
				r.put("retErrorReason", "");
				r.put("cityCode", a.str("cityCode"));
				r.put("cityName", a.str("cityName"));
				r.put("systemTime", String.valueOf(b.now()));
				r.put("encryptAccount", b.login(a));
				r.put("custServGradeI", gradeCode(a.str("grade")));
				r.put("ehome", String.valueOf(a.json.optBoolean("ehome")));
				c.json(r);
			}
		});

		// Task 211: the backend sends the logged-in user a free SMS.
		b.on("/wapLogin/sendSms.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.loggedIn("accountid");
				b.smsSent.add(a.number() + ":尊敬的客户，您已于" + b.time() + "登录掌上营业厅。");
				c.text("0");
			}
		});

		// Update check (MainActivity, ChinaTelMenu): versionId → the newest version and its APK.
		b.on("/BaseInfo/getUpgraedInfo.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONObject app = b.data.getJSONObject("app");
				String newest = app.getString("newestVersion");
				float sent = version(c.param("versionId"));
				boolean older = sent < version(newest);
				JSONObject r = new JSONObject();
				r.put("vesionId", newest);
				r.put("apkUrl", older ? app.getString("apkUrl") : "");
				r.put("enforceUpgraed", String.valueOf(older && sent < version(app.getString("minVersion"))));
				c.json(r);
			}
		});

		// The APK named by the update check: a zip made from the newest version.
		b.on("/apk-install/", new Handler() {
			public void handle(Call c) throws Exception {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ZipOutputStream zip = new ZipOutputStream(out);
				zip.putNextEntry(new ZipEntry("assets/version.txt"));
				zip.write(("stand-in package, version " + b.data.getJSONObject("app").getString("newestVersion")
						+ "\n").getBytes(Backend.UTF8));
				zip.closeEntry();
				zip.close();
				c.reply(200, "application/vnd.android.package-archive", out.toByteArray());
			}
		});

		// ApplyUpdateService: the server's time, "yyyy-MM-dd HH:mm:ss".
		b.on("/sys/getSystemTime.action", new Handler() {
			public void handle(Call c) throws Exception {
				c.text(b.time());
			}
		});

		// CheckShareResultService: loginNum (3DES-hex number), pushType → the login is recorded.
		b.on("/activity/updateLoginState.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = b.byNumber(c.dec("loginNum"));
				if (a == null) {
					c.text("F");
					return;
				}
				a.put("loginState", c.param("pushType"));
				a.put("loginStateTime", b.time());
				c.text("0");
			}
		});

		// Task 2001: balance and this month's charges, 3DES; "-1" in the billing period.
		b.on("/wapLogin/getReal.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accountid");
				if (a == null) {
					c.encrypted("T");
					return;
				}
				boolean billing = b.billingPeriod();
				JSONObject r = new JSONObject();
				r.put("balanceMsg", billing ? "-1" : money(a.num("balance")));
				r.put("realMsg", billing ? "-1" : money(a.num("charges")));
				c.encrypted(r.toString());
			}
		});

		// Task 2002 and IndexActivity's own flow query: data use in KB, 3DES.
		b.on("/wapLogin/getFlow.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accountid");
				if (a == null) {
					a = c.session("accNbr");
				}
				if (a == null) {
					c.encrypted("T");
					return;
				}
				JSONObject r = new JSONObject();
				r.put("totalFlow", String.valueOf(Math.round(a.num("flowTotalMB") * 1024)));
				r.put("useFlow", String.valueOf(Math.round(a.num("flowUsedMB") * 1024)));
				r.put("unit", "kb");
				c.encrypted(r.toString());
			}
		});

		// Task 2003: points, 3DES (the key is spelled "scoreReslut").
		b.on("/wapLogin/getScore.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = c.session("accountid");
				if (a == null) {
					c.encrypted("T");
					return;
				}
				JSONObject r = new JSONObject();
				r.put("scoreReslut", String.valueOf(a.json.optLong("points")));
				c.encrypted(r.toString());
			}
		});

		// Task 400: the start image for the screen density: {hexKey (MD5, upper case), URL}.
		b.on("/wapLogin/getLoadImage.action", new Handler() {
			public void handle(Call c) throws Exception {
				String type = c.param("loadImgType");
				if (type == null || !type.matches("[1-4]")) {
					type = "4";
				}
				JSONObject r = new JSONObject();
				r.put("hexKey", md5(image(type)));
				r.put("URL", "http://img.example:" + Backend.PORT + "/img/loadImage/" + type + ".jpg");
				c.json(r);
			}
		});
		b.on("/img/loadImage/", new Handler() {
			public void handle(Call c) throws Exception {
				String type = c.lastSegment().replace(".jpg", "");
				if (!type.matches("[1-4]")) {
					c.status(404, "no such image");
					return;
				}
				c.reply(200, "image/jpeg", image(type));
			}
		});

		// Task 20130129: the advert ticker's texts and links.
		b.on("/BaseInfo/getAdInfo.action", new Handler() {
			public void handle(Call c) throws Exception {
				JSONArray ads = b.data.getJSONArray("ads");
				JSONArray r = new JSONArray();
				for (int i = 0; i < ads.length(); i++) {
					JSONObject ad = ads.getJSONObject(i);
					JSONObject o = new JSONObject();
					o.put("adDesc", ad.getString("adDesc"));
					o.put("adUrl", ad.optString("adUrl"));
					r.put(o);
				}
				c.json(r);
			}
		});

		// Task 20120607: days between contact-backup reminders, plain text.
		b.on("/Opinion/getOption.action", new Handler() {
			public void handle(Call c) throws Exception {
				c.text(String.valueOf(b.data.getInt("backupRemindDays")));
			}
		});

		// Task 19: reset the service password with number, ID card and new password; "1" done, "0" refused.
		b.on("/productMessage/pswReset.action", new Handler() {
			public void handle(Call c) throws Exception {
				Account a = b.byNumber(c.param("accNbr"));
				String card = c.param(ParmConstant.CARTNO);
				String psw = c.param(ParmConstant.NEWPASSWORD);
				if (a == null || card == null || !card.trim().equalsIgnoreCase(a.str("idCard"))
						|| psw == null || psw.trim().length() < 6) {
					c.text("0");
					return;
				}
				a.put("password", psw.trim());
				c.text("1");
			}
		});
	}

	/** The session reply of tasks 1 and 3: city, time, number, token and authorities. */
	static JSONObject session(Backend b, Account a) throws Exception {
		JSONObject r = new JSONObject();
		r.put("retCode", "0");
		r.put("cityCode", a.str("cityCode"));
		r.put("cityName", a.str("cityName"));
		r.put("systemTime", String.valueOf(b.now()));
		r.put("accNbr", a.number());
		r.put("token", b.login(a));
		JSONArray roles = new JSONArray();
		roles.put(role("GE".equals(a.str("customerType")) ? "ROLE_GE_CUSTOMER" : "ROLE_PUBLIC_CUSTOMER"));
		roles.put(role("ROLE_" + a.str("grade") + "_CUSTOMER"));
		if (a.json.optBoolean("ehome")) {
			roles.put(role("ROLE_EHOME_CUSTOMER"));
		}
		if (a.json.optBoolean("photo")) {
			roles.put(role("ROLE_PHOTO_CUSTOMER"));
		}
		r.put("authorities", roles);
		return r;
	}

	static JSONObject refusal(String code, String reason) throws Exception {
		JSONObject r = new JSONObject();
		r.put("retCode", code);
		r.put("retErrorReason", reason);
		return r;
	}

	private static JSONObject role(String name) throws Exception {
		JSONObject o = new JSONObject();
		o.put("authority", name);
		return o;
	}

	/** DIAMOND 1, GOLD 2, SILVER 3, COMMON 10 (as the app reads custServGradeI). */
	static String gradeCode(String grade) {
		if ("DIAMOND".equals(grade)) {
			return "1";
		} else if ("GOLD".equals(grade)) {
			return "2";
		} else if ("SILVER".equals(grade)) {
			return "3";
		}
		return "10";
	}

	static String money(double yuan) {
		return String.format(Locale.US, "%.2f", yuan);
	}

	private static float version(String v) {
		try {
			return Float.parseFloat(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static synchronized byte[] image(String type) throws Exception {
		byte[] jpg = images.get(type);
		if (jpg == null) {
			int[][] sizes = { { 240, 320 }, { 320, 480 }, { 480, 800 }, { 720, 1280 } };
			int[] s = sizes[Integer.parseInt(type) - 1];
			BufferedImage img = new BufferedImage(s[0], s[1], BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setPaint(new GradientPaint(0, 0, new Color(0x1E6FC8), 0, s[1], new Color(0xE8F1FB)));
			g.fillRect(0, 0, s[0], s[1]);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", out);
			jpg = out.toByteArray();
			images.put(type, jpg);
		}
		return jpg;
	}

	private static String md5(byte[] b) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
			sb.append(String.format("%02X", x & 0xff));
		}
		return sb.toString();
	}
}
