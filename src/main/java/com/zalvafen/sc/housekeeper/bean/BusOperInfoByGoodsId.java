/*
 * Read-only details of one value-added service, all given to the constructor. There are no
 * setters.
 */
package com.zalvafen.sc.housekeeper.bean;

/**
 * 增值业务详情
 */
public class BusOperInfoByGoodsId {

	private String goodsId;
	private String goodsCode;
	private String goodsName;
	private String goodsPrice;
	private String goodsDesc; //业务介绍(html)
	private String goodsChannel;
	private String spName; //服务提供商

	/**
	 * Every value, price included, is kept as the string it was given. The description is HTML.
	 */
	public BusOperInfoByGoodsId(String goodsId, String goodsCode,
			String goodsName, String goodsPrice, String goodsDesc,
			String goodsChannel, String spName) {
		super();
		this.goodsId = goodsId;
		this.goodsCode = goodsCode;
		this.goodsName = goodsName;
		this.goodsPrice = goodsPrice;
		this.goodsDesc = goodsDesc;
		this.goodsChannel = goodsChannel;
		this.spName = spName;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getGoodsCode() {
		return goodsCode;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsPrice() {
		return goodsPrice;
	}
	public String getGoodsDesc() {
		return goodsDesc;
	}
	public String getGoodsChannel() {
		return goodsChannel;
	}
	public String getSpName() {
		return spName;
	}
}
