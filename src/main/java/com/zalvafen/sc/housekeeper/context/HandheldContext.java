/*
 * Static, process-wide session state. It holds the pending task queue, the current screen, device
 * and login fields, and the home-page balance, traffic and points results. Any class reads and
 * writes these fields directly, with no locking except in the thread-safe task list.
 */
package com.zalvafen.sc.housekeeper.context;

import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.bean.UserInfo;
import com.zalvafen.sc.housekeeper.refreshview.RefreshView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局会话数据与任务队列
 */
public class HandheldContext {

	/** 待执行的任务, MainService 依次取出执行 */
	public static CopyOnWriteArrayList<Task> allTask = new CopyOnWriteArrayList<Task>();

	/** 当前显示的界面 */
	public static RefreshView refreshView;

	// 手机信息
	public static String IMSI;
	public static String TelephoneType;
	public static String SystemVersion;
	public static String versionNum;
	/**
	 * Starts empty rather than null, unlike most fields here.
	 */
	public static String resolution = "";

	// 登录信息
	public static String mobile;
	public static String display_number;
	public static String token;
	public static String cityCode;
	public static String cityCodeUnEncode;
	public static String cityName;
	public static String retCode;
	public static String rspType;
	public static String rspDesc;
	public static String systemTime;
	public static String customer;
	public static String photo;
	public static String custServGradeI;
	public static String ehome = "";
	/**
	 * A boolean flag kept as the string "false" or "true".
	 */
	public static String isGovBindAccount = "false";
	public static UserInfo userInfo;

	/** 会话超时 "yes" */
	public static String isT = "no";
	/**
	 * A string flag that starts as "false".
	 */
	public static String ifDeleteSelf = "false";
	/** 服务器时间 yyyy-MM-dd HH:mm */
	public static String time = "";

	// 首页话费、流量、积分
	public static String balanceMsg;
	public static String realMsg;
	public static String useScore;
	/**
	 * Total and used traffic are doubles. The balance and points messages are strings.
	 */
	public static double totalFlow;
	public static double useFlow;
	/** true 表示查询失败 */
	public static boolean isCostSuccess;
	public static boolean isFlowSuccess;
	public static boolean isIntegralSuccess;

	/**
	 * volatile so that a write from one thread is seen at once by others.
	 */
	public static volatile boolean optionalPackageOnbackEvent;

	/**
	 * 添加任务; 同一个任务未执行前不重复添加
	 */
	public static void newTask(Task task) {
		// Task does not override equals, so addIfAbsent only skips the same Task object. Two Tasks
		// with the same id are both queued.
		allTask.addIfAbsent(task);
	}
}
