/*
 * Serializable row of a data-usage detail list. Duration, times, charge, traffic, call type and
 * communicate type are all kept as raw strings.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.io.Serializable;

/**
 * 上网详单
 */
public class NetDetailsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String duration; //时长
	private String endTime;
	private String startTime; //开始时间
	private String sumCallCharge; //费用
	private String internetFlow; //流量
	private String longCallType;
	/**
	 * A value of "12" marks a data-session row.
	 */
	private String billingCommunicateType; //命令类型 12: 上网

	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getSumCallCharge() {
		return sumCallCharge;
	}
	public void setSumCallCharge(String sumCallCharge) {
		this.sumCallCharge = sumCallCharge;
	}
	public String getInternetFlow() {
		return internetFlow;
	}
	public void setInternetFlow(String internetFlow) {
		this.internetFlow = internetFlow;
	}
	public String getLongCallType() {
		return longCallType;
	}
	public void setLongCallType(String longCallType) {
		this.longCallType = longCallType;
	}
	public String getBillingCommunicateType() {
		return billingCommunicateType;
	}
	public void setBillingCommunicateType(String billingCommunicateType) {
		this.billingCommunicateType = billingCommunicateType;
	}
}
