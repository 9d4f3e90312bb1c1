/*
 * Serializable result of ordering or cancelling a basic service. It keeps the list position so the
 * result can be matched back to the row that sent it.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.io.Serializable;

/**
 * 基本业务订购/退订结果
 */
public class OrderBasicBuiness implements Serializable {

	private static final long serialVersionUID = 1L;

	private String message;
	private String resultCode;
	/**
	 * Kept as a string, and the only field that can be changed after construction.
	 */
	private String position; //列表中的位置

	public OrderBasicBuiness(String message, String resultCode, String position) {
		super();
		this.message = message;
		this.resultCode = resultCode;
		this.position = position;
	}
	public String getMessage() {
		return message;
	}
	public String getResultCode() {
		return resultCode;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
}
