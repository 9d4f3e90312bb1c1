/*
 * Holds one usage line of a plan: an offer, a cumulative item, and its used, remaining and total
 * amounts as strings. The constructor fixes the unit once. A unit of "k" switches the bean into
 * flow mode and relabels it "M", and from then on the three amount setters divide their input by
 * 1024 and format it with two decimals.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.text.DecimalFormat;

//套餐使用情况标
public class MealUserCaseBean {
private String offerName;
//累计项名称
private String accuName;
//累计已使用
private String cumulationAlready;
//累计剩余
private String cumulationLeft;
//累计总量
private String cumulationTotal;
//累计总量单位
private String unitName;
/**
 * Set only in the constructor, so calling setUnitName later changes the label but not the
 * conversion.
 */
private boolean isFlow;

public MealUserCaseBean(String unitName){
	setUnitName(unitName);
	if("k".equals(getUnitName())){
		isFlow = true;
		setUnitName("M");
	}
}

public String getOfferName() {
	return offerName;
}
public void setOfferName(String offerName) {
	this.offerName = offerName;
}
public String getAccuName() {
	return accuName;
}

public void setAccuName(String accuName) {
	this.accuName = accuName;
}

public String getCumulationAlready() {
	return cumulationAlready;
	
}

/**
 * In flow mode "2048" is stored as "2.00" and "1536" as "1.50". A null or non-numeric value makes
 * parseDouble throw, and the catch stores "0.00" instead. The other two amount setters follow the
 * same rule.
 */
public void setCumulationAlready(String cumulationAlready) {
	if(isFlow){
		 DecimalFormat df=new DecimalFormat("0.00"); 
		try {
			this.cumulationAlready = df.format(Double.parseDouble(cumulationAlready)/1024);
		} catch (Exception e) {
			this.cumulationAlready = "0.00";
		}
	}
	else
		this.cumulationAlready = cumulationAlready;
}

public String getCumulationLeft() {
	return cumulationLeft;
}

public void setCumulationLeft(String cumulationLeft) {
	if(isFlow){
		 DecimalFormat df=new DecimalFormat("0.00"); 
		try {
			this.cumulationLeft = df.format(Double.parseDouble(cumulationLeft)/1024);
		} catch (Exception e) {
			this.cumulationLeft = "0.00";
		}
	}
	else
		this.cumulationLeft = cumulationLeft;
}

public String getCumulationTotal() {
	return cumulationTotal;
}

public void setCumulationTotal(String cumulationTotal) {
	if(isFlow){
		 DecimalFormat df=new DecimalFormat("0.00"); 
		try {
			this.cumulationTotal = df.format(Double.parseDouble(cumulationTotal)/1024);
		} catch (Exception e) {
			this.cumulationTotal = "0.00";
		}
	}
	else
		this.cumulationTotal = cumulationTotal;
}

public String getUnitName() {
	return unitName;
}

public void setUnitName(String unitName) {
	this.unitName = unitName;
}
}
