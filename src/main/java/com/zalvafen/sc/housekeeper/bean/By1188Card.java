/*
 * Holds eight string fields of a recharge reply: result, sub id, change amount, operation code,
 * two response amounts, response id and balance. All are set at construction and have getters and
 * setters. The block comment lists the sent and returned items of the recharge exchange, but only
 * these eight are stored.
 */
package com.zalvafen.sc.housekeeper.bean;

public class By1188Card {
	
	
	/*发送：		                返回：
	手机号码（客户账号）    		充值账户原余额
	卡序号						充值账户类型
	充值金额					充值金额
	充值渠道					充值账户变更金额
	5730充值流水号				充值账户当前余额
	充值平台流水号	    		充值方式
	充值用户类型                充值用户余额
	充值用户变更金额
	充值用户当前余额
	渠道终端主账号
	渠道终端子账号
	渠道终端密码
	 */
	private String Result;
	/**
	 * The capitalized fields let the constructor and setters assign them without this, since the
	 * parameter names start lowercase.
	 */
	private String SubId;
	private String ChangeAmount;
	private String OperationCode;
	private String ResponseAmount;
	private String SubResponseAmount;
	private String ResponseId;
	private String Balance;
	
	/**
	 * Needs all eight values in this order; since all are String, swapped arguments compile and
	 * silently store values in the wrong fields.
	 */
	public By1188Card(String result, String subId, String changeAmount,
			String operationCode, String responseAmount,
			String subResponseAmount, String responseId, String balance) {
		super();
		Result = result;
		SubId = subId;
		ChangeAmount = changeAmount;
		OperationCode = operationCode;
		ResponseAmount = responseAmount;
		SubResponseAmount = subResponseAmount;
		ResponseId = responseId;
		Balance = balance;
	}
	public String getResult() {
		return Result;
	}
	public void setResult(String result) {
		Result = result;
	}
	public String getSubId() {
		return SubId;
	}
	public void setSubId(String subId) {
		SubId = subId;
	}
	public String getChangeAmount() {
		return ChangeAmount;
	}
	public void setChangeAmount(String changeAmount) {
		ChangeAmount = changeAmount;
	}
	public String getOperationCode() {
		return OperationCode;
	}
	public void setOperationCode(String operationCode) {
		OperationCode = operationCode;
	}
	public String getResponseAmount() {
		return ResponseAmount;
	}
	public void setResponseAmount(String responseAmount) {
		ResponseAmount = responseAmount;
	}
	public String getSubResponseAmount() {
		return SubResponseAmount;
	}
	public void setSubResponseAmount(String subResponseAmount) {
		SubResponseAmount = subResponseAmount;
	}
	public String getResponseId() {
		return ResponseId;
	}
	public void setResponseId(String responseId) {
		ResponseId = responseId;
	}
	public String getBalance() {
		return Balance;
	}
	public void setBalance(String balance) {
		Balance = balance;
	}
	
	
}
