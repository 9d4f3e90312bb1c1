/*
 * Serializable pair of an area name and an area code.
 */
package com.zalvafen.sc.housekeeper.utility;

import java.io.Serializable;

/**
 * 三级地区 实体类
 * 
 */
public class AreaCode implements Serializable{

	public void setAreaName(String areaName ){
		this.areaName = areaName ;
	}
	
	public void setAreaCode(String areaCode ) {
		this.areaCode = areaCode;
	}
	
	public String getAreaName() {
		return areaName;
	}
	
	public String getAreaCode() {
		return areaCode ;
	}
	
	/**
	 * Both fields are public and start null, so callers can bypass the setters.
	 */
	public String areaName ;
	
	public String areaCode ;
}
