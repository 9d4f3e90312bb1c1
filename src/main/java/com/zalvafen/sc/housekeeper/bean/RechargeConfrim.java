/*
 * Holds three strings, CityCode, ChargeNo and CustName, which are set together through the only
 * constructor and can be changed later through setters.
 */
package com.zalvafen.sc.housekeeper.bean;

public class RechargeConfrim {
	private String CityCode;
	private String ChargeNo;
	private String CustName;

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}

	public String getChargeNo() {
		return ChargeNo;
	}

	public void setChargeNo(String chargeNo) {
		ChargeNo = chargeNo;
	}

	public String getCustName() {
		return CustName;
	}

	public void setCustName(String custName) {
		CustName = custName;
	}

	/**
	 * There is no no-argument constructor, so every instance needs all three values up front; a
	 * null argument is stored as given.
	 */
	public RechargeConfrim(String cityCode, String chargeNo, String custName) {
		super();
		CityCode = cityCode;
		ChargeNo = chargeNo;
		CustName = custName;
	}

}
