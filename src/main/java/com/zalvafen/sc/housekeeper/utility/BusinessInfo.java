package com.zalvafen.sc.housekeeper.utility;

import java.io.Serializable;

/**
 * 分公司 实体类 
 * 
 */
public class BusinessInfo implements Serializable {
	
	/**
	 * 设置分公司地址
	 * @param add
	 */
	public  void setAdd(String add) {
		// Accessor pairs map to single fields: Add to address, Time to businessTime, Name to
		// busName. Nothing is validated.
		address = add ;
	}
	
	/**
	 * 获取 地址
	 * @return
	 */
	public  String getAdd() {
		return address ;
	}
	
	/**
	 * 设置营业时间
	 * @param time
	 */
	public void setTime(String time) {
		businessTime = time ;
	}
	
	/**
	 * 获取营业时间
	 * @return
	 */
	public String getTime(){
		return businessTime ;
	}
	
	/**
	 * 设置名称
	 * @param name
	 */
	public void setName(String name) {
		busName = name ;
	}
	
	/**
	 * 获取分公司名称
	 * @return
	 */
	public String getName() {
		return busName ;
	}
	
	/**
	 * 设置业务
	 * @param business
	 */
	public void setBusiness(String business) {
		// The business text is kept in the business field, not in businessQual.
		this.business = business ;
	}
	
	/**
	 * 获取业务
	 * @return
	 */
	public String getBusiness(){
		return this.business ;
	}
	
	private String areaCode ;
	
	
	/* 办理业务种类  */
	private String businessQual; 
	
	/* 地址 */
	private String address ;  
	
	/* 营业时间  */
	private String businessTime ;  
	
	/* 名称*/
	private String busName ;
	
	/* 分公司ID */
	private String businessInfoId ;
	
	private String business;
}
