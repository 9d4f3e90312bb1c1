/*
 * Carries one question record as ten string fields, each with a getter and setter, and moves it
 * between Android components as a Parcel. writeToParcel writes the fields in one fixed order.
 * CREATOR passes the Parcel to the private constructor, and readeFromPachel reads the fields back
 * in that same order. The two sequences must match field for field, because a Parcel holds no
 * names and a shifted read puts each value into the wrong field.
 */
package com.zalvafen.sc.housekeeper.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuestionMsg implements Parcelable {

	private String accountLevel;
	private String account_Last_Score; // 得分
	private String clickCount; // 点击次数
	private String content_id; // id
	private String create_Time; // 创建时间
	private String nickName; // 名字
	private String questionDetail; // 详细内容

	private String score; // 分数

	private String title; // 题目

	private String type; // 分类

	public String getAccountLevel() {
		return accountLevel;
	}

	public void setAccountLevel(String accountLevel) {
		this.accountLevel = accountLevel;
	}

	public String getAccount_Last_Score() {
		return account_Last_Score;
	}

	public void setAccount_Last_Score(String account_Last_Score) {
		this.account_Last_Score = account_Last_Score;
	}

	public String getClickCount() {
		return clickCount;
	}

	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getCreate_Time() {
		return create_Time;
	}

	public void setCreate_Time(String create_Time) {
		this.create_Time = create_Time;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getQuestionDetail() {
		return questionDetail;
	}

	public void setQuestionDetail(String questionDetail) {
		this.questionDetail = questionDetail;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(accountLevel);
		dest.writeString(account_Last_Score);
		dest.writeString(clickCount);
		dest.writeString(content_id);
		dest.writeString(create_Time);
		dest.writeString(nickName);
		dest.writeString(questionDetail);
		dest.writeString(score);
		dest.writeString(title);
		dest.writeString(type);
	}

	/**
	 * Android looks up this public static field by the name CREATOR when it unparcels a
	 * QuestionMsg or an array of them.
	 */
	public static final Parcelable.Creator<QuestionMsg> CREATOR = new Parcelable.Creator<QuestionMsg>() {

		@Override
		public QuestionMsg createFromParcel(Parcel source) {
			return new QuestionMsg(source);
		}

		@Override
		public QuestionMsg[] newArray(int size) {
			return new QuestionMsg[size];
		}
	};

	public QuestionMsg() {

	}

	/**
	 * Used only by CREATOR; the fields are filled directly from the Parcel, not through the
	 * setters.
	 */
	private QuestionMsg(Parcel in) {
		readeFromPachel(in);
	}

	private void readeFromPachel(Parcel in) {
		// A null written by writeString comes back as null here, so any field may be null after
		// unparcelling.
		accountLevel = in.readString();
		account_Last_Score = in.readString();
		clickCount = in.readString();
		content_id = in.readString();
		create_Time = in.readString();
		nickName = in.readString();
		questionDetail = in.readString();
		score = in.readString();
		title = in.readString();
		type = in.readString();
	}

}
