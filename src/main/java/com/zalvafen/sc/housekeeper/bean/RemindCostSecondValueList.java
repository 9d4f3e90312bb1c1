/*
 * Holds one second-level entry of four strings and a list of strings, with getters, setters and
 * two constructors.
 */
package com.zalvafen.sc.housekeeper.bean;

import java.util.ArrayList;
import java.util.List;

public class RemindCostSecondValueList {

	private String currentValveValue;

	private String nullAbble;

	private String valveId;

	private List<String> valveList = new ArrayList<String>();

	private String valveName;

	/**
	 * The strings start empty, but valveList is set to null, replacing the field's initial empty
	 * list. getValveList() on a default instance therefore returns null, and callers must check
	 * before iterating.
	 */
	public RemindCostSecondValueList() {
		currentValveValue = "";
		nullAbble = "";
		valveId = "";
		valveList = null;
		valveName = "";
	}

	/**
	 * Stores the given list reference itself, so the caller and this object share one list.
	 */
	public RemindCostSecondValueList(String currentValveValue,
			String nullAbble, String valveId, List<String> valveList,
			String valveName) {
		super();
		this.currentValveValue = currentValveValue;
		this.nullAbble = nullAbble;
		this.valveId = valveId;
		this.valveList = valveList;
		this.valveName = valveName;
	}

	public String getCurrentValveValue() {
		return currentValveValue;
	}

	public void setCurrentValveValue(String currentValveValue) {
		this.currentValveValue = currentValveValue;
	}

	public String getNullAbble() {
		return nullAbble;
	}

	public void setNullAbble(String nullAbble) {
		this.nullAbble = nullAbble;
	}

	public String getValveId() {
		return valveId;
	}

	public void setValveId(String valveId) {
		this.valveId = valveId;
	}

	public List<String> getValveList() {
		return valveList;
	}

	public void setValveList(List<String> valveList) {
		this.valveList = valveList;
	}

	public String getValveName() {
		return valveName;
	}

	public void setValveName(String valveName) {
		this.valveName = valveName;
	}
}
