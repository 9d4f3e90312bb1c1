/*
 * Holds six string fields supplied together through the only constructor, each with a plain getter
 * and setter; it does no parsing or checking of its own.
 */
package com.zalvafen.sc.housekeeper.bean;

public class UserMessage {
	 private String addrimail_addr;
	 private String temp_sts_words1;
	 private String corr_infoicert_nbr;
	 private String acctiacct_nbr;
	 private String custicust_name;
	 private String ctemp_sts_words2;
	/**
	 * Parameters map one to one, in declaration order, onto addrimail_addr, temp_sts_words1,
	 * corr_infoicert_nbr, acctiacct_nbr, custicust_name and ctemp_sts_words2. All six are Strings,
	 * so swapping two arguments still compiles and stores the values in the wrong fields.
	 */
	public UserMessage(String addrimail_addr, String temp_sts_words1,
			String corr_infoicert_nbr, String acctiacct_nbr,
			String custicust_name, String ctemp_sts_words2) {
		super();
		this.addrimail_addr = addrimail_addr;
		this.temp_sts_words1 = temp_sts_words1;
		this.corr_infoicert_nbr = corr_infoicert_nbr;
		this.acctiacct_nbr = acctiacct_nbr;
		this.custicust_name = custicust_name;
		this.ctemp_sts_words2 = ctemp_sts_words2;
	}
	/**
	 * Each getter returns the stored reference, which is null when null was passed to the
	 * constructor or a setter.
	 */
	public String getAddrimail_addr() {
		return addrimail_addr;
	}
	public void setAddrimail_addr(String addrimail_addr) {
		this.addrimail_addr = addrimail_addr;
	}
	public String getTemp_sts_words1() {
		return temp_sts_words1;
	}
	public void setTemp_sts_words1(String temp_sts_words1) {
		this.temp_sts_words1 = temp_sts_words1;
	}
	public String getCorr_infoicert_nbr() {
		return corr_infoicert_nbr;
	}
	public void setCorr_infoicert_nbr(String corr_infoicert_nbr) {
		this.corr_infoicert_nbr = corr_infoicert_nbr;
	}
	public String getAcctiacct_nbr() {
		return acctiacct_nbr;
	}
	public void setAcctiacct_nbr(String acctiacct_nbr) {
		this.acctiacct_nbr = acctiacct_nbr;
	}
	public String getCusticust_name() {
		return custicust_name;
	}
	public void setCusticust_name(String custicust_name) {
		this.custicust_name = custicust_name;
	}
	public String getCtemp_sts_words2() {
		return ctemp_sts_words2;
	}
	public void setCtemp_sts_words2(String ctemp_sts_words2) {
		this.ctemp_sts_words2 = ctemp_sts_words2;
	}
	
}
