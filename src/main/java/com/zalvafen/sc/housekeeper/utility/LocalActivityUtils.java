/*
 * Holds string keys, one per screen or page, and a map from inventory type codes to four of those
 * keys. Each constant is a compile-time String constant, so the compiler copies its value into
 * other classes; changing a value needs those classes rebuilt. Code that compares these keys sees
 * only the text, so REPLACEORDERBILL and TOORDERBILL, which hold the same string, cannot be told
 * apart, and a constant's value need not resemble its name.
 */
package com.zalvafen.sc.housekeeper.utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有需要跳转界面工具类
 * 
 */
public class LocalActivityUtils {


	/** 用户信息界面 */
	public static final String USER_INFO_ACTIVITY = "user_info";

	/** 连续签到时间界面 */
	public static final String YEAR_INTEGRAL = "year_integral";
	
	/** 连续签到消耗积分界面 */
	public static final String YEAR_INTEGRAL_CONSUME = "year_integral_consume";

	/** 密码重置界面 */
	public static final String PASSWORD_RESET_ACTIVITY = "password_reset";
	
	/**
	 * Undocumented; the string "modification" is its whole contract, so renaming the constant
	 * changes nothing at run time.
	 */
	public static final String MODIFICATION_ACTIVITY = "modification";
	
	/** 一般积分界面 */
	public static final String  INTERGRAL_ACTIVITY= "intergral";
	
	/**
	 * Bare value "business"; equality checks keep it distinct from BUSINESS_OPTIONS_ACTIVITY's
	 * "business_option".
	 */
	public static final String BUSINESS = "business";
	
	/**
	 * Value "process_control" shares no words with the constant name, so search for both the name
	 * and the text when tracing uses.
	 */
	public static final String BUSINESSPROCESS="process_control";

	/** ”知道“界面 */
	public static final String KNOW_ACTIVITY = "know_activity";

	/**
	 * Value is "feedback", with no "_activity" suffix despite the constant name.
	 */
	public static final String FEEDBACK_ACTIVITY = "feedback";

	/**
	 * Value matches the constant name in lower case.
	 */
	public static final String FAMILIAR_SERVER_MENU = "familiar_server_menu";

	/** 查询话费界面 */
	public static final String QUERY_COST_ACTIVITY = "query_cosst";

	/**
	 * Distinct from QUERY_COST_ACTIVITY, whose value is "query_cosst"; the two keys never match
	 * each other.
	 */
	public static final String SELECT_COST_ACTIVITY = "select_cost";

	/** 办理业务界面 */
	public static final String BUSINESS_OPTIONS_ACTIVITY = "business_option";

	/** 业务查询界面 */
	public static final String QUERY_INDEX_ACTIVITY = "query_index";

	/** 套餐使用情况界面 */
	public static final String QUERY_MEAL_USE_CASE_ACTIVITY = "meal_use_case";

	/** 电子账单查询界面 */
	public static final String QUERY_ACCOUNT_BILLS_ACTIVITY = "account_bill";

	/** 用户账单查询界面 */
	public static final String QUERY_USER_BILLS_ACTIVITY = "user_bill";

	/** 缴费记录查询界面*/
	public static final String QUERY_PAYMENT_RECORD_ACTIVITY = "payment_record";

	/**
	 * Prefixed value keeps it apart from QUERY_INDEX_ACTIVITY's "query_index".
	 */
	public static final String BUSI_QUERY_INDEX_ACTIVITY = "busi_query_index";
	/** 话费提醒界面 */
	public static final String REMIND_COST_ACTIVITY = "remind_cost_activity";

	/** 话费提醒使用界面 */
	public static final String COST_REMIND = "cost_remind";	
	
	/**
	 * Its value begins with COST_REMIND's "cost_remind", so only exact comparison separates the
	 * two.
	 */
	public static final String COST_REMIND_SECOND_PAGE = "cost_remind_second_page";	
	
	/**
	 * Value "credit_service" matches the constant name in lower case.
	 */
	public static final String CREDIT_SERVICE = "credit_service";
	
	/** 根据积分兑换流量界面 */
	public static final String EXCHANGE = "exchange";
	
	//连续签到页面（积分兑礼，积分兑话费）
	public static final String USABLE_INTEGRAL="usable_integral";
	
	/** 积分优惠新增加转赠包 */
	public static final String HUODONG_ZHUAN_SHU_BAG = "huodong_zhuan_shu_bag";

	/** 选号入网界面 */
	public static final String CHOICENUM_LIST = "choiceNum_list";

	/** 查询预存界面 */
	public static final String QUERY_CHOICENUM = "query_choiceNum";

	/** 预存选号界面 */
	public static final String RESULT_CHOICENUM = "result_choiceNum";

	/** 提交预存号码界面 */
	public static final String SUBMIT_CHOICENUM = "submit_choiceNum";

	/** 写入预存单号码界面 */
	public static final String WRITE_CHOICENUM_LIST = "write_choiceNum_list";

	/** 支付宝支付界面 */
	public static final String ALA_PAY = "ala_pay";

	/** 充值缴费界面 */
	public static final String TOPUP_ACTIVITY = "topup";

	/** 降流量促销界面 */
	public static final String PROMOTION_ACTIVITY = "promotion";

	/** 充话费送流界面 */
	public static final String TOPUP_PROMOTION_ACTIVITY = "top_up_promotion";

	/** 增值业务 */
	public static final String UNSUBSCRIBVALUEADD_LIST = "unsubscribvalueadd_list";
	
	/** 增值业务说明 */
	public static final String VALUEADD_MESSAGE = "valueadd_message";
	
	/**增值业务业务页面 */
	public static final String VALUEADD_LIST = "valueadd_list";
	
	/** 可选包 */
	public static final String  OPTIONALPACKAGE_LIST= "optionalpackage_list2";

	/** 可选包说明 */
	public static final String  OPTIONALPACKAGE_MESSAGE= "optionalpackage_message";

	/** 转入工行卡 */
	public static final String RECHARGE_BANK = "recharge_bank";

	/** 工行卡已使用过转入工行卡 */
	public static final String RECHARGE_BANK_SHIMING = "recharge_bank_shiming";

	/** 交通类页面 */
	public static final String CROSS_UP_CARD_HALL = "cross_upcardhall";

	/** 交通类总页 */
	public static final String CROSS_UP_CARD = "cross_upcard";

	/** 省内转换页面 */
	public static final String CONVERT = "convert";

	/** 11888充值页面 */
	public static final String RECHARGE_11888 = "recharge";
	/** 短信清单页面 */
	public static final String MESSAGE_INVENTORY = "message_inventory";
	/** 通话清单页面 */
	public static final String CALL_INVENTORY = "call_inventory";
	/** 流量清单页面 */
	public static final String NETWORK_INVENTORY = "network_inventory";
	/** 增值清单页面 */
	public static final String APPRECIATION_INVENTORY = "appreciation_inventory";
	
	/** 2-积分查询页面 */
	public static final String INTEGRAL_NM_QUERY = "integal_nm_query";
	/** 2-积分账户查询页面 */
	public static final String SHARE_INTEGRAL_QUERY = "share_integral_query";
	/** 3-积分详情查询页面 */
	public static final String SHARE_INTEGRAL_DETAL = "share_integral_detal";
	/** 根据手机号码查询页面 */	
	public static final String INTEGRALCHARGEQUERY = "integralcharg";
	
	/** 根据手机号码查询月积分 */	
	public static final String MONTHINTEGRALQUERY = "monthintegalquery";
	/** 根据手机号码查询月积分详情 */	
	public static final String MONTHINTEGRALDETALQUERY = "monthtegraldetail";
	
	/** 替换订购电子账单 */
	public static final String REPLACEORDERBILL= "toorderElectronicBill";
	/** 查询订购电子账单条数 */
	public static final String TOORDERBILL= "toorderElectronicBill";
	//查询订购电子账单列表
	public static final String orderElectronicBill_LIST="optionalpackage_list";
	
	/** 功能栏--我的服务界面*/
	public static final String MY_SERVER_ACTIVITY = "my_server_activity";
	
	/**
	 * Value is "export_import_contact"; the name's "_ACTIVITY" suffix is not part of it.
	 */
	public static final String EXPORT_IMPORT_CONTACT_ACTIVITY = "export_import_contact";
	
	/** 清单类型对应页面 */
	public static final  Map<String, String> INVENTORY_TYPE_MAP = new HashMap<String, String>();
	
	static {
		// Runs once when the class is initialised; the map's values are the constants above, so a
		// lookup of "1" returns "call_inventory".
		INVENTORY_TYPE_MAP.put("1", CALL_INVENTORY);
		INVENTORY_TYPE_MAP.put("2", MESSAGE_INVENTORY);
		INVENTORY_TYPE_MAP.put("3", APPRECIATION_INVENTORY);
		// Only "1" to "4" are put; HashMap.get returns null for any other type code, such as "5"
		// or "01".
		INVENTORY_TYPE_MAP.put("4", NETWORK_INVENTORY);
	};
}
