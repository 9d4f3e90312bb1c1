package com.zalvafen.sc.housekeeper.utility;

import java.io.Serializable;

/**
 * 
 * 业务类
 */
public class Business implements Serializable{

	/**
	 * 设置业务ID
	 * @param id
	 */
	public void setId(String id) {
		// Values are stored as given, null included. No serialVersionUID is declared, so the
		// generated one follows the class shape.
		businessInfoId = id;
	}
	
	/**
	 * 设置业务名称
	 * @param name
	 */
	public void setName(String name) {
		businessName = name ;
	}
	
	/**
	 * 获取业务ID
	 * @return
	 */
	public String getId(){
		return businessInfoId ;
	}
	
	/**
	 * 获取业务名称
	 * @return
	 */
	public String getName(){
		return businessName ;
	}
	
	/* 业务Id */
	private String businessInfoId ;
	
	/* 业务名称*/
	private String businessName;
	
}
