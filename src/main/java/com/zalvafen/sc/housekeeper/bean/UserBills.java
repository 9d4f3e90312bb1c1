/*
 * One past-bill fee line: name, level and fee as strings, plus an object number.
 */
package com.zalvafen.sc.housekeeper.bean;

/**
 * 历史账单费用条目
 */
public class UserBills {

	private String name;
	private String level;
	private String fee;
	/**
	 * If it contains "DJBFY", the line is a fee paid on another's behalf.
	 */
	private String ojbectNbr; //含 "DJBFY" 为代缴费用

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getOjbectNbr() {
		return ojbectNbr;
	}
	public void setOjbectNbr(String ojbectNbr) {
		this.ojbectNbr = ojbectNbr;
	}
}
