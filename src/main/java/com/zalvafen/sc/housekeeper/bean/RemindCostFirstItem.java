/*
 * Describes one first-level item as twelve strings plus a list of RemindCostSecondValueList
 * entries, each with a getter and setter. The no-argument constructor sets every string to the
 * empty string and the list to a new empty list, so a default instance returns no nulls until a
 * setter stores one. The full constructor and setServValveValueList keep the caller's list object
 * itself, so later changes made through either reference are seen by both.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.util.ArrayList;
import java.util.List;

public class RemindCostFirstItem {

	private String canAffectedObj;

	private String curAffectedObj;

	private String description;

	private String intefaceInfo;

	private String intefaceInst;

	private String intefaceType;

	private String isOpenAction;

	private String isUse;

	private String servId;

	private String servName;

	/**
	 * Both constructors overwrite this initial list: the no-argument one with a fresh empty list,
	 * the full one with its argument.
	 */
	private List<RemindCostSecondValueList> servValveValueList = new ArrayList<RemindCostSecondValueList>();

	private String serviceInsId;

	private String sum;

	/**
	 * A fresh instance returns "" rather than null, so for example getSum() can be compared or
	 * displayed without a null check until a setter stores null.
	 */
	public RemindCostFirstItem() {
		canAffectedObj = "";
		curAffectedObj = "";
		description = "";
		intefaceInfo = "";
		intefaceInst = "";
		intefaceType = "";
		isOpenAction = "";
		isUse = "";
		servId = "";
		servName = "";
		servValveValueList = new ArrayList<RemindCostSecondValueList>();
		serviceInsId = "";
		sum = "";
	}
	
	
	
	/**
	 * Arguments are stored as passed, in field declaration order; a null list argument makes
	 * getServValveValueList return null.
	 */
	public RemindCostFirstItem(String canAffectedObj, String curAffectedObj,
			String description, String intefaceInfo, String intefaceInst,
			String intefaceType, String isOpenAction, String isUse,
			String servId, String servName,
			List<RemindCostSecondValueList> servValveValueList,
			String serviceInsId, String sum) {
		super();
		this.canAffectedObj = canAffectedObj;
		this.curAffectedObj = curAffectedObj;
		this.description = description;
		this.intefaceInfo = intefaceInfo;
		this.intefaceInst = intefaceInst;
		this.intefaceType = intefaceType;
		this.isOpenAction = isOpenAction;
		this.isUse = isUse;
		this.servId = servId;
		this.servName = servName;
		this.servValveValueList = servValveValueList;
		this.serviceInsId = serviceInsId;
		this.sum = sum;
	}



	public String getCanAffectedObj() {
		return canAffectedObj;
	}

	public void setCanAffectedObj(String canAffectedObj) {
		this.canAffectedObj = canAffectedObj;
	}

	public String getCurAffectedObj() {
		return curAffectedObj;
	}

	public void setCurAffectedObj(String curAffectedObj) {
		this.curAffectedObj = curAffectedObj;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIntefaceInfo() {
		return intefaceInfo;
	}

	public void setIntefaceInfo(String intefaceInfo) {
		this.intefaceInfo = intefaceInfo;
	}

	public String getIntefaceInst() {
		return intefaceInst;
	}

	public void setIntefaceInst(String intefaceInst) {
		this.intefaceInst = intefaceInst;
	}

	public String getIntefaceType() {
		return intefaceType;
	}

	public void setIntefaceType(String intefaceType) {
		this.intefaceType = intefaceType;
	}

	public String getIsOpenAction() {
		return isOpenAction;
	}

	public void setIsOpenAction(String isOpenAction) {
		this.isOpenAction = isOpenAction;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	public String getServId() {
		return servId;
	}

	public void setServId(String servId) {
		this.servId = servId;
	}

	public String getServName() {
		return servName;
	}

	public void setServName(String servName) {
		this.servName = servName;
	}

	/**
	 * Returns the live list, not a copy, so adding to the result changes this item.
	 */
	public List<RemindCostSecondValueList> getServValveValueList() {
		return servValveValueList;
	}

	/**
	 * Replaces the reference, so the previous list is no longer linked to this item.
	 */
	public void setServValveValueList(
			List<RemindCostSecondValueList> servValveValueList) {
		this.servValveValueList = servValveValueList;
	}

	public String getServiceInsId() {
		return serviceInsId;
	}

	public void setServiceInsId(String serviceInsId) {
		this.serviceInsId = serviceInsId;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

}
