/*
 * Holds one bill line of six strings and an int, and can be written to a Parcel in a fixed field
 * order. setFee is the only setter that changes its input: numeric text is stored with two
 * decimals, so getFee returns the formatted form.
 */
package com.zalvafen.sc.housekeeper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class UserBillItem implements Parcelable {
	private String fee_All_Total;
	private String feeName;
	private String fell_No_Total;
	private int level_id;
	private String object_Nbr;

	private String trem_Type_Name;
	private String fee;

	public UserBillItem() {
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

		// Formats numeric fees to two decimals; anything unparsable is kept as given
		try {
			// Built with the default locale, so the decimal separator follows the device locale
			// and can be a comma.
			DecimalFormat df = new DecimalFormat("0.00");
			// For example, "12.5" becomes "12.50" and "3.14159" becomes "3.14"; null or "abc"
			// throws here, and the catch stores the input unchanged.
			Double d = Double.parseDouble(fee);
			this.fee = df.format(d);
		} catch (Exception e) {
			this.fee = fee;
		}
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

}
