/*
 * Compares the device's current date and time, formatted in the default time zone, against fixed
 * calendar rules; each method is independent and reads the clock afresh.
 */
package com.zalvafen.sc.housekeeper.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestDate {
	
	/**
	 * 校验输入的月份是否为上个月（yyyyMM）
	 * @return
	 */
	public Boolean	testMonth(String inputStr){
		Date d = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMM");
		String date = sf.format(d);
		String year = date.substring(0, 4);
		String month = date.substring(4, 6);
		// January wraps to December of the prior year; otherwise the month is decremented and
		// zero-padded, e.g. 202405 gives "202404" and 202401 gives "202312".
		if("01".equals(month)){
			year = (Integer.parseInt(year)-1)+"";
			month = "12";
		}else{
			month = (Integer.parseInt(month)-1)+"";
			if(month.length()==1){
				month = "0"+month;
			}
		}
		String settingTime = year+month;
		
		if(settingTime.equals(inputStr)){
			return true;
		}
		return false;
	}
	
	/**
	 * 校验日期（当月1日到3日返回false）
	 * @return
	 */
	public Boolean	testDate(){
		Date d = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		String date = sf.format(d);
		// Characters 6 and 7 of yyyyMMdd are the day's tens and units digits, so only days 01 to
		// 03 return false.
		String newday = date.substring(6,7);
		String newdays = date.substring(7,8);
		
		if(Integer.parseInt(newday)==0 && Integer.parseInt(newdays)>0 && Integer.parseInt(newdays)<4){
			return false;
		}else{
			return true;
		}
	}
	/**
	 * 校验日期（每月4日返回true）
	 * @return
	 */
	public Boolean	testDates(){
		Date d = new Date();
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
		String date = sf.format(d);
		String newday = date.substring(6,7);
		String newdays = date.substring(7,8);
		
		if(Integer.parseInt(newday)==0 && Integer.parseInt(newdays)==4){
			return true;
		}else{
			return false;
		}
	}
	
	public Boolean testTime(){
		Date d = new Date();
		SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 取小时数的个位
		String newTime = myFmt2.format(d).substring(12, 13);
		// A units digit of 1 to 7 returns false, so hours 01-07, 11-17 and 21-23 give false, while
		// 00, 08-10 and 18-20 give true.
		if(Integer.parseInt(newTime)>0&&Integer.parseInt(newTime)<8){
			return false;
		}else{
			return true;
		}
	}
}
