/*
 * Groups the bill items under one account subject, with a summed fee and a share string, and
 * writes the item list, subject name, fee and share to a Parcel in that order. The public total
 * field is not written to the Parcel.
 */
package com.zalvafen.sc.housekeeper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AccountBillConnetions implements Parcelable {

	public String total;   //当前账目下总的明细条数
    /**
     * Starts as an empty ArrayList from the constructor, so addRonthBill works at once;
     * setBillItems replaces it, and a null list would make add throw.
     */
    private List<AccountBillItem> billItems;
    private String accItemType; //科目名称
    private double fee;  //条目下的各项费用相加总和
    private String feeTotal;//该项所占的比例
    
    //add the ronth bills item to list
    public void addRonthBill(AccountBillItem ronthBillItem) {
    	billItems.add(ronthBillItem);
    }
    
    
    public List<AccountBillItem> getBillItems() {
		return billItems;
	}
	public void setBillItems(List<AccountBillItem> billItems) {
		this.billItems = billItems;
	}
    
	public AccountBillConnetions(){
    	billItems = new ArrayList<AccountBillItem>();
    }
        
	public String getAccItemType() {
		return accItemType;
	}
	public void setAccItemType(String accItemType) {
		this.accItemType = accItemType;
	}
	public double getFee() {
		return fee;
	}
	public void setFee(double fee) {
		this.fee = fee;
	}
	public String getFeeTotal() {
		return feeTotal;
	}
	public void setFeeTotal(String feeTotal) {
		this.feeTotal = feeTotal;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeList writes each element with writeValue, so every AccountBillItem must be a type
		// Parcel can write.
		dest.writeList(billItems);
		dest.writeString(accItemType);
		dest.writeDouble(fee);
		dest.writeString(feeTotal);
		
	}
	
}
