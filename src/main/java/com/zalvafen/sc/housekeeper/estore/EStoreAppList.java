/*
 * Setters take a response's code, message and paging numbers, and add appends entries one at a
 * time. Of all this, only the entries are read back, through getSize and getItems.
 */
package com.zalvafen.sc.housekeeper.estore;

import java.util.ArrayList;
import java.util.List;

/**
 * 天翼空间接口返回的应用列表: 错误码/错误信息, 或分页信息和应用条目
 */
public class EStoreAppList<T> {
	private String code;
	private String msg;
	private int startIndex;
	private int currentCount;
	private int itemCount;
	private List<T> items = new ArrayList<T>();

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public void add(T item) {
		items.add(item);
	}

	/**
	 * 本次返回的条目数
	 */
	public int getSize() {
		return items.size();
	}

	/**
	 * Returns the list field itself, not a copy, so a caller's changes show in this object and in
	 * getSize.
	 */
	public List<T> getItems() {
		return items;
	}
}
