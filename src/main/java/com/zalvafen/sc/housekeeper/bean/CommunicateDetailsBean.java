/*
 * Holds one call-detail record as plain string fields behind getters and setters, with no parsing,
 * checking or arithmetic, so each value comes back exactly as it was set. It is Serializable with
 * a fixed serialVersionUID of 1L, so instances can go through Java serialization. Changing a
 * field's type later makes forms serialized earlier fail to read back.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.io.Serializable;

public class CommunicateDetailsBean implements Serializable{
private static final long serialVersionUID = 1L;

private String accNbr;

private String calledNbr;

private String startTime;

private String endTime;

/**
 * Kept as text. The bean neither converts it nor checks it against startTime and endTime, so any
 * unit or consistency rule belongs to whoever fills it.
 */
private String duration;

private String billingCommunicateType;

private String calledAreaCode;

private String callingAreaCode;

private String callType;

/**
 * callCharge, longCallCharge, otherCharge, preferentialCharge and sumCallCharge are stored
 * independently. Nothing here derives sumCallCharge from the others, so a caller that changes one
 * part must set the total itself.
 */
private String callCharge;

//通话费拆分 长途通话费
private String longCallCharge;

private String otherCharge;

private String preferentialCharge;

private String sumCallCharge;

public String getAccNbr() {
	return accNbr;
}

public void setAccNbr(String accNbr) {
	this.accNbr = accNbr;
}

public String getCalledNbr() {
	return calledNbr;
}

public void setCalledNbr(String calledNbr) {
	this.calledNbr = calledNbr;
}

public String getStartTime() {
	return startTime;
}

public void setStartTime(String startTime) {
	this.startTime = startTime;
}

public String getEndTime() {
	return endTime;
}

public void setEndTime(String endTime) {
	this.endTime = endTime;
}

public String getDuration() {
	return duration;
}

public void setDuration(String duration) {
	this.duration = duration;
}

public String getBillingCommunicateType() {
	return billingCommunicateType;
}

public void setBillingCommunicateType(String billingCommunicateType) {
	this.billingCommunicateType = billingCommunicateType;
}

public String getCalledAreaCode() {
	return calledAreaCode;
}

public void setCalledAreaCode(String calledAreaCode) {
	this.calledAreaCode = calledAreaCode;
}

public String getCallingAreaCode() {
	return callingAreaCode;
}

public void setCallingAreaCode(String callingAreaCode) {
	this.callingAreaCode = callingAreaCode;
}

public String getCallType() {
	return callType;
}

public void setCallType(String callType) {
	this.callType = callType;
}

public String getCallCharge() {
	return callCharge;
}

public void setCallCharge(String callCharge) {
	this.callCharge = callCharge;
}

public String getLongCallCharge() {
	return longCallCharge;
}

public void setLongCallCharge(String longCallCharge) {
	this.longCallCharge = longCallCharge;
}

public String getOtherCharge() {
	return otherCharge;
}

public void setOtherCharge(String otherCharge) {
	this.otherCharge = otherCharge;
}

public String getPreferentialCharge() {
	return preferentialCharge;
}

public void setPreferentialCharge(String preferentialCharge) {
	this.preferentialCharge = preferentialCharge;
}

public String getSumCallCharge() {
	return sumCallCharge;
}

public void setSumCallCharge(String sumCallCharge) {
	this.sumCallCharge = sumCallCharge;
}

}
