/*
 * Points-query result set once through the constructor. Only the available-points value is
 * exposed, through getCn_val.
 */
package com.zalvafen.sc.housekeeper.bean;

/**
 * 可用积分查询结果
 */
public class IntegralQry {

	private String cn_val; //可用积分
	private String currDate;
	private String name;
	private String score;
	private String scoreSum;
	private String year;

	public IntegralQry(String cn_val, String currDate, String name,
			String score, String scoreSum, String year) {
		super();
		this.cn_val = cn_val;
		this.currDate = currDate;
		this.name = name;
		this.score = score;
		this.scoreSum = scoreSum;
		this.year = year;
	}
	public String getCn_val() {
		return cn_val;
	}
}
