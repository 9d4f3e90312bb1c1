/*
 * Holds one balance query: the phone number and month sent, and the amount, arrears flag, arrears
 * amount and monthly running total returned, as the field comments list. Every field is set
 * through the constructor and has getters and setters. The fields also have package access. Only
 * the month is a Date; the rest are strings.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.util.Date;

public class BalanceQryInfo {
	 		//发送数据	返回数据
	String	accNBR;	      //电话号码	电话号码
	Date 	month;      //月份		月份		
	/**
	 * Per its comment this field means the balance when sent but the month's billed charges when
	 * returned, so its meaning depends on direction.
	 */
	String	amount;     //话费余额	月出帐费用
	/**
	 * Kept as a raw string; nothing here checks or converts the flag's value.
	 */
	String	owe_yn;     //欠费标识   欠费标识
	String	total_owe_charge; //欠费金额		欠费金额
	String	fee_all_total;   //月累计费用	月累计费用
	
	public BalanceQryInfo(String accNBR,Date month,String amount,String owe_yn,String total_owe_charge, String fee_all_total) {
		this.accNBR = accNBR;
		this.month = month;
		this.amount = amount;
		this.owe_yn = owe_yn;
		this.total_owe_charge = total_owe_charge;
		this.fee_all_total = fee_all_total;
	}
	
	public String getFee_all_total() {
		return fee_all_total;
	}
	public void setFee_all_total(String fee_all_total) {
		this.fee_all_total = fee_all_total;
	}
	public String getAccNBR() {
		return accNBR;
	}
	public void setAccNBR(String accNBR) {
		this.accNBR = accNBR;
	}
	public Date getMonth() {
		return month;
	}
	public void setMonth(Date month) {
		this.month = month;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getOwe_yn() {
		return owe_yn;
	}
	public void setOwe_yn(String owe_yn) {
		this.owe_yn = owe_yn;
	}
	public String getTotal_owe_charge() {
		return total_owe_charge;
	}
	public void setTotal_owe_charge(String total_owe_charge) {
		this.total_owe_charge = total_owe_charge;
	}

}
