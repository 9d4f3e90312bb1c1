/*
 * Mutable static strings shared across the app; each is null until assigned.
 */
package com.zalvafen.sc.housekeeper.utility;

public class CommonVariable {

	// 关于找回密码的返回验证码
	public static String CHECK_NUMBER;

	// 关于登录完成后返回的数据存储
	public static String HOME_WELCOME;
	
	// 关于登录后的手机号存储
	public static String USER_PHONE;

}
