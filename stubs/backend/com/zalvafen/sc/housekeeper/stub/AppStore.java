/*
 * Stand-in for the app store's open API (the ranking that estore/EStoreRankingActivity shows), which
 * can't be had: a small JDK HttpServer on 127.0.0.1:8080. The app takes the store's address from the
 * system property estore.api (set in pom.xml's surefire argLine), so no run calls the fixed address in
 * the code. Its apps, app key and secret are in stubs/backend/widget.json ("store").
 *
 * POST /api method=app.getTopRated, appkey, v, format, appCategoryId, condition, maxNum, orderDirec,
 * startIndex, sig (lower-case hex SHA-1 of the URL-encoded names+values sorted by name, then the secret):
 * a wrong key or signature is answered {code, msg}; otherwise the apps by downloads, one page from
 * startIndex: {results: {startIndex, currentCount, itemCount, item: [...]}}. GET /icon/<appId>.png: the
 * app's icon. Started by the tests that need it (AppStore.start()), or alone:
 *   java -cp <test classes>:<class path> com.zalvafen.sc.housekeeper.stub.AppStore
 */
package com.zalvafen.sc.housekeeper.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvafen.sc.housekeeper.stub.Backend.Call;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppStore {

	public static final int PORT = 8080;
	public static final String URL = "http://" + Backend.HOST + ":" + PORT + "/api";

	private static HttpServer server;
	private static JSONObject store;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		store = new JSONObject(new String(Backend.readFile(new File(Backend.dataFile().getParentFile(), "widget.json")),
				Backend.UTF8)).getJSONObject("store");
		server = HttpServer.create(new InetSocketAddress(Backend.HOST, PORT), 0);
		server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					Call c = new Call(null, ex, ex.getRequestURI().getPath());
					if (c.path.startsWith("/icon/")) {
						c.reply(200, "image/png", icon(c.lastSegment().replace(".png", "")));
					} else {
						c.json(ranking(c, "http://" + ex.getRequestHeaders().getFirst("Host")));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Backend.send(ex, 500, "text/plain", String.valueOf(e).getBytes(Backend.UTF8));
				} finally {
					ex.close();
				}
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("app store stand-in on " + URL);
		Thread.currentThread().join();
	}

	private static JSONObject ranking(Call c, String base) throws Exception {
		if (!store.getString("appkey").equals(c.param("appkey"))) {
			return error("1001", "appkey无效");
		}
		if (!sig(c.params).equals(c.param("sig"))) {
			return error("1002", "签名错误");
		}
		if (!"app.getTopRated".equals(c.param("method"))) {
			return error("1003", "不支持的方法");
		}
		List<JSONObject> apps = new ArrayList<JSONObject>();
		JSONArray all = store.getJSONArray("apps");
		String category = c.param("appCategoryId");
		for (int i = 0; i < all.length(); i++) {
			JSONObject app = all.getJSONObject(i);
			if (category == null || "all".equals(category) || category.equals(app.optString("appCategoryName"))) {
				apps.add(app);
			}
		}
		final int sign = "asc".equals(c.param("orderDirec")) ? 1 : -1;
		Collections.sort(apps, new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				return sign * Long.compare(x.optLong("downloads"), y.optLong("downloads"));
			}
		});
		int start = Math.max(0, Integer.parseInt(c.param("startIndex")));
		int max = Integer.parseInt(c.param("maxNum"));
		JSONArray items = new JSONArray();
		for (int i = start; i < apps.size() && i < start + max; i++) {
			JSONObject app = apps.get(i);
			JSONObject item = new JSONObject();
			for (String k : new String[] { "appId", "appName", "author", "appPriceUnit", "appPrice", "appCategoryName" }) {
				if (app.has(k)) {
					item.put(k, String.valueOf(app.get(k)));
				}
			}
			item.put("appIcon", base + "/icon/" + app.getInt("appId") + ".png");
			items.put(item);
		}
		JSONObject results = new JSONObject();
		results.put("startIndex", String.valueOf(start));
		results.put("currentCount", String.valueOf(items.length()));
		results.put("itemCount", String.valueOf(apps.size()));
		results.put("item", items);
		JSONObject r = new JSONObject();
		r.put("results", results);
		return r;
	}

	/** The signature the store expects: SHA-1 hex of URL-encoded sorted name+value pairs (without sig) + secret. */
	private static String sig(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (!e.getKey().equals("sig")) {
				sb.append(e.getKey()).append(e.getValue());
			}
		}
		byte[] d = MessageDigest.getInstance("SHA").digest(
				(URLEncoder.encode(sb.toString(), "utf-8") + store.getString("secret")).getBytes(Backend.UTF8));
		StringBuilder hex = new StringBuilder();
		for (byte x : d) {
			hex.append(String.format("%02x", x & 0xff));
		}
		return hex.toString();
	}

	private static JSONObject error(String code, String msg) throws Exception {
		JSONObject r = new JSONObject();
		r.put("code", code);
		r.put("msg", msg);
		return r;
	}

	/** A plain square icon, its colour from the app id. */
	private static byte[] icon(String id) throws Exception {
		int n = Integer.parseInt(id);
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((n % 17) / 17f, 0.6f, 0.9f)));
		g.fillRect(0, 0, 48, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
