/*
 * Parses a category-list JSON reply into an ArrayList of QuestionList items, one per element of
 * the returnParams array. Each item holds the category id, the name and the haschild flag as text
 * read through the inherited getString.
 */
package com.zalvafen.sc.housekeeper.bean;

import com.zalvafen.sc.housekeeper.utility.AnalysisJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题列表  json解析
 *
 */
public class QuestionList extends AnalysisJson {
	private String categoryid;

	private String categoryname;

	private String haschild;

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getHaschild() {
		return haschild;
	}

	public void setHaschild(String haschild) {
		this.haschild = haschild;
	}

	public static ArrayList<QuestionList> constructFroms(String jsonValue) {
		ArrayList<QuestionList> questionList = new ArrayList<QuestionList>();
		try {
			String ss = getString("returnParams", new JSONObject(jsonValue));
			JSONArray jsonArray = new JSONArray(ss);
			int length = jsonArray.length();
			// An empty array yields an empty list, not null.
			for (int i = 0; i < length; i++) {
				QuestionList ql = new QuestionList();
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
				ql.setCategoryid(getString("categoryid", jsonObject2));
				ql.setCategoryname(getString("categoryname", jsonObject2));
				ql.setHaschild(getString("haschild", jsonObject2));
				questionList.add(ql);
			}
			return questionList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only a JSONException leads here, so callers get null and must tell it apart from an
		// empty list.
		return null;
	}
}
