/*
 * Read-only result of ordering or cancelling a value-added service, with its message and time
 * window.
 */
package com.zalvafen.sc.housekeeper.bean;

/**
 * 增值业务订购/退订结果
 */
public class BusinessOrder {

	/**
	 * Compare with "F" to detect failure.
	 */
	private String resultCode; //"F" 失败
	private String message;
	private String effectiveTime;
	/**
	 * A 14-digit timestamp string. It is not parsed here.
	 */
	private String expireTime; //yyyyMMddHHmmss

	public BusinessOrder(String resultCode, String message,
			String effectiveTime, String expireTime) {
		super();
		this.resultCode = resultCode;
		this.message = message;
		this.effectiveTime = effectiveTime;
		this.expireTime = expireTime;
	}
	public String getResultCode() {
		return resultCode;
	}
	public String getMessage() {
		return message;
	}
	public String getExpireTime() {
		return expireTime;
	}
}
