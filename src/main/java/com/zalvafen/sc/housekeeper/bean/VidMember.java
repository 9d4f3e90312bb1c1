/*
 * Holds three strings, filled by the only constructor, each with a getter and setter.
 */
package com.zalvafen.sc.housekeeper.bean;

public class VidMember {
	
	private String cust_serv_grade;
	private String rtn_code_desc;
	private String cust_serv_grade_i;
	
	
	/**
	 * Argument order differs from field order: rtn_code_desc comes first, then cust_serv_grade,
	 * then cust_serv_grade_i. So new VidMember(a, b, c) stores b in cust_serv_grade and a in
	 * rtn_code_desc.
	 */
	public VidMember(String rtn_code_desc, String cust_serv_grade,
			String cust_serv_grade_i ) {
		super();
		this.cust_serv_grade = cust_serv_grade;
		this.rtn_code_desc = rtn_code_desc;
		this.cust_serv_grade_i = cust_serv_grade_i;
	}
	public String getRtn_code_desc() {
		return rtn_code_desc;
	}
	public void setRtn_code_desc(String rtn_code_desc) {
		this.rtn_code_desc = rtn_code_desc;
	}
	public String getCust_serv_grade() {
		return cust_serv_grade;
	}
	public void setCust_serv_grade(String cust_serv_grade) {
		this.cust_serv_grade = cust_serv_grade;
	}
	public String getCust_serv_grade_i() {
		return cust_serv_grade_i;
	}
	public void setCust_serv_grade_i(String cust_serv_grade_i) {
		this.cust_serv_grade_i = cust_serv_grade_i;
	}

}
