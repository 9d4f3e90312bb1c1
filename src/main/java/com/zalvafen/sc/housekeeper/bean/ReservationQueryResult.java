package com.zalvafen.sc.housekeeper.bean;

/**
 * No constructor is declared, so both fields stay null until their setters are called.
 */
public class ReservationQueryResult {
	private String accountId;
	private NumberLevel level;
	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}
	/**
	 * @return the level
	 */
	public NumberLevel getLevel() {
		return level;
	}
	/**
	 * @param accountId the accountId to set
	 */
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	/**
	 * @param level the level to set
	 */
	public void setLevel(NumberLevel level) {
		this.level = level;
	}
	
}
