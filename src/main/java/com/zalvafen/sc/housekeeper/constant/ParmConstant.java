package com.zalvafen.sc.housekeeper.constant;

/**
 * 接口请求参数名
 */
public class ParmConstant {
	/** 业务编号 */
	public static final String GOODSID = "goodsId";
	/** 操作类型 */
	public static final String ACTION = "action";
	/** 每页条数 */
	public static final String PAGESIZE = "pageSize";
	/** 当前页 */
	public static final String CURRENTPAGE = "currentPage";
	/** 模糊查询 */
	public static final String FUZZYSTR = "fuzzyStr";
	/** 意见内容 */
	public static final String PROPOSAL = "proposal";
	/** 身份证号 */
	public static final String CARTNO = "cardNo";
	/** 新密码 */
	public static final String NEWPASSWORD = "newPsw";
	/** 商品编码 */
	public static final String GOODSCODE = "goodsCode";
	/** 短信编码 */
	public static final String SMCODE = "smsCode";
	/** 短信日期 */
	public static final String SMSDATE = "smsDate";
}
