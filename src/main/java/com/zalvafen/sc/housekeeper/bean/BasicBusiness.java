/*
 * Pairs a phone number and a new phone number with the result code and result message of the
 * request, all strings. They are set in the constructor and exposed through getters, setters and
 * package-level field access.
 */
package com.zalvafen.sc.housekeeper.bean;

public class BasicBusiness {
	/*
	  	send data	return data
		手机号码		手机号码			
		新手机号码   新手机号码	
		受理结果      受理结果编码		
		结果说明    结果说明		
	  */
	String	accNbr;     //手机号码		
	String 	toAccNbr;   //新手机号码		
	String	resultCode; //受理结果编码
	String	resultMsg;  //结果说明
	
	/**
	 * The only constructor takes all four values, so a caller building a request must pass the
	 * result fields too, even if empty.
	 */
	public BasicBusiness(String accNbr, String toAccNbr, String resultCode,
			String resultMsg) {
		super();
		this.accNbr = accNbr;
		this.toAccNbr = toAccNbr;
		this.resultCode = resultCode;
		this.resultMsg = resultMsg;
	}

	public String getAccNbr() {
		return accNbr;
	}

	public void setAccNbr(String accNbr) {
		this.accNbr = accNbr;
	}

	public String getToAccNbr() {
		return toAccNbr;
	}

	public void setToAccNbr(String toAccNbr) {
		this.toAccNbr = toAccNbr;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
}
