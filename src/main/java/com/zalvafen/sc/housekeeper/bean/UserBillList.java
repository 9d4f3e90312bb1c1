/*
 * One bill group: an object code, a type name, a fee and fee name as strings, and the list of
 * entries under it.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.util.List;

/**
 * 账单分组: 分组标题及其下的费用条目
 */
public class UserBillList {

	/**
	 * "TCBFY" marks the plan-fee group.
	 */
	private String objectNumber; //"TCBFY" 套餐费用
	private String typeName;
	private String fee;
	private String feeName;
	/**
	 * Null until it is set, because no list is created here.
	 */
	private List<UserBillConnetions> billConnections;

	public String getObjectNumber() {
		return objectNumber;
	}
	public void setObjectNumber(String objectNumber) {
		this.objectNumber = objectNumber;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getFeeName() {
		return feeName;
	}
	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}
	public List<UserBillConnetions> getBillConnections() {
		return billConnections;
	}
	public void setBillConnections(List<UserBillConnetions> billConnections) {
		this.billConnections = billConnections;
	}
}
