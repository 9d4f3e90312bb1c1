/*
 * Holds one message-detail record as plain Serializable string fields. Each setter stores its
 * argument unchanged and each getter returns it, with no formatting or checks.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.io.Serializable;

public class MessageDetailsBean implements Serializable{
private static final long serialVersionUID = -7057417818964834658L;
private String calledNbr;
private String callDate;
private String startTime;
private String endTime;
private String billingCommunicateType;
/**
 * The field name starts with a capital S while its accessors are getSumCallCharge and
 * setSumCallCharge. Tools that map by field name see SumCallCharge, and those that use the
 * accessors see sumCallCharge.
 */
private String SumCallCharge;
public String getCalledNbr() {
	return calledNbr;
}
public void setCalledNbr(String calledNbr) {
	this.calledNbr = calledNbr;
}
public String getCallDate() {
	return callDate;
}
public void setCallDate(String callDate) {
	this.callDate = callDate;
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
public String getBillingCommunicateType() {
	return billingCommunicateType;
}
public void setBillingCommunicateType(String billingCommunicateType) {
	this.billingCommunicateType = billingCommunicateType;
}
public String getSumCallCharge() {
	return SumCallCharge;
}
public void setSumCallCharge(String sumCallCharge) {
	SumCallCharge = sumCallCharge;
}

}
