/*
 * Holds the network and device helpers for the store list. eStoreRequest posts a form asking for a
 * page of top-rated apps and returns the body text. Before sending, getSig builds the sig
 * parameter: it sorts the parameter names, joins each name with its value, URL-encodes the result,
 * appends a secret suffix and hashes it into lowercase hex. url2BitMap fetches an icon image, and
 * downloadable checks a device model against a fixed list.
 */
package com.zalvafen.sc.housekeeper.estore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class EStoreUtility {
	/**
	 * Only appCategoryId, condition, maxNum, orderDirec and startIndex are read from eparams; the
	 * keyword, brand, model, OS, price and orderBy fields are not sent.
	 */
	public static String eStoreRequest(String url, EStoreParams eparams)
			throws Exception {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			HttpPost httpPost = new HttpPost(url);
			params.add(new BasicNameValuePair("method", "app.getTopRated"));
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("v", "1.0"));
			params.add(new BasicNameValuePair("format", "json"));
			params.add(new BasicNameValuePair("appCategoryId",
					eparams.appCategoryId));
			params.add(new BasicNameValuePair("condition", eparams.condition));
			params.add(new BasicNameValuePair("maxNum", String
					.valueOf(eparams.maxNum)));
			params.add(new BasicNameValuePair("orderDirec", eparams.orderDirec));
			params.add(new BasicNameValuePair("startIndex", String
					.valueOf(eparams.startIndex)));
			// sig is added last, so it covers every other parameter but not itself.
			params.add(new BasicNameValuePair("sig", getSig(params)));

			HttpParams mHttpParams = new BasicHttpParams();
			// Both connecting and reading time out after 20 seconds; a timeout throws and reaches
			// the caller.
			HttpConnectionParams.setConnectionTimeout(mHttpParams, 20000);
			HttpConnectionParams.setSoTimeout(mHttpParams, 20000);
			// The device model string is sent as the User-Agent.
			HttpProtocolParams.setUserAgent(mHttpParams, android.os.Build.MODEL);

			HttpClient httpclient = new DefaultHttpClient(mHttpParams);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse httpResponse = httpclient.execute(httpPost);
				// Only status 200 returns the body; any other status returns "Error Response: "
				// plus the status line, which the caller then hands to its JSON parser.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String mResponseData = EntityUtils.toString(
							httpResponse.getEntity(), "UTF-8");
					if (mResponseData.trim().equals("LOGIN_TIMEOUT")) {
					}
					return mResponseData;
				} else {
					return "Error Response: "
							+ httpResponse.getStatusLine().toString();
				}
			} finally {
				// Shuts down the client's connections whether the request succeeded or threw.
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	// 生成Sig
	private static String getSig(List<NameValuePair> nameValue) {
		String temp = generateSigInput(nameValue);
		String sig = generateSigOutput(temp);
		return sig;
	}

	/**
	 * Example: method=a and v=1 give "methodav1". Names sort as strings, so uppercase names come
	 * before lowercase ones.
	 */
	private static String generateSigInput(List<NameValuePair> nameValue) {
		ArrayList<String> list = new ArrayList<String>();
		Map<String, String> mMap = new HashMap<String, String>();
		for (NameValuePair m : nameValue) {
			list.add(m.getName());
			mMap.put(m.getName(), m.getValue());
		}
		Object[] array = list.toArray();
		// Sorting the names makes the signature independent of the order in which parameters were
		// added.
		Arrays.sort(array);
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			buffer.append(array[i]).append(mMap.get(array[i]));
		}
		String sigString = buffer.toString();
		try {
			// The encoded form is what gets signed; if UTF-8 were unsupported, the raw string
			// would be used instead.
			sigString = URLEncoder.encode(sigString, "utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("Sig", sigString);
		// The suffix is appended after encoding and is never sent itself, only hashed.
		return sigString + "YOUR_APP_SECRET";
	}

	public static String generateSigOutput(String in) {
		MessageDigest sha;
		String out = "";
		try {
			// "SHA" selects SHA-1, which gives 20 bytes and a 40-character hex string; any
			// exception leaves the result empty.
			sha = MessageDigest.getInstance("SHA");
			sha.update(in.getBytes());
			byte[] output = sha.digest();
			out = byte2hex(output);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out;
	}

	private static String byte2hex(byte[] b) {
		String stmp = "";
		StringBuilder hs = new StringBuilder();
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF turns negative bytes into 0 to 255, and single digits get a
			// leading zero: -1 becomes ff and 10 becomes 0a.
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs.append("0").append(stmp);
			else
				hs.append(stmp);
		}
		return hs.toString();
	}

	// 获取网络图片转换成Bitmap
	public static Bitmap url2BitMap(String url) {
		// Returns null when the URL is bad, the connection fails or the stream is not a decodable
		// image; the stream and connection are closed in finally blocks.
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			try {
				conn.connect();
				InputStream is = conn.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	public static boolean downloadable(String model){
		boolean able=false;
		// Exact, case-sensitive match against sixteen model strings; an empty or null model
		// returns false.
		if(!"".equals(model)){
			if("ZTE-C N600".equals(model)||"MOT-XT800".equals(model)||"ZTE-C N600+".equals(model)
					||"SCH-i909".equals(model)||"YL-Coolpad D530".equals(model)||"MOT-XT301".equals(model)
							||"SCH-i559".equals(model)||"MOT-ME811".equals(model)||"LNV-Lenovo 3GC101".equals(model)
									||"MOT-XT800+".equals(model)||"YL-Coolpad N930".equals(model)||"HTC-S710d".equals(model)
											||"MOT-XT882".equals(model)||"C8500".equals(model)||"C8600".equals(model)||"W899".equals(model)){
				able=true;
			}
		}
		
		return able;
	}
	
	
	
}
