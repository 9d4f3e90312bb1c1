/*
 * Static helpers used across the app for HTTP requests, SharedPreferences access, input checks,
 * month-string building, JSON flattening and bitmap loading. Each POST helper builds its own
 * DefaultHttpClient with fixed timeouts and adds a different set of fixed form fields, some read
 * from HandheldContext and RestConstant. On status 200 it returns the body; on any other status it
 * returns an "Error Response: " string; it always shuts the client down. URL-based downloads open
 * their connection through getURLConnection so a system proxy is used when one is set, and copy is
 * the shared byte loop. The class holds no state of its own, but several methods read
 * HandheldContext's static fields at call time.
 */
package com.zalvafen.sc.housekeeper.utility;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.SmsManager;
import android.util.Log;

import com.zalvafen.sc.housekeeper.constant.RestConstant;
import com.zalvafen.sc.housekeeper.context.HandheldContext;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

	@SuppressWarnings("unused")
	private static final String TAG = Utility.class.getSimpleName();
	/**
	 * Chunk size, in bytes, for the buffered streams and for the read buffer in copy.
	 */
	private static final int IO_BUFFER_SIZE = 4 * 1024;

	/**
	 * Issues a GET with fixed query parameters appended and returns the whole body, one "\n" after
	 * each line. It returns "" when anything fails, because every exception is printed and
	 * swallowed.
	 */
	public static String HttpRequestWap(String httpUrl) {
		BufferedReader reader = null;
		String value = "";
		StringBuffer sbf = new StringBuffer();
    	   // httpUrl must not already carry a query string, since "?" is appended unconditionally.
    	   String sendURL = httpUrl+"?serviceId="+ RestConstant.SERVICE_ID +"&channelTypeId=001&names=costMsg,realMsg,useScore,flow";
		HttpURLConnection connection = null;
		try {
            connection = getURLConnection(sendURL);
            // The timeout has to be set before getInputStream, which is the call that actually
            // connects. Only a connect timeout is set here, so no read timeout is applied.
            connection.setConnectTimeout(3000);  
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));  
            String line = null;  
            while ((line = reader.readLine()) != null) {  
                sbf.append(line);
                sbf.append("\n");  
            }  
            value = sbf.toString();  
            reader.close();  
            connection.disconnect(); 
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return value;

	}
	/**
	 * 客户端向服务器端发送数据,并获取服务器端返回的值
	 */
	public static String HttpRequestPost(String httpUrl,
			List<NameValuePair> params) throws Exception {
		// Sends params as a UTF-8 form body and returns the response text. Failures to connect or
		// read are rethrown to the caller, not turned into a return value.
		String returnResponse = null;
		HttpClient httpclient = null;
		try {
			HttpPost httpPost = new HttpPost(httpUrl);
			// The four fixed fields are appended to the caller's own list. Passing the same list
			// twice therefore sends each field twice. cityCode and cityName are read from
			// HandheldContext at the moment of the call.
			params.add(new BasicNameValuePair("channelTypeId", "001"));
			params.add(new BasicNameValuePair("cityCode",HandheldContext.cityCode));
			params.add(new BasicNameValuePair("cityName",HandheldContext.cityName));
			params.add(new BasicNameValuePair(RestConstant.DISTRIBUTOR_ID, RestConstant.SERVICE_ID));
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpclient = new DefaultHttpClient(httpParams);
			// The form body is encoded as UTF-8. This is the only variant that also decodes the
			// response as UTF-8.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpResponse httpResponse = httpclient.execute(httpPost);
			// A non-200 status does not throw. Callers must check for the "Error Response: "
			// prefix, for example "Error Response: HTTP/1.1 500 Internal Server Error".
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String getResponse = EntityUtils.toString(
						httpResponse.getEntity(), "UTF-8");
				returnResponse = getResponse;
			} else {
				String errorValues = httpResponse.getStatusLine().toString();
				returnResponse = "Error Response: " + errorValues;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing after printing means the finally block still shuts the client down before
			// the exception reaches the caller.
			throw e;
		} finally {
			if (httpclient != null) {
				// A new client is built on every call, so shutting its connection manager down
				// here releases its connections.
				httpclient.getConnectionManager().shutdown();
			}
		}
		return returnResponse;
	}


	/**
	 * 客户端向服务器端发送数据,并获取服务器端返回的值
	 */
	public static String HttpRequestPost01(String httpUrl,
			List<NameValuePair> params) throws Exception {
		// Same as HttpRequestPost, but only cityName is added, not cityCode. The list passed in is
		// likewise changed in place.
		String returnResponse = null;
		HttpClient httpclient = null;
		try {
			HttpPost httpPost = new HttpPost(httpUrl);
			params.add(new BasicNameValuePair("channelTypeId", "001"));
			params.add(new BasicNameValuePair("cityName",HandheldContext.cityName));
			params.add(new BasicNameValuePair(RestConstant.DISTRIBUTOR_ID, RestConstant.SERVICE_ID));
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpclient = new DefaultHttpClient(httpParams);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpResponse httpResponse = httpclient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// Without an explicit charset, EntityUtils uses the charset named in the response,
				// or the library default when the response names none.
				String getResponse = EntityUtils.toString(
						httpResponse.getEntity());
				returnResponse = getResponse;
			} else {
				String errorValues = httpResponse.getStatusLine().toString();
				returnResponse = "Error Response: " + errorValues;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return returnResponse;
	}
	
	/**
	 * 客户端向服务器端发送数据,并获取服务器端返回的值
	 */
	public static String HttpRequestPostForWidget(String httpUrl,
			List<NameValuePair> params) throws Exception {
		// Widget variant: it adds only channelTypeId and the distributor field, with no city data.
		// It therefore does not depend on HandheldContext.
		String returnResponse = null;
		HttpClient httpclient = null;
		try {
			HttpPost httpPost = new HttpPost(httpUrl);
			params.add(new BasicNameValuePair("channelTypeId", "001"));
			params.add(new BasicNameValuePair(RestConstant.DISTRIBUTOR_ID, RestConstant.SERVICE_ID));
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			httpclient = new DefaultHttpClient(httpParams);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpResponse httpResponse = httpclient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String getResponse = EntityUtils.toString(
						httpResponse.getEntity());
				returnResponse = getResponse;
			} else {
				String errorValues = httpResponse.getStatusLine().toString();
				returnResponse = "Error Response: " + errorValues;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return returnResponse;
	}
	
	/**
	 * A key that was never stored reads as true.
	 */
	public static boolean getBooleanUserData(String k, SharedPreferences mSharedPreferences) {
		return mSharedPreferences.getBoolean(k, true);
	}
	
	public static String getStringUserData(String k, SharedPreferences mSharedPreferences) {
		return mSharedPreferences.getString(k, ""); // 默认为空不变
	}
	
	
	
	// 连续的6个相同的数字，e.g 000000 111111 999999
	public static boolean validatePassword(String passwd)  
	{   
	    // find() matches anywhere in the string, so "a000000b" returns true just as "000000" does.
	    // Six repeated digits yield true.
	    String regEx="0{6}|1{6}|2{6}|3{6}|4{6}|5{6}|6{6}|7{6}|8{6}|9{6}";   
	  
	    Pattern p = Pattern.compile(regEx);  
	    Matcher m = p.matcher(passwd);  
	    boolean bool = m.find(); 
	    return bool;   
	} 
	
	/**
	 * 弱密码判断
	 * @param paw
	 * @return true 弱密码
	 * 		   false 强密码
	 */
	public static boolean isWeakPassword(String paw) {
		boolean isWeak = true;		
		int sum = 0;
		int len = paw.length();
		char[] ch = paw.toCharArray();
        // Only steps of +1 or -1 that match the first step are counted, so |sum| reaches len-1
        // only for a run such as "123456" or "654321".
        int step = len > 1 ? ch[0]-ch[1] : 0;
        for(int i=0;i<len-1;i++){
            if(Math.abs(step)==1 && (ch[i]-ch[i+1])==step){
                sum += step;
            }
        }
        // Edge cases traced through the code: a one-character password gives sum 0 == len-1 0, so
        // it is weak. An empty password gives len-1 = -1 and no repeat run, so it is not weak.
        // "13579" has step -2, so sum stays 0 and it is not weak unless six equal digits appear.
        if(!(Math.abs(sum)==len-1)&&
           !(validatePassword(paw))){
        	isWeak = false;
        }
        return isWeak;
	}
	
	/**
	 * A key that was never stored reads as 0.
	 */
	public static int getIntUserData(String k, SharedPreferences mSharedPreferences) {
		return mSharedPreferences.getInt(k, 0);
	}

	public static void putBooleanUserData(String k, boolean b, SharedPreferences mSharedPreferences) {
		// The put helpers use commit(), which writes synchronously on the calling thread. The
		// success flag it returns is ignored.
		mSharedPreferences.edit().putBoolean(k, b).commit();
	}
	
	public static void putStringUserData(String k, String b, SharedPreferences mSharedPreferences) {
		mSharedPreferences.edit().putString(k, b).commit();
	}

	public static void putIntStringUserData(String k, int b, SharedPreferences mSharedPreferences) {
		mSharedPreferences.edit().putInt(k, b).commit();
	}

	/**
	 * 解析json字符串，获取对应字段value值
	 * 
	 * @param msg
	 * @param key
	 * @return
	 */
	public static String getJsonValue(String msg, String key) {

		// Returns "" when msg is not a JSON object or when key is absent, since getString throws
		// JSONException for a missing key. A non-string value comes back in string form.
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject(msg);
			result = jsonObject.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("getJsonValueError：U4", "解析json获得对应数据异常");
		}

		return result;
	}

	/**
	 * 根据网络地址获取图片
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap GetNetBitmap(String url) {
		// Downloads the whole image into memory before decoding it. Returns null on any
		// IOException.
		Bitmap returnBM = null;
		BufferedInputStream in = null;

		try {
			in = new BufferedInputStream(
					new URL(url).openStream(), IO_BUFFER_SIZE);

			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			final BufferedOutputStream out = new BufferedOutputStream(
					dataStream, IO_BUFFER_SIZE);
			copy(in, out);
			out.flush();
			byte[] data = dataStream.toByteArray();
			// decodeByteArray returns null when the bytes are not a decodable image, so a null
			// result does not always mean a network failure.
			returnBM = BitmapFactory.decodeByteArray(data, 0, data.length);
			data = null;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return returnBM;
	}

	public static Bitmap GetNetBitmap01(String url, Context context) {
		// Same download-and-decode path as GetNetBitmap, with the same null results.
		Bitmap returnBM = null;
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(
					new URL(url).openStream(), IO_BUFFER_SIZE);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			final BufferedOutputStream out = new BufferedOutputStream(
					dataStream, IO_BUFFER_SIZE);
			copy(in, out);
			out.flush();
			byte[] data = dataStream.toByteArray();
			
			returnBM = BitmapFactory.decodeByteArray(data, 0, data.length);
			data = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return returnBM;
	}

	

	public static void copy(InputStream in, OutputStream out) throws IOException {
		// Reads until end of stream in chunks of IO_BUFFER_SIZE. It neither flushes nor closes
		// either stream, so the caller owns both.
		byte[] b = new byte[IO_BUFFER_SIZE];
		int read;
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}

	public static String getDate(int i) {
		// Formats the month that lies i months before now. A negative i moves forward, so
		// getDate(-1) gives next month. getDatesmall and getDates differ only in pattern, and
		// getDates' "yyyyMM" is the form that getPreSixMonthData parses.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, -i); // 月份减去i
		Date datex = calendar.getTime();
		return sdf.format(datex);
	}
	
	public static String getDatesmall(int i) {
		SimpleDateFormat sdf = new SimpleDateFormat("yy.MM");
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, -i); // 月份减去i
		Date datex = calendar.getTime();
		return sdf.format(datex);
	}
	
	public static String getDates(int i) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		Date date = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, -i); // 月份减去i
		Date datex = calendar.getTime();
		return sdf.format(datex);
	}
	
	public static HttpURLConnection getURLConnection(String httpUrl) throws Exception {
		HttpURLConnection con = null;
		// If the platform reports a default HTTP proxy host, the connection is routed through it
		// using the default port. Otherwise it connects directly.
		String host = Proxy.getDefaultHost();
		if (host != null) {
			java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
				new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort()));
			con = (HttpURLConnection) new URL(httpUrl).openConnection(proxy);
		} else {
			con = (HttpURLConnection) new URL(httpUrl).openConnection();
		}	
	    // The connection comes back unconnected, which lets callers set timeouts before reading.
	    return con;	      
	}

	public static String getAppVersionName(Context context) {
		// Returns "" when the package lookup fails or the manifest version name is null or empty.
		String versionName = "";
		try {
			// ---get the package info---  
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}
	
	/**
	 * replaceAll treats its first argument as a regex. None of these patterns contain
	 * metacharacters, so each one matches literally.
	 */
	public static String test(String str) {
		// The order matters. "&lt;b&gt;" becomes "&<b&>" and then "<b>" once the bare '&' is
		// removed. "&amp;" is dropped entirely rather than turned into '&'.
		return str.replaceAll("lt;", "<").replaceAll("gt;", ">").replaceAll("&amp;", "").replaceAll("amp;", "").replaceAll("&", "");
	}
	
	/**
	 * 获取json数据转化为list,其中放入HashMap,HashMap的键值为Key值
	 * @param s json字符串
	 * @param listKey 获取的Key值,如："activity_name","activity_content"...
	 * @return List<HashMap<String,HashMap<String,String>>>
	 * @throws JSONException
	 */
	public static List<HashMap<String, HashMap<String, String>>> analysisJson(
			String s, List listKey) throws JSONException {
		// Each array element becomes a map from each requested key to a one-entry map of that key
		// and its string value. For keys ["a"] and element {"a":"x"} the result is
		// {"a":{"a":"x"}}. A missing key raises JSONException, which propagates to the caller.
		List<HashMap<String, HashMap<String, String>>> listHashMap = new ArrayList<HashMap<String, HashMap<String, String>>>();
		JSONArray json = new JSONArray(s);
		for (int i = 0; i < json.length(); i++) {
			HashMap<String, HashMap<String, String>> hashMap = new HashMap<String, HashMap<String, String>>();
			// An element that is not a JSON object makes this cast throw ClassCastException.
			JSONObject item = (JSONObject) json.opt(i);
			for (int j = 0; j < listKey.size(); j++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(listKey.get(j).toString(), item.getString(listKey.get(j)
						.toString()));
				// 以名称命名
				hashMap.put(listKey.get(j).toString(), map);	
			}
			listHashMap.add(hashMap);
		}
		return listHashMap;
	}
	
	public static boolean isConnect(Context context) {  
	    try{  
	        // Returns true only when an active network exists and reports both isConnected and the
	        // CONNECTED state. Any exception is logged and treated as offline.
	        ConnectivityManager connectivity = (ConnectivityManager) context  
	                .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        if (connectivity != null) {  
	            NetworkInfo info = connectivity.getActiveNetworkInfo();  
	            if (info != null  
	                    && info.isConnected()  
	                    && info.getState() == NetworkInfo.State.CONNECTED) {  
	                // 当前网络是连接的  
	                return true;  
	            }  
	        }  
	    } catch (Exception e) {  
	        Log.v("error", e.toString());  
	    }  
	    return false;  
	} 
		
	public static void sendMessage(String strContent,String mobileNum,Context context) {
	    SmsManager smsManager = SmsManager.getDefault();
	    // The sent-status broadcast uses an empty Intent with request code 0. No delivery intent
	    // is passed.
	    PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
	    smsManager.sendTextMessage(mobileNum, null, strContent, sentIntent, null);
	}
	
	public static boolean isChuzhang() {
		// Defaults apply only if HandheldContext.time is empty. In that case the device clock
		// supplies the day and hour.
		String hour = "0";
		String day = "01";
		if(!HandheldContext.time.equals("")){
	    	// Expects text shaped like "yyyy-MM-dd HH:mm". The hour is the two characters before
	    	// the first ':'. The day starts 4 characters after the first '-': with the first '-'
	    	// at index 4, characters 8 to 9 give "dd". Other shapes can throw
	    	// StringIndexOutOfBoundsException, which is not caught here.
	    	hour = HandheldContext.time.substring(HandheldContext.time.indexOf(":") - 2, HandheldContext.time.indexOf(":"));
	    	day = HandheldContext.time.substring(HandheldContext.time.indexOf("-") + 4, HandheldContext.time.indexOf("-") + 6);
		} else {
			Date nowTime = new Date(); 
		    SimpleDateFormat df = new SimpleDateFormat("dd");//设置日期格式
		    SimpleDateFormat hf = new SimpleDateFormat("HH");//设置日期格式
		    hour = hf.format(nowTime);//当前时间
		    day =  df.format(nowTime);// new Date()为获取当前系统时间
		}
	    // True on days 01 and 02 at any hour, and on day 03 only before 08:00. For example, day
	    // "03" with hour "07" gives true, while hour "08" gives false.
	    return "01".equals(day) || "02".equals(day)
	    		|| ("03".equals(day) && Integer.parseInt(hour) < 8);
	}
	
	public static boolean validateID(String paraValue) {
		boolean ret = false;
		// A null argument throws NullPointerException here, because length() is called outside the
		// try.
		if (paraValue.length() == 18 || paraValue.length() == 15) {
			try {
				// A 15-character id must be all digits. An 18-character id needs 17 digits
				// followed by a digit or X.
				if (paraValue.length() == 15) {
					for (int i = 0; i < 15; i++) {
						char ch = paraValue.charAt(i);
						if (!Character.isDigit(ch)) {
							return false;
						}
					}

				} else {
					int i = 0;
					for (i = 0; i < 17; i++) {
						char ch = paraValue.charAt(i);
						if (!Character.isDigit(ch)) {
							return false;
						}
					}
					// Lowercasing lets either X or x be accepted as the 18th character.
					char ch = paraValue.toLowerCase().charAt(17);

					if (!(ch == 'x')
							&& !(Character.isDigit(ch))) {
						return false;
					}
				}
				ret = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * 手机号码号段校验
	 * @return true  --有效
	 */
	public static boolean validateMobile(String paraValue) {
		
		boolean result = false;
		// Only the first three characters are compared, so both length and the remaining digits go
		// unchecked. A leading space is not trimmed off the prefix: " 189..." yields " 18" and
		// fails.
		if (!paraValue.trim().equals("")){
			try {
				// Input shorter than three characters throws here, and the catch leaves result
				// false.
				String prex = paraValue.substring(0, 3);
				if (prex.equals("189") 
						|| prex.equals("153") 
						|| prex.equals("180")
						|| prex.equals("133")
						|| prex.equals("181")) {
					result=true;
				} else {
					result=false;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}
	
	public static boolean checkCard(String cid) {
        
		// The array is indexed directly by the two-digit leading code. Unassigned slots stay null,
		// and a code above 91 throws, which makes the method return false.
		String[] aCity = new String[92];  
        aCity[11] = "北京";  
        aCity[12] = "天津";  
        aCity[13] = "河北";  
        aCity[14] = "山西";  
        aCity[15] = "内 蒙古";  
        aCity[21] = "辽宁";  
        aCity[22] = "吉林";  
        aCity[23] = "黑龙江"; 
        aCity[31] = "上海";  
        aCity[32] = "江苏";  
        aCity[33] = "浙江";  
        aCity[34] = "安微";  
        aCity[35] = "福建";  
        aCity[36] = "江西";  
        aCity[37] = "山东";  
        aCity[41] = "河南";  
        aCity[42] = "湖北";  
        aCity[43] = "湖南";  
        aCity[44] = "广东";  
        aCity[45] = "广西";  
        aCity[46] = "海南";  
        aCity[50] = "重庆";  
        aCity[51] = "四川";  
        aCity[52] = "贵州";  
        aCity[53] = "云南";  
        aCity[54] = "西藏";  
        aCity[61] = "陕西";  
        aCity[62] = "甘肃";  
        aCity[63] = "青海";  
        aCity[64] = "宁夏";  
        aCity[65] = "新疆";  
        aCity[71] = "台湾";  
        aCity[81] = "香港";  
        aCity[82] = "澳门";  
        aCity[91] = "国外";  
        boolean result = false;
        
        try{
        	
        	// This region lookup only prints a message. The final result depends solely on the
        	// check-character comparison further down.
        	String codeCity = cid.substring(0, 2);
        	if (aCity[Integer.parseInt(codeCity)] == null)  
            {  
        	    System.err.println("省级地区号码不存在");
                result = false;
            }else{
            	
            	System.err.println("此身份证注册地区为：" + aCity[Integer.parseInt(codeCity)]);
        	} 	
            
            int weight[] = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
            // Each of the first length-1 characters is multiplied by the weight at the same
            // position. A non-digit raises NumberFormatException. An id longer than 18 runs past
            // the 17 weights and throws, which also yields false.
            int sum = 1;


            for (int i = 0; i < cid.length()-1; i++) {
                
                sum += Integer.parseInt(cid.substring(i, i + 1)) * weight[i];
            }


            String str = "210X9876543";
            // sum % 11 selects one character of str. For example, a remainder of 3 picks "X" and a
            // remainder of 0 picks "2".
            String jiaoyan = str.substring(sum % 11, sum % 11 + 1);

            // The comparison is case-sensitive, so a lowercase "x" never matches. An id of exactly
            // 17 characters compares "" here and fails.
            if(cid.substring(17).equals(jiaoyan)){
                result=true;
            }
        }catch (Exception e) {
        	result=false;
        }
                
        return result;
    }
	
	/**
	 * 判断是否是数字 
	 * @param data
	 * @return
	 */
	public static String inputData(String data) {
		// The pattern must match the whole string. An empty string therefore counts as numeric and
		// returns "". Any other character produces the prompt message.
		String dataformat = "^[0-9]*$";
		String mesg = "";
		if (!data.matches(dataformat)) {
			mesg = "请输入数字！";
		}
		return mesg;
	}

	public static boolean getBooleanMenuState(String k, SharedPreferences mSharedPreferences) {
		// Unlike getBooleanUserData, a key that was never stored reads as false here.
		return mSharedPreferences.getBoolean(k, false);
	}

	public static int getVersionNumber(Context context) throws Exception{
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		return currentapiVersion;
	}
	/**
	 * @param lasttime 
	 * @param firsttime
	 * @return Minute
	 */
	public static int getTime(String lasttime, String firsttime){
        
		// Both arguments are millisecond counts written as decimal strings. Non-numeric text
		// throws NumberFormatException.
		long last = Long.parseLong(lasttime);
		long first = Long.parseLong(firsttime);
		//得到的毫秒数
		long d = last - first;
		// Division truncates toward zero. A difference of 150000 ms gives 150 s, which gives 2
		// minutes; a difference of -90000 ms gives -1.
		int ss = (int)(d / 1000 );
    	int mm = ss / 60;
		return mm;   
	}
    
    public static List<Map<String,Object>> getPreSixMonthData(String date){
		
		List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
		// A null, empty or too-short date is replaced by the current month in "yyyyMM" form. Only
		// the first six characters are read.
		if(null == date || "".equals(date) || date.length() < 6){
			date = Utility.getDates(0);
		}
		try{
    		int year = Integer.valueOf(date.substring(0, 4));
    		int month = Integer.valueOf(date.substring(4, 6));
    		
    		for(int i=0;i<6;i++){
    			Map<String,Object> map = new HashMap<String,Object>();
    			// The month is decremented before the first entry is built, so the six entries
    			// start one month before the input. For input month 03 they are 02, 01, 12, 11, 10
    			// and 09, and the last four carry year-1.
    			--month;
    			if(0==month){
    				month = 12;
    				--year;
    			}
    			 
    	  		String tempStr = year + "年" + (month<10?"0"+month:month) + "月";
        		String idStr = year + "" + (month<10?"0"+month:month);
        		map.put("id", idStr);
        		map.put("date", tempStr);
    			datas.add(map);
        	}
    		return datas;
    		
    	}catch(Exception e){
    		// Non-numeric year or month digits fail before the loop begins, so the list returned
    		// here is empty.
    		Log.e("System.out","log error:"+e.getMessage());
    	}  	
    	return datas;
		
	}

    public static List<Map<String,Object>> getPreFiveMonthData(String date){
		
		List<Map<String,Object>> datas = new ArrayList<Map<String,Object>>();
		if(null == date || "".equals(date) || date.length() < 6){
			date = Utility.getDates(0);
		}
		try{
    		int year = Integer.valueOf(date.substring(0, 4));
    		int month = Integer.valueOf(date.substring(4, 6));
    		
    		for(int i=0;i<6;i++){
    			Map<String,Object> map = new HashMap<String,Object>();
    			// The wrap check runs before the entry is built and the decrement comes after it.
    			// The first of the six entries is therefore the input month itself. For month 02
    			// the entries are 02, 01, 12, 11, 10 and 09.
    			if(0==month){
    				month = 12;
    				--year;
    			}
    			
    	  		String tempStr = year + "年" + (month<10?"0"+month:month) + "月";
        		String idStr = year + "" + (month<10?"0"+month:month);
        		map.put("id", idStr);
        		map.put("date", tempStr);
    			datas.add(map);
    			--month;
        	}
    		return datas;
    		
    	}catch(Exception e){
    		Log.e("System.out","log error:"+e.getMessage());
    	}  	
    	return datas;
		
	}
	
	
	 /**  
     *   
     * 设置AlertDialog是否可以关闭  
     *   
     * @param dialog  
     * @param isClose  
     */  
    public static void setAlertDialogIsShowing(DialogInterface dialog,   
            Boolean isClose) {   
  
        Field field;   
        try {   
            // Only the field declared by the dialog's direct superclass is reached. If that class
            // has no mShowing field, or isClose is null, the exception is swallowed and the dialog
            // is left unchanged.
            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");   
            field.setAccessible(true);   
            // 设置mShowing值
            field.set(dialog, isClose);   
        } catch (Exception e) {   
        }   
    }   
	public static Bitmap readBitMap(Context context, int resId){ 
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
		// RGB_565 stores 2 bytes per pixel with no alpha channel. Transparent areas in the
		// resource are lost.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
 		opt.inPurgeable = true; 
 		opt.inInputShareable = true; 
 //	获取资源图片 
  	InputStream is = context.getResources().openRawResource(resId); 
 		try {
 			return BitmapFactory.decodeStream(is,null,opt);
 		} finally {
 			try {
 				is.close();
 			} catch (IOException e) {
 			}
 		}
 	}
	
	 /**
   	 *  客户端向服务器端发送数据
   	 */
       public static String HttpRequestPost(String httpUrl) throws Exception{
   		String returnResponse = null;
   		HttpClient httpclient = null;
   		try { 			
   			// Sends an empty POST with 60-second timeouts. Status handling and client shutdown
   			// match the other POST helpers.
   			HttpPost httpPost = new HttpPost(httpUrl);
   		    HttpParams httpParams = new BasicHttpParams();
   		    HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
   		    HttpConnectionParams.setSoTimeout(httpParams, 60000);
   			httpclient = new DefaultHttpClient(httpParams);
   			
   			HttpResponse httpResponse = httpclient.execute(httpPost);
   			if(httpResponse.getStatusLine().getStatusCode()==200){
   				String getResponse = EntityUtils.toString(httpResponse.getEntity());
   				returnResponse = getResponse;
   			}else{
   				String errorValues = httpResponse.getStatusLine().toString();
   				returnResponse = "Error Response: "+errorValues;
   			}  			
   		} catch (Exception e) {
   			e.printStackTrace();
   			throw e;
   		} finally {
   			if (httpclient != null) {
   				httpclient.getConnectionManager().shutdown();
   			}
   		}  		
   		return returnResponse;
   	}
       /**
      	 *  客户端向服务器端发送数据
      	 */
          public static String HttpRequestPost1(String httpUrl) throws Exception{
      		String returnResponse = null;
      		HttpClient httpclient = null;
      		try { 
      			List<NameValuePair> params = new ArrayList<NameValuePair>();
      			// The only field sent is accNbr, taken from HandheldContext.token at call time.
      			params.add(new BasicNameValuePair("accNbr",HandheldContext.token));
      			HttpPost httpPost = new HttpPost(httpUrl);
      			
      		    HttpParams httpParams = new BasicHttpParams();
      		    HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
      		    HttpConnectionParams.setSoTimeout(httpParams, 60000);
      			httpclient = new DefaultHttpClient(httpParams);
      			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
      			
      			HttpResponse httpResponse = httpclient.execute(httpPost);
      			if(httpResponse.getStatusLine().getStatusCode()==200){
      				String getResponse = EntityUtils.toString(httpResponse.getEntity());
      				returnResponse = getResponse;
      			}else{
      				String errorValues = httpResponse.getStatusLine().toString();
      				returnResponse = "Error Response: "+errorValues;
      			}  			
      		} catch (Exception e) {
      			e.printStackTrace();
      			throw e;
      		} finally {
      			if (httpclient != null) {
      				httpclient.getConnectionManager().shutdown();
      			}
      		}  		
      		return returnResponse;
      	}
          
          /**
      	 * 客户端向服务器端发送数据,并获取服务器端返回的值
      	 */
      	public static String HttpRequestPostExchage(String httpUrl,
      			List<NameValuePair> params) throws Exception {
      		String returnResponse = null;
      		HttpClient httpclient = null;
      		try {
      			// Unlike the other list-based POSTs, this one sends params exactly as given, with
      			// nothing appended.
      			HttpPost httpPost = new HttpPost(httpUrl);
      			HttpParams httpParams = new BasicHttpParams();
      			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
      			HttpConnectionParams.setSoTimeout(httpParams, 30000);
      			httpclient = new DefaultHttpClient(httpParams);
      			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

      			HttpResponse httpResponse = httpclient.execute(httpPost);
      			if (httpResponse.getStatusLine().getStatusCode() == 200) {
      				String getResponse = EntityUtils.toString(
      						httpResponse.getEntity());
      				returnResponse = getResponse;
      			} else {
      				String errorValues = httpResponse.getStatusLine().toString();
      				returnResponse = "Error Response: " + errorValues;
      			}
      		} catch (Exception e) {
      			e.printStackTrace();
      			throw e;
      		} finally {
      			if (httpclient != null) {
      				httpclient.getConnectionManager().shutdown();
      			}
      		}
      		return returnResponse;
      	}
      /**
       * 根据城市码获取城市名
       * @param cityCode
       * @return
       */
      public static String getCityNameByCode(String cityCode){
    	  // Any code not listed, including null, returns "未知".
    	  String city = "未知";
    	  if("0128".equals(cityCode)){
    		  city = "成都";
    	  }else if("0812".equals(cityCode)){
    		  city = "攀枝花";
    	  }else if("0813".equals(cityCode)){
    		  city = "自贡";
    	  }else if("0816".equals(cityCode)){
    		  city = "绵阳";
    	  }else if("0817".equals(cityCode)){
    		  city = "南充";
    	  }else if("0818".equals(cityCode)){
    		  city = "达州";
    	  }else if("0825".equals(cityCode)){
    		  city = "遂宁";
    	  }else if("0826".equals(cityCode)){
    		  city = "广安";
    	  }else if("0827".equals(cityCode)){
    		  city = "巴中";
    	  }else if("0830".equals(cityCode)){
    		  city = "泸州";
    	  }else if("0831".equals(cityCode)){
    		  city = "宜宾";
    	  }else if("0832".equals(cityCode)){
    		  city = "资阳";
    	  }else if("0833".equals(cityCode)){
    		  city = "乐山";
    	  }else if("0834".equals(cityCode)){
    		  city = "凉山";
    	  }else if("0835".equals(cityCode)){
    		  city = "雅安";
    	  }else if("0836".equals(cityCode)){
    		  city = "甘孜";
    	  }else if("0837".equals(cityCode)){
    		  city = "阿坝";
    	  }else if("0838".equals(cityCode)){
    		  city = "德阳";
    	  }else if("0839".equals(cityCode)){
    		  city = "广元";
    	  }else if("0132".equals(cityCode)){
    		  city = "内江";
    	  }else if("0133".equals(cityCode)){
    		  city = "眉山";
    	  }
    	  return city;
      }
      
      public static void download(String url, String toPath, String toName) throws Exception {
  		HttpURLConnection httpURLConnection = getURLConnection(url);     	
  		httpURLConnection.setReadTimeout(60000);
  		httpURLConnection.setConnectTimeout(20000);    	
  		File toFile;
  		// A separator is inserted only when toPath lacks a trailing "/". For example, "dir" plus
  		// "a.apk" becomes "dir/a.apk".
  		if (toPath.endsWith("/")) {    		
  			toFile = new File(toPath + toName);		
  		} else {			
  			toFile = new File(toPath + "/" + toName);		
  		}
  		// createNewFile throws IOException if the parent directory does not exist, so toPath must
  		// already exist.
  		if (!toFile.exists()) {				
  			toFile.createNewFile();		
  		}
  		// Opening the stream truncates any existing file before the network read starts. A failed
  		// download leaves an empty or partial file behind.
  		FileOutputStream fileOutputStream = new FileOutputStream(toFile);
  		InputStream inputStream = null;
  		try {
  			inputStream = httpURLConnection.getInputStream();
  			Utility.copy(inputStream, fileOutputStream);
  		} finally {
  			if (inputStream != null) {
  				try {
  					inputStream.close();
  				} catch (IOException e) {
  				}
  			}
  			fileOutputStream.close();
  			httpURLConnection.disconnect();
  		}
  	}
      
      /**
       * 解析请求服务的字符数组
       */
      public static String[][] analyseInfo(String message,String[] inParamName) {
   		// Returns null when message is null, when inParamName is null, or when it holds fewer than
   		// two names. A single-name lookup therefore also returns null.
   		if(null==message||inParamName==null||inParamName.length<2) return null;
   		String[][] result = null;
   		try {
   			// There is one row per array element and one column per requested name, in the order
   			// given.
   			result = new String[new JSONArray(message).length()][inParamName.length];
   			JSONArray jsArray = new JSONArray(message);
   			JSONObject jsObj = null;
   			for (int i = 0; i < result.length; i++) {
   				jsObj = jsArray.getJSONObject(i);
   				for (int j = 0; j < inParamName.length; j++) {
   					try {
   						result[i][j] = jsObj.getString(inParamName[j]);
   					} catch (JSONException e) {
   						// A missing key fills only that cell with "". A malformed array, or an
   						// element that is not an object, makes the whole method return null.
   						result[i][j] = "";
   						e.printStackTrace();
   					}
   				}
   			}
   		} catch (JSONException e) {
   			e.printStackTrace();
   			return null;
   		}
   		return result;
       }
}
