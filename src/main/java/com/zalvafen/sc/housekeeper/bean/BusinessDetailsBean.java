/*
 * Serializable holder for one number's billing details over a period: start and end dates, a
 * communication type code and several fee strings. It has only getters and setters. Fields named
 * with a capital letter are assigned without this, since their parameters differ in case.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.io.Serializable;

public class BusinessDetailsBean implements Serializable {
	
	
	
	/**
	 * A fixed id keeps serialized forms readable across builds while fields stay compatible;
	 * changing it makes old streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3426208732645791038L;
	
	private String accNbr; //号码
	private String startTime;//开帐日期
	private String endTime; //出帐日期
	/**
	 * Kept as the raw code string; nothing here maps or checks the listed values 2, 3, 5, 10 or
	 * 12.
	 */
	private String billingCommunicateType; //命令类型 2: 短信|3: 彩信 |5: 增值业务 |10: 通话|12: 上网
	private String SumCallCharge;   //当前账期内属性为基本月租费的月租费用总和
	private String BillingType;   //当前账期内属性为基本通信费的语音费（分钟单位）
	private String LongCallType;   //当前账期内属性为基本通信费的语音费（不分钟单位）
	private String CallingAreaCode;   //当前账期内属性为基本通信费的语音漫游费
	private String internetFlow;   //当前账期内属性为基本通信费的上网费
	
	public String getAccNbr() {
		return accNbr;
	}
	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getBillingCommunicateType() {
		return billingCommunicateType;
	}
	public void setBillingCommunicateType(String billingCommunicateType) {
		this.billingCommunicateType = billingCommunicateType;
	}
	public String getSumCallCharge() {
		return SumCallCharge;
	}
	public void setSumCallCharge(String sumCallCharge) {
		// The field starts with a capital and the parameter does not, so the bare name reaches the
		// field; a rename making them equal would need this.
		SumCallCharge = sumCallCharge;
	}
	public String getInternetFlow() {
		return internetFlow;
	}
	public void setInternetFlow(String internetFlow) {
		this.internetFlow = internetFlow;
	}
	public String getCallingAreaCode() {
		return CallingAreaCode;
	}
	public void setCallingAreaCode(String callingAreaCode) {
		CallingAreaCode = callingAreaCode;
	}
	public String getBillingType() {
		return BillingType;
	}
	public void setBillingType(String billingType) {
		BillingType = billingType;
	}
	public String getLongCallType() {
		return LongCallType;
	}
	public void setLongCallType(String longCallType) {
		LongCallType = longCallType;
	}
	
	
	
}
