/*
 * Holds one payment record as strings. Only the date setter transforms its input; the amount and
 * the method are stored as given.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.text.SimpleDateFormat;
import java.util.Date;

// 缴费记录对象
public class PaymentRecordBean {
private String amount ;
private String create_Date;

private String payment_Method;

public String getAmount() {
	return amount;
}
public void setAmount(String amount) {
	this.amount = amount;
}
public String getCreate_Date() {
	return create_Date;
}
/**
 * Expects fourteen digits in yyyyMMddHHmmss form and stores them as MM-dd-HH:mm:ss, dropping the
 * year. A null or unparsable value is caught and replaced by the current time built from the
 * deprecated Date fields without zero padding, so minute 5 appears as "5" rather than "05".
 */
public void setCreate_Date(String create_Date) {
	try {
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = formater.parse(create_Date);
		SimpleDateFormat formater1 = new SimpleDateFormat("MM-dd-HH:mm:ss");
        this.create_Date = formater1.format(date);
	} catch (Exception e) {
		Date date = new Date(System.currentTimeMillis());
		StringBuilder stringBuilder = new StringBuilder();
		this.create_Date = stringBuilder.append(date.getMonth()+1).append("-").append(date.getDate()).append("-")
				.append(date.getHours()).append(":").append(date.getMinutes()).append(":")
				.append(date.getSeconds()).toString();
	}
	
}
public String getPayment_Method() {
	return payment_Method;
}
public void setPayment_Method(String payment_Method) {
	this.payment_Method = payment_Method;
}

}
