/*
 * Mutable holder for a gateway login reply: the account, city code and city name, plus the result
 * code, message, server time and version. Only the account and city fields have getters.
 */
package com.zalvafen.sc.housekeeper.bean;

/**
 * 网关认证登录结果
 */
public class CtNetLogin {

	private String account;
	private String cityCode;
	private String cityName;
	private String resultCode;
	private String resultMsg;
	private String systemTime;
	private String version;

	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
