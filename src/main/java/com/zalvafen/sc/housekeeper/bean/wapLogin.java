/*
 * Holds seven strings supplied together by the only constructor, each readable through a getter
 * and replaceable through a setter.
 */
package com.zalvafen.sc.housekeeper.bean;

public class wapLogin {
	private String realMsg;
	private String costMsg;
	private String userScore;
	private String totalFlow;
	private String useFlow;
	private String overFlow;
	private String custServGradeI;
	/**
	 * Arguments map in order to realMsg, costMsg, userScore, totalFlow, useFlow, overFlow and
	 * custServGradeI. All are Strings, so a swapped pair still compiles.
	 */
	public wapLogin(String realMsg, String costMsg, String userScore,
			String totalFlow, String useFlow, String overFlow,
			String custServGradeI) {
		super();
		this.realMsg = realMsg;
		this.costMsg = costMsg;
		this.userScore = userScore;
		this.totalFlow = totalFlow;
		this.useFlow = useFlow;
		this.overFlow = overFlow;
		this.custServGradeI = custServGradeI;
	}
	
	public String getCustServGradeI() {
		return custServGradeI;
	}

	public void setCustServGradeI(String custServGradeI) {
		this.custServGradeI = custServGradeI;
	}

	public String getRealMsg() {
		return realMsg;
	}

	public void setRealMsg(String realMsg) {
		this.realMsg = realMsg;
	}

	public String getCostMsg() {
		return costMsg;
	}

	public void setCostMsg(String costMsg) {
		this.costMsg = costMsg;
	}

	public String getUserScore() {
		return userScore;
	}

	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}

	/**
	 * totalFlow, useFlow and overFlow are kept as text, so any arithmetic between them requires
	 * the caller to parse them first.
	 */
	public String getTotalFlow() {
		return totalFlow;
	}

	public void setTotalFlow(String totalFlow) {
		this.totalFlow = totalFlow;
	}

	public String getUseFlow() {
		return useFlow;
	}

	public void setUseFlow(String useFlow) {
		this.useFlow = useFlow;
	}

	public String getOverFlow() {
		return overFlow;
	}

	public void setOverFlow(String overFlow) {
		this.overFlow = overFlow;
	}
	
}
