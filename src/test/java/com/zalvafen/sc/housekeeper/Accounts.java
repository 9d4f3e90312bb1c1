package com.zalvafen.sc.housekeeper;

/** The accounts of the backend stand-in's data (stubs/backend/accounts.json) that the tests use. */
public class Accounts {
	public static final String FIRST_IMSI = "460030912345671";
	public static final String FIRST_NUMBER = "18980001234";
	public static final String SECOND_NUMBER = "15308165678";
	public static final String SECOND_PASSWORD = "246813";
	public static final String SECOND_ID_CARD = "510703199007224567";
	/** The government/enterprise (政企) account. */
	public static final String GE_IMSI = "460030912345673";
	public static final String UNKNOWN_IMSI = "460039999999999";
}
