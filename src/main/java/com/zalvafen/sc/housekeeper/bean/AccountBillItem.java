/*
 * Serializable holder for one line of an account's past bill: item name, subject, fee in yuan and
 * its share of the total. Only the detail name and fee have getters.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.io.Serializable;

/**
 * 账户历史账单明细条目
 */
public class AccountBillItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accItemDetail; //明细名称
	private String accItemType; //科目名称
	/**
	 * Kept as a double, while the share is a string.
	 */
	private double fee; //费用(元)
	private String feeTotal; //该项所占的比例

	public String getAccItemDetail() {
		return accItemDetail;
	}
	public void setAccItemDetail(String accItemDetail) {
		this.accItemDetail = accItemDetail;
	}
	public void setAccItemType(String accItemType) {
		this.accItemType = accItemType;
	}
	public double getFee() {
		return fee;
	}
	public void setFee(double fee) {
		this.fee = fee;
	}
	public void setFeeTotal(String feeTotal) {
		this.feeTotal = feeTotal;
	}
}
