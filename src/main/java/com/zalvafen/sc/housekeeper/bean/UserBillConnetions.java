/*
 * Groups UserBillItem objects under one bill heading that has its own fee, name, totals, level and
 * type fields. addItem appends to billItems, which the constructor creates empty, and getBillItems
 * returns that same list. writeToParcel writes only the seven heading fields: three strings, an
 * int, then three more strings. billItems and total are not written to the Parcel.
 */
package com.zalvafen.sc.housekeeper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UserBillConnetions implements Parcelable {
	private List<UserBillItem> billItems = new ArrayList<UserBillItem>();
	private String fee;
	private String feeName;
	private String fee_All_Total;
	private String fell_No_Total;
	private int level_id;
	private String object_Nbr;

	private String trem_Type_Name;

	/**
	 * Makes addItem usable right after construction; after setBillItems(null), a later addItem
	 * would throw NullPointerException.
	 */
	public UserBillConnetions() {
		billItems = new ArrayList<UserBillItem>();
	}

	public void addItem(UserBillItem item) {
		billItems.add(item);
	}

	public List<UserBillItem> getBillItems() {
		return billItems;
	}

	public void setBillItems(List<UserBillItem> billItems) {
		this.billItems = billItems;
	}

	public String getFee_All_Total() {
		return fee_All_Total;
	}

	public void setFee_All_Total(String fee_All_Total) {
		this.fee_All_Total = fee_All_Total;
	}

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public String getFell_No_Total() {
		return fell_No_Total;
	}

	public void setFell_No_Total(String fell_No_Total) {
		this.fell_No_Total = fell_No_Total;
	}

	public int getLevel_id() {
		return level_id;
	}

	public void setLevel_id(int level_id) {
		this.level_id = level_id;
	}

	public String getObject_Nbr() {
		return object_Nbr;
	}

	public void setObject_Nbr(String object_Nbr) {
		this.object_Nbr = object_Nbr;
	}

	public String getTrem_Type_Name() {
		return trem_Type_Name;
	}

	public void setTrem_Type_Name(String trem_Type_Name) {
		this.trem_Type_Name = trem_Type_Name;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	/**
	 * 序列化传递数据
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fee_All_Total);
		dest.writeString(fell_No_Total);
		dest.writeString(fee);

		dest.writeInt(level_id);
		dest.writeString(feeName);
		dest.writeString(object_Nbr);
		dest.writeString(trem_Type_Name);

	}

	/**
	 * A public field with no accessor, read and set directly; writeToParcel leaves it out.
	 */
	public String total;

}
