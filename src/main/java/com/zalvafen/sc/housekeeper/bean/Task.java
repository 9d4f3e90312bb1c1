/*
 * Queued unit of work: a numeric id, a raw parameter map and the ParentActivity that asked for it.
 */
package com.zalvafen.sc.housekeeper.bean;

import com.zalvafen.sc.housekeeper.parent.ParentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 任务: 任务编号、参数及回调界面
 */
@SuppressWarnings("rawtypes")
public class Task {
	private int taskID;
	/**
	 * Starts as an empty map, so getTaskParam never returns null unless it is set to null.
	 */
	private HashMap taskParam = new HashMap();
	private ParentActivity parentActivity;

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public HashMap getTaskParam() {
		return taskParam;
	}

	public void setTaskParam(Map taskParam) {
		// The argument must really be a HashMap. Any other Map type fails this cast.
		this.taskParam = (HashMap) taskParam;
	}

	public ParentActivity getParentActivity() {
		return parentActivity;
	}

	public void setParentActivity(ParentActivity parentActivity) {
		this.parentActivity = parentActivity;
	}
}
