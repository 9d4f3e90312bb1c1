/*
 * Keeps lists of UserBillList keyed by Integer in a HashMap created by the constructor, and writes
 * the whole map into a Parcel as one entry.
 */
package com.zalvafen.sc.housekeeper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserBillsBean implements Parcelable{
	private Map<Integer, List<UserBillList>> userBills;

	public UserBillsBean() {
		super();
		userBills = new HashMap<Integer, List<UserBillList>>();
	}

	public Map<Integer, List<UserBillList>> getUserBills() {
		return userBills;
	}

	/**
	 * A repeated key replaces the earlier list instead of merging with it.
	 */
	public void put(Integer key, List<UserBillList> values) {
		this.userBills.put(key, values);
	}

	public void setUserBills(Map<Integer, List<UserBillList>> userBills) {
		this.userBills = userBills;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(userBills);
	}
}
