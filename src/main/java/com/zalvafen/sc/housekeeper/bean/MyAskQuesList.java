/*
 * Holds one entry of the question list as Serializable fields. MyAskQues.constructFroms fills it
 * from content_id, create_time, questionStatus, title and state, while constructFroms2 fills only
 * problemId and title.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.io.Serializable;

/**
 * 我的提问
 */
public class MyAskQuesList implements Serializable {

	private static final long serialVersionUID = -9052892568860943555L;

	/**
	 * Integer, so both factories run the id text through Integer.parseInt before storing it.
	 */
	private Integer contentId;

	private String create_time;

	private String questionStatus;

	private String title;
	
	//0未打开  1关闭
	private String state;

	public Integer getContentId() {
		return contentId;
	}

	public void setContentId(Integer contentId) {
		this.contentId = contentId;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getQuestionStatus() {
		return questionStatus;
	}

	public void setQuestionStatus(String questionStatus) {
		this.questionStatus = questionStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
}
