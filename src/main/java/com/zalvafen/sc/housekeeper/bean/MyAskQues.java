/*
 * Turns a JSON reply for a question list into a MyAskQues holding the reply's code, message, page
 * and data counts, plus a list of MyAskQuesList items. Both factories read top-level keys through
 * the inherited getString and parse the returnParams value as a JSON array. They then copy
 * selected keys from each element into a new MyAskQuesList. constructFroms fills the paging data
 * and five item fields, while constructFroms2 reads only the code, the message and each item's
 * problemId and title.
 */
package com.zalvafen.sc.housekeeper.bean;

import com.zalvafen.sc.housekeeper.utility.AnalysisJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的提问列表
 */
public class MyAskQues extends AnalysisJson implements Serializable {
	private String returnCode;
	private Integer pageCount;
	private Integer dataCount;
	private String returnMsg;
	private List<MyAskQuesList> returnParams;
	public String getReturnCode() {
		return returnCode;
	}
	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
	public Integer getPageCount() {
		return pageCount;
	}
	public void setPageCount(Integer pageCount) {
		this.pageCount = pageCount;
	}
	public String getReturnMsg() {
		return returnMsg;
	}
	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
	public Integer getDataCount() {
		return dataCount;
	}
	public void setDataCount(Integer dataCount) {
		this.dataCount = dataCount;
	}
	public List<MyAskQuesList> getReturnParams() {
		return returnParams;
	}
	public void setReturnParams(List<MyAskQuesList> returnParams) {
		this.returnParams = returnParams;
	}
	
	public static MyAskQues constructFroms(String jsonValue) {
		MyAskQues maq = new MyAskQues();
		List<MyAskQuesList> listMyAskQuesList = new ArrayList<MyAskQuesList>();
		try {
			// The list is attached before any parsing. If a JSONException cuts the loop short, the
			// returned object still carries the items added so far rather than a null list.
			maq.setReturnParams(listMyAskQuesList);
			String ss = getString("returnParams", new JSONObject(jsonValue));
			JSONArray jsonArray = new JSONArray(ss);
			int length = jsonArray.length();
			// Only JSONException is caught, so a dataCount or pageCount that is not an integer
			// string makes Integer.parseInt throw NumberFormatException out of this method.
			maq.setDataCount(Integer.parseInt(getString("dataCount", new JSONObject(jsonValue))));
			maq.setReturnCode(getString("returnCode", new JSONObject(jsonValue)));
			maq.setPageCount(Integer.parseInt(getString("pageCount", new JSONObject(jsonValue))));
			maq.setReturnMsg(getString("returnMsg",	new JSONObject(jsonValue)));
			MyAskQuesList maql;
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				maql = new MyAskQuesList();
				maql.setContentId(Integer.parseInt(getString("content_id", jsonObject2)));
				maql.setCreate_time(getString("create_time", jsonObject2));
				maql.setQuestionStatus(getString("questionStatus", jsonObject2));
				maql.setTitle(getString("title", jsonObject2));
				maql.setState(getString("state", jsonObject2));
				listMyAskQuesList.add(maql);
			}
			return maq;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException, so the caller gets a partly filled object, never
		// null.
		return maq;
	}

	public static MyAskQues constructFroms2(String jsonValue) {
		MyAskQues maq = new MyAskQues();
		List<MyAskQuesList> listMyAskQuesList = new ArrayList<MyAskQuesList>();
		try {
			String ss = getString("returnParams", new JSONObject(jsonValue));
			JSONArray jsonArray = new JSONArray(ss);
			int length = jsonArray.length();
			maq.setReturnCode(getString("returnCode", new JSONObject(jsonValue)));
			maq.setReturnMsg(getString("returnMsg",	new JSONObject(jsonValue)));
			MyAskQuesList maql;
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				maql = new MyAskQuesList();
				// The item id comes from problemId here, not content_id, and create_time,
				// questionStatus and state stay null.
				maql.setContentId(Integer.parseInt(getString("problemId", jsonObject2)));
				maql.setTitle(getString("title", jsonObject2));
				listMyAskQuesList.add(maql);
			}
			maq.setReturnParams(listMyAskQuesList);
			return maq;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike constructFroms, a JSONException here yields null, so callers must check for it.
		return null;
	}
}
