/*
 * Serializable result of setting a basic-service parameter. It carries the list position of the
 * row it belongs to.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.io.Serializable;

/**
 * 基本业务参数设置结果
 */
public class Paramcontrolsetphone implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultCode;
	private String resultMsg;
	/**
	 * Set by the constructor and changeable through setPosition, but with no getter.
	 */
	private String position; //列表中的位置

	public Paramcontrolsetphone(String resultCode, String resultMsg, String position) {
		super();
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
		this.position = position;
	}
	public String getResultCode() {
		return resultCode;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public void setPosition(String position) {
		this.position = position;
	}
}
