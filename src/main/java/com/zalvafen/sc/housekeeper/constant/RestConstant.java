package com.zalvafen.sc.housekeeper.constant;

/**
 * 接口公共参数
 */
public class RestConstant {
	/** 渠道号参数名 */
	public static final String DISTRIBUTOR_ID = "serviceId";
	/** 渠道号 */
	public static final String SERVICE_ID = "10000";
}
