package com.zalvafen.sc.housekeeper.utility;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers over org.json. The getters map empty or JSON-null values to a fixed default, but
 * a missing key still throws.
 */
public class AnalysisJson {
	
	/**
	 * 简单解析json 只有一个{} 调用userbean
	 * @param json
	 * @return
	 */
	protected static JSONObject analysisPlainJson(String json) {
		JSONObject jsonObject = null;
		try {
			// Expects {"userbean":{...}}. A missing or non-object "userbean" returns null. A null
			// json throws NullPointerException, which is not caught here.
			jsonObject = new JSONObject(json.toString()).getJSONObject("userbean");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/** 
	 * 解析json 两个{}以上
	 * @param json
	 * @return
	 */
	public static JSONArray analysisArrayJson(String tag1, String tag2, String json) {
		JSONArray jsonArray = null;
		try {
			// Expects {tag1:{tag2:[...]}}. Any other shape returns null after printing the stack
			// trace.
			JSONObject jsonObject = new JSONObject(json).getJSONObject(tag1);
			jsonArray = jsonObject.getJSONArray(tag2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
	
	/**
	 * 捕获Int 类型
	 * @param key
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	protected static int getInt(String key, JSONObject jsonObject) throws JSONException {
		String temp;
		int rtnNum = -1;
		temp = jsonObject.getString(key);
		// A JSON null reads back as the text "null". It and "" both give -1, so a stored -1 looks
		// the same. Non-numeric text throws NumberFormatException.
		if(null == temp || "".equals(temp) || "null".equals(temp)) {
			return rtnNum;
		} else {
			rtnNum = Integer.parseInt(temp);
		}
		return rtnNum;
	}
	
	/**
	 * 捕获String类型
	 * @param key
	 * @param jsonObject
	 * @param isURLDecoder 是否需要URL解码
	 * @return
	 */
	protected static String getString(String key, JSONObject jsonObject, boolean isURLDecoder) {
		String temp = null;
		try {
			// A missing key leaves temp null. Decoding also turns '+' into a space.
			temp = jsonObject.getString(key);
			if(isURLDecoder) {
				try {
					temp = URLDecoder.decode(temp, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// 解码失败时返回未解码的值
				}
			}
		} catch (JSONException e1) {
			// 取值失败时返回null
		}
		return temp;
	}
	
	/**
	 * 捕获String类型
	 * @param key
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	public static String getString(String key, JSONObject jsonObject) throws JSONException { 
		String jsonString;
		String returnJsonString = "";
		jsonString = jsonObject.getString(key);
		// Unlike getInt, empty or JSON-null values give "" rather than a sentinel. A missing key
		// still throws.
		if(null == jsonString || "".equals(jsonString) || "null".equals(jsonString)) {
			return returnJsonString;
		} else {
			return String.valueOf(jsonString);
		}
	}
	
	/**
	 * 捕获long 类型
	 * @param key
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	protected static long getLong(String key, JSONObject jsonObject) throws JSONException {
		String temp;
		long rtnNum = -1;
		temp = jsonObject.getString(key);
		if(null == temp || "".equals(temp) || "null".equals(temp)) {
			return rtnNum;
		} else {
			rtnNum = Long.parseLong(temp);
		}
		return rtnNum;
	}
	
	/**
	 * 捕获boolean 类型
	 * @param key
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	protected static boolean getBoolean(String key, JSONObject jsonObject) throws JSONException {
		
		String temp;
		boolean rtnboolean = false;
		temp = jsonObject.getString(key);
		if(null == temp || "".equals(temp) || "null".equals(temp)) {
			return rtnboolean;
		} else {
			// Any text other than "true" (any case) gives false.
			rtnboolean = Boolean.valueOf(temp);
		}
		return rtnboolean;
	}
	
	/**
	 * 简单解析Json 获取所需数据
	 * 例如:msg:{"name":"value"}  得到 value
	 * @param key
	 * @param msg
	 * @return
	 */
	public static String getJsonValue(String key, String msg) {
		
		String value = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(msg);
			// On any parse or lookup failure the result is "" and an error is logged.
			value = jsonObject.getString(key);
			
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("getJsonValueError\uff1aU4", "解析json获得对应数据异常");
		}
		return value;
	}

	
}
