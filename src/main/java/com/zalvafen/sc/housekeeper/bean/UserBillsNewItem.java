/*
 * Past-bill group: a name, a total in yuan, and two lists of UserBills lines.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.util.ArrayList;

/**
 * 历史账单分组: 名称、合计及两级费用条目
 */
public class UserBillsNewItem {

	private String name;
	private String count; //合计(元)
	/**
	 * The two lists are separate levels of lines. Both stay null until they are set.
	 */
	private ArrayList<UserBills> firstList;
	private ArrayList<UserBills> secondList;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public ArrayList<UserBills> getFirstList() {
		return firstList;
	}
	public void setFirstList(ArrayList<UserBills> firstList) {
		this.firstList = firstList;
	}
	public ArrayList<UserBills> getSecondList() {
		return secondList;
	}
	public void setSecondList(ArrayList<UserBills> secondList) {
		this.secondList = secondList;
	}
}
