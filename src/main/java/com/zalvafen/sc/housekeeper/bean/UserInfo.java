/*
 * Knowledge-base user info parsed from JSON. constructFroms reads the four string fields through
 * AnalysisJson helpers.
 */
package com.zalvafen.sc.housekeeper.bean;

import com.zalvafen.sc.housekeeper.utility.AnalysisJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 知识库用户信息  json解析
 * 格式: {"userbean":{"userid":"","nickname":"","score":"","gradename":""}}
 */
public class UserInfo extends AnalysisJson {
	private String userid;

	private String nickname;

	private String score; //积分

	private String gradename; //等级名称

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	/**
	 * 解析失败返回null
	 */
	public static UserInfo constructFroms(String jsonValue) {
		// If the plain JSON object cannot be obtained, the result is null before any field is
		// read.
		JSONObject jsonObject = analysisPlainJson(jsonValue);
		if (jsonObject == null) {
			return null;
		}
		try {
			UserInfo ui = new UserInfo();
			// A JSONException from any field aborts the whole object and returns null rather than
			// a partly filled one.
			ui.setUserid(getString("userid", jsonObject));
			ui.setNickname(getString("nickname", jsonObject));
			ui.setScore(getString("score", jsonObject));
			ui.setGradename(getString("gradename", jsonObject));
			return ui;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
