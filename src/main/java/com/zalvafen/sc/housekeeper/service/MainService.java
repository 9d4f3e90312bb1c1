/*
 * Runs queued back-end requests one at a time on a worker thread and hands each result to the page
 * that asked for it, on the main thread. onCreate starts the worker. run polls the shared
 * HandheldContext.allTask list every 500 ms and, while holding the list's lock, passes its head to
 * doTask. doTask picks a request by the task's numeric id, calls a new IndexProcess and sends a
 * Message whose what is that id, then removes the task so the next poll sees the following one.
 * MainHandler turns a result message into a refresh call on the task's page, and MainHandlerError
 * turns a failure into handError.
 */
package com.zalvafen.sc.housekeeper.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalvafen.sc.housekeeper.ChinaTelMenu;
import com.zalvafen.sc.housekeeper.R;
import com.zalvafen.sc.housekeeper.bean.AccountBillConnetions;
import com.zalvafen.sc.housekeeper.bean.BalanceQryInfo;
import com.zalvafen.sc.housekeeper.bean.BusOperInfoByGoodsId;
import com.zalvafen.sc.housekeeper.bean.BusinessDetailsBean;
import com.zalvafen.sc.housekeeper.bean.BusinessOrder;
import com.zalvafen.sc.housekeeper.bean.By1188Card;
import com.zalvafen.sc.housekeeper.bean.CommunicateDetailsBean;
import com.zalvafen.sc.housekeeper.bean.IntegralQry;
import com.zalvafen.sc.housekeeper.bean.MealUserCaseBean;
import com.zalvafen.sc.housekeeper.bean.MessageDetailsBean;
import com.zalvafen.sc.housekeeper.bean.NetDetailsBean;
import com.zalvafen.sc.housekeeper.bean.OrderBasicBuiness;
import com.zalvafen.sc.housekeeper.bean.Paramcontrolsetphone;
import com.zalvafen.sc.housekeeper.bean.PaymentRecordBean;
import com.zalvafen.sc.housekeeper.bean.RechargeConfrim;
import com.zalvafen.sc.housekeeper.bean.ReservationQueryResult;
import com.zalvafen.sc.housekeeper.bean.Task;
import com.zalvafen.sc.housekeeper.bean.UserBillList;
import com.zalvafen.sc.housekeeper.bean.VidMember;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.process.IndexProcess;
import com.zalvafen.sc.housekeeper.ui.index.AlertDialogActivity;
import com.zalvafen.sc.housekeeper.userinfo.ExportImportContactActivity;
import com.zalvafen.sc.housekeeper.utility.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements Runnable so the service itself is the body of its single worker thread: run and
 * doTask execute there, while both handler classes run on the main looper.
 */
public class MainService extends Service implements Runnable {

	/**
	 * Page of the task being run now, written at the start of each doTask. Each handler copies it
	 * when it is built, so a later task that overwrites this field does not redirect an earlier
	 * task's result.
	 */
	ParentActivity parentActivity;

	/**
	 * Loop flag for run: set in onCreate before the thread starts and cleared in onDestroy. The
	 * worker reads it only at the top of each pass, after finishing the current task and its 500
	 * ms sleep.
	 */
	public boolean isrun = false;

	Looper looper;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before start so the loop's first check already sees true; each call to onCreate
		// starts one more worker thread.
		isrun = true;

		Thread t = new Thread(this);
		t.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag lets the worker leave its loop at its next check, which can be up to
		// one task plus 500 ms later; the task in progress is not interrupted.
		isrun = false;
	}

	/**
	 * Polls the queue: takes the head task under the list's lock, runs it, then sleeps 500 ms, so
	 * at most one task finishes per pass. For example, three queued tasks need three passes and at
	 * least 1.5 s of sleep between them.
	 */
	public void run() {
		// Gives the worker thread a Looper of its own. loop is never called on it, and the
		// handlers built in doTask use the main looper instead.
		Looper.prepare();
		while (this.isrun) {
			// The whole task, network call included, runs inside this lock, and the task is
			// removed inside it too. Code that also locks allTask to add a task therefore waits
			// until the current task is done.
			synchronized (HandheldContext.allTask) {
				if (HandheldContext.allTask.size() > 0) {
					// Only the head is taken. doTask removes it when it returns, so the same task
					// object is not run again on the next pass.
					Task tk = HandheldContext.allTask.get(0);
					doTask(tk);
				}
			}
			// The sleep follows every pass, including one that ran a task, and an interrupt is
			// swallowed, so the loop keeps going until isrun is false.
			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Dispatches one task by its id. Each case reads its inputs from the task's parameter map,
	 * calls a new IndexProcess, and sends the message to MainHandler with a result or to
	 * MainHandlerError on failure. Some cases send a changed what or a fixed value instead. An id
	 * that matches no case sends nothing, and the task is still removed from allTask after the
	 * switch.
	 */
	public void doTask(Task ts) {
		// Must come before either handler is built. MainHandler and MainHandlerError copy this
		// field in their initializers, which ties their delivery to this task's page.
		this.parentActivity = ts.getParentActivity();
		Bundle bundle = new Bundle();
		// A new handler per task, on the main looper, so refresh runs on the UI thread for the
		// page captured just above.
		MainHandler mh = new MainHandler(getMainLooper());

		// Obtained from mh, but sending it through a MainHandlerError retargets it:
		// Handler.sendMessage sets the message's target to the handler it was sent through.
		Message message = mh.obtainMessage();
		// The task id becomes what, so MainHandler picks the matching case. For example, a task
		// with id 202 ends in case 202 and refresh(202, balance).
		message.what = ts.getTaskID();

		// Parameter lookups use get(..).toString() or a cast. A missing key throws
		// NullPointerException inside the try and takes that case's failure path.
		switch (ts.getTaskID()) {
		case 0:// 闪登
			try {

				IndexProcess ip = new IndexProcess();
				// The login result map is sent as is. MainHandler case 0 delivers it only when a
				// page is set.
				HashMap<String, Object> result = ip
						.quicklyLogin1(this.getApplicationContext());
				message.obj = result;
				mh.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 1:// 后台登陆

			try {

				IndexProcess ip = new IndexProcess();
				// Any return code is forwarded here, unlike cases 3, 96 and 20120727, which accept
				// only some codes.
				String retCode = ip.quickLogin1(this.getApplicationContext());
				message.obj = retCode;
				mh.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 3: // 登陆接口
			try {
				IndexProcess indexProcess2 = new IndexProcess();
				String retCode = indexProcess2.initUserInfo1(ts.getTaskParam()
						.get("mobile").toString(), ts.getTaskParam()
						.get("password").toString());
				// Only the listed codes count as answers. Any other code, for example 8007, is
				// turned into an exception, so the page gets handError instead of refresh(3,
				// code).
				if (retCode.equals("0") || retCode.equals("1")
						|| retCode.equals("8001") || retCode.equals("8002")
						|| retCode.equals("8003") || retCode.equals("8004")
						|| retCode.equals("8005") || retCode.equals("8006")) {
					message.obj = retCode;
					mh.sendMessage(message);
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}

			break;

		case 4:

			// Builds an IndexProcess and sends nothing, so this task is only removed from the
			// list.
			IndexProcess indexProcess = new IndexProcess();
			break;
		case 5:
			IndexProcess ipVidMember = new IndexProcess();
			try {
				// Both accountId and cityCode must be present. The VidMember object itself becomes
				// obj for MainHandler case 5.
				VidMember vidMember = ipVidMember.getVidMember(ts
						.getTaskParam().get("accountId").toString(), ts
						.getTaskParam().get("cityCode").toString());
				message.obj = vidMember;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}

			break;
		case 6:
			IndexProcess ipgoodsintr = new IndexProcess();
			try {
				// The three string parameters are passed in the order accNbr, smsCode, moblPacgId,
				// and the returned string is the result.
				String result = ipgoodsintr.getGoodsIntr(ts.getTaskParam()
						.get("accNbr").toString(), ts.getTaskParam()
						.get("smsCode").toString(), ts.getTaskParam()
						.get("moblPacgId").toString());
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 7:
			IndexProcess sendMessage = new IndexProcess();
			try {
				// On success no message is sent, and MainHandler has no case 7. Only a failure
				// reaches the page, through handError.
				sendMessage.sendMessage(ts.getTaskParam().get("smsCode")
						.toString(),
						ts.getTaskParam().get("accountid").toString(), ts
								.getTaskParam().get("date").toString());
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 8:

			IndexProcess valueAddList = new IndexProcess();

			try {
				// Seven parameters are passed in this order, from accountid to isCall. All seven
				// keys must be present or the task ends in handError.
				List<HashMap<String, String>> listValueAdd = valueAddList
						.getAllValueAdd(
								ts.getTaskParam().get("accountid").toString(),
								ts.getTaskParam().get("pageSize").toString(),
								ts.getTaskParam().get("currentPage").toString(),
								ts.getTaskParam().get("fuzzyStr").toString(),
								ts.getTaskParam().get("doType").toString(),
								ts.getTaskParam().get("orderMsg").toString(),
								ts.getTaskParam().get("isCall").toString());
				message.obj = listValueAdd;
				mh.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 9:

			IndexProcess valueAddMess = new IndexProcess();

			try {
				// The accountid and goodsId parameters select the entry, and the
				// BusOperInfoByGoodsId object itself is the result.
				BusOperInfoByGoodsId valueAddEntity = valueAddMess
						.getBusOperInfoByGoodsId(ts.getTaskParam()
								.get("accountid").toString(), ts
								.getTaskParam().get("goodsId").toString());
				message.obj = valueAddEntity;
				mh.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}

			break;

		case 10:// 个人信息的增值业务

			IndexProcess ordervalueAdd = new IndexProcess();

			try {
				// accountid, valueadd_id, action and doType are passed unchanged, and MainHandler
				// case 10 passes the BusinessOrder to the page.
				BusinessOrder businessOrder = ordervalueAdd
						.handleBusiness(ts.getTaskParam().get("accountid")
								.toString(), ts.getTaskParam()
								.get("valueadd_id").toString(), ts
								.getTaskParam().get("action").toString(), ts
								.getTaskParam().get("doType").toString());
				message.obj = businessOrder;
				mh.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}

			break;
		case 11:// 个人信息的增值业务

			IndexProcess unsubscribevalueAdd = new IndexProcess();

			try {

				// Only accountid is needed; the nested list of maps is sent as obj.
				List<HashMap<String, HashMap<String, String>>> listmess = unsubscribevalueAdd
						.getValueAddMessage(ts.getTaskParam().get("accountid")
								.toString());
				message.obj = listmess;
				mh.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}

			break;

		case 12:// 订购套餐

			IndexProcess packageList = new IndexProcess();

			try {
				String json = "";
				// Fetches the package JSON for HandheldContext.mobile and the unencoded city code,
				// then builds the result from it and the caller's packageObject array.
				json = IndexProcess
						.httpGetMethod(
								"http://service.example:8006/mobilewap/api/optionalPackets/",
								HandheldContext.mobile,
								HandheldContext.cityCodeUnEncode);
				// An empty reply is treated as failure by throwing, which sends the message to
				// handError.
				if (!json.equals("") && json != null) {

					// packageObject is cast, not converted, so it must be stored in the task
					// parameters as a String array.
					String[] packageObject = (String[]) ts.getTaskParam().get(
							"packageObject");
					message.obj = packageList.getAllSalesGoods(json,
							packageObject);
					mh.sendMessage(message);

				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}

			break;
		case 13: // 订购套餐或者新增号码
			IndexProcess orderPackage = new IndexProcess();

			try {
				// Uses HandheldContext.mobile rather than a task parameter as the number. Case
				// 1313 makes the same call with the same three parameters.
				String returnString = orderPackage.autoCustmSalesGoods(
						HandheldContext.mobile, ts.getTaskParam()
								.get("priceId").toString(),
								ts.getTaskParam().get("action").toString(),
								ts.getTaskParam().get("offerComId").toString());

				message.obj = returnString;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}

			break;
		case 14: // 靓号选择
			IndexProcess choiceNumList = new IndexProcess();

			try {
				// Four parameters are passed: phone, cityName, tell_num_group and editTextMess, in
				// that order. The list of ReservationQueryResult is the result.
				List<ReservationQueryResult> numList = choiceNumList
						.choiceNumList(ts.getTaskParam().get("phone")
								.toString(), ts.getTaskParam().get("cityName")
								.toString(), ts.getTaskParam()
								.get("tell_num_group").toString(), ts
								.getTaskParam().get("editTextMess").toString());

				message.obj = numList;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the message still goes to MainHandler with obj left null, so the page
				// gets refresh(14, null) rather than handError.
				mh.sendMessage(message);

			}

			break;
		case 15: // 靓号订购
			IndexProcess orderchoiceNum = new IndexProcess();

			try {
				// Five parameters are passed in the order personId, phone, user_name, pcityCode,
				// level.
				String result = orderchoiceNum.orderChoiceNum(ts
						.getTaskParam().get("personId").toString(), ts
						.getTaskParam().get("phone").toString(), ts
						.getTaskParam().get("user_name").toString(), ts
						.getTaskParam().get("pcityCode").toString(), ts
						.getTaskParam().get("level").toString());

				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure is reported as the string F through the normal handler. Cases 20 to 26
				// do the same, so the page tells failure from success by the value of obj.
				message.obj = "F";
				mh.sendMessage(message);

			}

			break;

		case 17:
			IndexProcess feedback = new IndexProcess();

			try {
				// The number comes from HandheldContext.mobile, and the third argument is a fixed
				// code passed as is.
				String result = feedback.sendfeedback(HandheldContext.mobile,
						ts.getTaskParam().get("feedback").toString(), "001");

				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 18:
			IndexProcess updateps = new IndexProcess();

			try {
				// The number comes from HandheldContext.mobile, the second argument is a fixed
				// string, and newps and cardNo come from the task.
				String result = updateps.checkchangepwd(
						HandheldContext.mobile, "手机",
						ts.getTaskParam().get("newps").toString(), ts
								.getTaskParam().get("cardNo").toString());

				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}

			break;
		case 19:
			IndexProcess psrest = new IndexProcess();

			try {
				// Unlike case 18, the number is read from the task's edit_phonenbr parameter and
				// sent with idcard and newps.
				String result = psrest.setpswResetString(ts.getTaskParam()
						.get("edit_phonenbr").toString(),
                        ts.getTaskParam().get("idcard").toString(), ts
								.getTaskParam().get("newps").toString());

				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 20: // 靓号查询
			IndexProcess querychoiceNum = new IndexProcess();

			try {
				String s1 = ts.getTaskParam().get("idNo").toString();
				String s2 = ts.getTaskParam().get("accNbr").toString();
				// idNo and accNbr are read into locals first, so a missing key fails before the
				// query is made.
				String result = querychoiceNum.queryChoiceNum(s1, s2);
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = "F";
				mh.sendMessage(message);
			}

			break;
		case 21: // 电子账单邮箱
			IndexProcess getUserEmail = new IndexProcess();

			try {
				// The returned address string is the result; any failure is sent to the same
				// handler case as F.
				String result = getUserEmail.getCustmEmail(ts.getTaskParam()
						.get("accNbr").toString());
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = "F";
				mh.sendMessage(message);
			}

			break;
		case 22: // 账单订制业务获取接口
			IndexProcess getBillList = new IndexProcess();

			try {
				// Success sends a list and failure sends the string F, so the page receives either
				// type under id 22.
				List<HashMap<String, HashMap<String, String>>> list = getBillList
						.getCustmEBillInfoByAccNbr(ts.getTaskParam()
								.get("accNbr").toString());
				message.obj = list;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				String resultMess = "F";
				message.obj = resultMess;
				mh.sendMessage(message);
			}

			break;
		case 23: // 电子账单预订
			IndexProcess orderBill = new IndexProcess();

			try {
				// Five parameters, from accNbr to timesspinner, are passed in the order they are
				// read.
				String result = orderBill.orderEBillByAccNbr(ts
						.getTaskParam().get("accNbr").toString(), ts
						.getTaskParam().get("startMonth").toString(), ts
						.getTaskParam().get("endMonth").toString(), ts
						.getTaskParam().get("goodsId").toString(), ts
						.getTaskParam().get("timesspinner").toString());
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = "F";
				mh.sendMessage(message);
			}
			break;
		case 24: // 电子账单退订
			IndexProcess unsubscribe = new IndexProcess();

			try {
				// Needs accNbr and goodsId only; the returned string or F is delivered under id
				// 24.
				String result = unsubscribe.unsubscribeEBillByAccNbr(ts
						.getTaskParam().get("accNbr").toString(), ts
						.getTaskParam().get("goodsId").toString());
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = "F";
				mh.sendMessage(message);
			}
			break;

		case 25: // 修改电子账单
			IndexProcess updateBill = new IndexProcess();

			try {
				// cycType comes first and accNbr last here, the reverse of case 23, where accNbr
				// leads.
				String result = updateBill.updateCustmEBillCYCType(ts
						.getTaskParam().get("cycType").toString(), ts
						.getTaskParam().get("startMonth").toString(), ts
						.getTaskParam().get("endMonth").toString(), ts
						.getTaskParam().get("goodsId").toString(), ts
						.getTaskParam().get("accNbr").toString());
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = "F";
				mh.sendMessage(message);
			}

			break;

		case 26: // 修改电子账单邮箱

			IndexProcess email = new IndexProcess();

			try {
				// phone and newemailinfo are passed in that order; failure is reported as F.
				String result = email.modElectronicBillEmail(ts.getTaskParam()
						.get("phone").toString(), ts.getTaskParam()
						.get("newemailinfo").toString());

				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message.obj = "F";
				mh.sendMessage(message);

			}

			break;

		case 38:
			try {
				IndexProcess msgDetails = new IndexProcess();
				// Reads startTime and endTime as the range. Cases 76, 152 and 304 read the same
				// two keys for their own detail queries.
				String beginDate = ts
						.getTaskParam().get("startTime").toString();
				String endDate = ts.getTaskParam().get("endTime").toString();
				List<MessageDetailsBean> messageDetailsBeans = msgDetails
						.getMessageDetails(beginDate, endDate);
				message.obj = messageDetailsBeans;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 48:
		// Both ids run the same code. The result travels in the bundle under pcp, not in obj, and
		// MainHandler reads it back from there for both ids.
		case 47:

			try {
				IndexProcess indexProcess5 = new IndexProcess();
				// The fixed third argument, together with the goodsId and toNum parameters, goes
				// to paramcontrolsetphone; position is then copied into the result.
				Paramcontrolsetphone pcp = indexProcess5.paramcontrolsetphone(
						HandheldContext.mobile, "3", ts.getTaskParam()
								.get("goodsId").toString(), ts.getTaskParam()
								.get("toNum").toString());
				pcp.setPosition(ts.getTaskParam().get("position").toString());
				bundle.putSerializable("pcp", pcp);
				message.setData(bundle);
				mh.sendMessage(message);
			} catch (Exception e) {
				// This case and several below skip printStackTrace, so a failure there leaves no
				// stack trace in the log.
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 49:

			try {
				IndexProcess indexProcess5 = new IndexProcess();
				// The business list is cast to Serializable so it fits in the bundle under
				// PCinfor. A result that is not Serializable throws ClassCastException and goes to
				// handError.
				bundle.putSerializable("PCinfor", (Serializable) indexProcess5
						.getAllBasicBusiness(HandheldContext.cityCode,
								HandheldContext.mobile));
				message.setData(bundle);
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 50:
			try {
				IndexProcess indexProcess5 = new IndexProcess();
				// Sends the returned string for basicBuinessId on HandheldContext.mobile under id
				// 50.
				String result = indexProcess5.international(
						HandheldContext.mobile,
						ts.getTaskParam().get("basicBuinessId").toString());
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 51:
			try {
				IndexProcess indexProcess5 = new IndexProcess();
				// MainHandler has no case 51, so a success is handled without reaching the page.
				// Only a failure is visible, through handError.
				String result = indexProcess5.internationalProcess(
						HandheldContext.mobile,
						ts.getTaskParam().get("basicBuinessId").toString());
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 52:
			try {
				IndexProcess indexProcess3 = new IndexProcess();
				String goodId = ts.getTaskParam().get("basicBuinessId")
						.toString();
				// basicBuinessId becomes the goods id and the action parameter is passed last. The
				// result goes in the bundle under the key result.
				OrderBasicBuiness result = indexProcess3.autoOrderBasicBuiness(
						HandheldContext.cityCode, goodId,
						HandheldContext.mobile,
						ts.getTaskParam().get("action").toString());
				bundle.putSerializable("result", result);
				message.setData(bundle);
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 78:
			try {
				IndexProcess indexProcess3 = new IndexProcess();
				String goodId = ts.getTaskParam().get("basicBuinessId")
						.toString();
				String isOrder = ts.getTaskParam().get("isOrder").toString();
				// Same call as case 52, but isOrder is the last argument and the task's position
				// is copied into the result. MainHandler case 78 reads it from the bundle key
				// result.
				OrderBasicBuiness result = indexProcess3.autoOrderBasicBuiness(
						HandheldContext.cityCode, goodId,
						HandheldContext.mobile, isOrder);
				result.setPosition(ts.getTaskParam().get("position").toString());
				bundle.putSerializable("result", result);
				message.setData(bundle);
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 76:
			try {
				IndexProcess getComnuicates = new IndexProcess();
				String beginDate = ts
						.getTaskParam().get("startTime").toString();
				String endDate = ts.getTaskParam().get("endTime").toString();
				// Same range keys as case 38; the list of CommunicateDetailsBean is the result.
				List<CommunicateDetailsBean> communicateDetailsBeans = getComnuicates
						.getComunicateDetails(beginDate, endDate);
				message.obj = communicateDetailsBeans;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 96: // 登陆接口
			try {
				IndexProcess loginWidget = new IndexProcess();
				// Calls initUserInfo, not the initUserInfo1 of case 3, and accepts only codes 0
				// and 1. For example, 8001 is a result for case 3 but goes to handError here.
				String retCode = loginWidget.initUserInfo(ts.getTaskParam()
						.get("mobile").toString(), ts.getTaskParam()
						.get("password").toString());
				if (retCode.equals("0") || retCode.equals("1")) {
					message.obj = retCode;
					mh.sendMessage(message);
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 100: // 充值卡充值接口
			IndexProcess rechargeProcess = new IndexProcess();

			try {
				// Five parameters, from cardPin to rechargeType, are passed in the order they are
				// read. The By1188Card object is the result.
				By1188Card by1188Card = rechargeProcess.payBy1188Card(ts
						.getTaskParam().get("cardPin").toString(), ts
						.getTaskParam().get("mobile").toString(), ts
						.getTaskParam().get("cityCode").toString(), ts
						.getTaskParam().get("destinationattr").toString(), ts
						.getTaskParam().get("rechargeType").toString());
				message.obj = by1188Card;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 101: // 积分查询
			IndexProcess process = new IndexProcess();

			try {
				// Takes no task parameters; the IntegralQry object is the result.
				IntegralQry integralQry = process.getIntegralQry();
				message.obj = integralQry;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 102:// 本年积分查询
			IndexProcess process2 = new IndexProcess();

			try {
				// Takes no task parameters; the nested list of maps is delivered under id 102.
				List<HashMap<String, HashMap<String, String>>> yearIntegral = process2
						.integeralBalanceQuery();
				message.obj = yearIntegral;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 103:// 用户完整明细
			IndexProcess integralConsume = new IndexProcess();

			try {
				// The single date parameter is passed twice, as both of the last two arguments.
				List<HashMap<String, HashMap<String, String>>> list = integralConsume
						.integeralConsumer(HandheldContext.mobile,
								ts.getTaskParam().get("date").toString(),
								ts.getTaskParam().get("date").toString());
				message.obj = list;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 104:// 历史积分查询
			try {
				IndexProcess indexProcess3 = new IndexProcess();
				// Cases 104 and 105 read the same three parameters, beginDate, endDate and type,
				// and differ only in the IndexProcess method they call.
				String beginDate = ts.getTaskParam().get("beginDate")
						.toString();
				String endDate = ts.getTaskParam().get("endDate").toString();
				String type = ts.getTaskParam().get("type").toString();
				List<HashMap<String, HashMap<String, String>>> result = indexProcess3
						.IntegeralNmQueryProcess(HandheldContext.mobile,
								beginDate, endDate, type);
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 105:// 历史用户完整明细
			try {
				IndexProcess indexProcess3 = new IndexProcess();
				String beginDate = ts.getTaskParam().get("beginDate")
						.toString();
				String endDate = ts.getTaskParam().get("endDate").toString();
				String type = ts.getTaskParam().get("type").toString();
				List<HashMap<String, HashMap<String, String>>> result = indexProcess3
						.IntegeralQueryDetailProcess(HandheldContext.mobile,
								beginDate, endDate, type);
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 106:
			try {
				IndexProcess indexProcess3 = new IndexProcess();
				// Needs only HandheldContext.mobile, so a task with an empty parameter map still
				// works here.
				List<HashMap<String, HashMap<String, String>>> result = indexProcess3
						.MonthIntegeralQueryProcess(HandheldContext.mobile);
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 107:
			try {
				IndexProcess indexProcess3 = new IndexProcess();
				String beginDate = ts.getTaskParam().get("beginDate")
						.toString();
				String endDate = ts.getTaskParam().get("endDate").toString();
				// Like case 105 but without type: only beginDate and endDate are read.
				List<HashMap<String, HashMap<String, String>>> result = indexProcess3
						.MonthIntegeralQueryDetailProcess(
								HandheldContext.mobile, beginDate, endDate);
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 152:
			try {
				IndexProcess internetFlow = new IndexProcess();
				String beginDate = ts
						.getTaskParam().get("startTime").toString();
				String endDate = ts.getTaskParam().get("endTime").toString();
				List<NetDetailsBean> netDetailsBeans = internetFlow
						.getInternetFlow(beginDate, endDate);
				message.obj = netDetailsBeans;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 192:
			try {
				IndexProcess confirmLoginProcess = new IndexProcess();
				// The return value of confirmLogin is not used. On success the page receives the
				// task's own inventoryType parameter back, and any exception goes to handError.
				confirmLoginProcess.confirmLogin(ts.getTaskParam().get("mobile")
						.toString(), ts.getTaskParam().get("password").toString());
				message.obj = ts.getTaskParam().get("inventoryType")
						.toString();// 库存类型
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 200:

			IndexProcess getUserBills = new IndexProcess();

			try {
				// month is cast rather than converted, so a missing month is passed as null
				// instead of failing here. Cases 201, 203 and 20121016 read it the same way.
				List<UserBillList> userBillsBean = getUserBills
						.getUserBills((String) ts.getTaskParam().get("month"));
				message.obj = userBillsBean;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}

			break;
		case 201:

			IndexProcess getAccountBills = new IndexProcess();

			try {
				List<AccountBillConnetions> accountBills = getAccountBills
						.getAccountBills((String) ts.getTaskParam()
								.get("month"));
				message.obj = accountBills;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 202:
			IndexProcess queryBalance = new IndexProcess();
			try {
				// Queries by HandheldContext.mobile; the BalanceQryInfo object is the result.
				BalanceQryInfo balance = queryBalance
						.getBalanceQryInfo(HandheldContext.mobile);
				message.obj = balance;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 203:
			IndexProcess queryPaymentRecord = new IndexProcess();
			try {
				List<PaymentRecordBean> paymentRecordBeans = queryPaymentRecord
						.getPaymentRecords((String) ts.getTaskParam()
								.get("month"));
				message.obj = paymentRecordBeans;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 204:
			IndexProcess process1 = new IndexProcess();
			try {
				// Takes no task parameters; the list of MealUserCaseBean is the result.
				List<MealUserCaseBean> mealUserCaseBeans = process1
						.getMealUseCases();
				message.obj = mealUserCaseBeans;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 211:
			try {
				IndexProcess indexProcess3 = new IndexProcess();
				// Success sends nothing, and MainHandler has no case 211. Only a failure reaches
				// the page.
				indexProcess3.sendMessage(ts.getTaskParam().get("mobile")
						.toString());
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 304:// 流量管家业务处理结果详情
			try {
				IndexProcess businessDetails = new IndexProcess();
				String beginDate = ts
						.getTaskParam().get("startTime").toString();
				String endDate = ts.getTaskParam().get("endTime").toString();
				List<BusinessDetailsBean> businessDetailsBeans = businessDetails
						.getBusinessDetails(beginDate, endDate);
				message.obj = businessDetailsBeans;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 316:
			try {
				IndexProcess process3 = new IndexProcess();
				// Whatever getExchangeData returns is sent as obj without a type check.
				message.obj = process3.getExchangeData();
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 321:
			IndexProcess ipdc = new IndexProcess();

			try {
				// Four parameters are passed in the order accNbr, cityCode, goodsCode, bizType.
				String mObj = ipdc.getExchangeConvert(ts.getTaskParam().get(
						"accNbr").toString(), ts.getTaskParam().get("cityCode")
						.toString(), ts.getTaskParam().get("goodsCode")
						.toString(), ts.getTaskParam().get("bizType").toString());
				// Logs the raw result under the tag cost before sending it.
				Log.d("cost", "*****mObj is: " + mObj);
				message.obj = mObj;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 2001:
			try {
				IndexProcess process4 = new IndexProcess();
				Log.d("cost", "MainService(): indexProcess3.getCost();");
				// Any value getCost returns is ignored, so the page gets refresh(2001, null).
				// Cases 2002 and 2003 follow the same pattern with getFlow and getIntegral.
				process4.getCost();
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 2002:
			try {
				IndexProcess ipd_new = new IndexProcess();
				ipd_new.getFlow();
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 2003:
			try {
				IndexProcess ipd_new = new IndexProcess();
				ipd_new.getIntegral();
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 1216:
			try {
				IndexProcess isGift = new IndexProcess();
				String accNbr = ts.getTaskParam().get("accNbr").toString();
				// The value from isGiftAccount for accNbr is sent as obj as is.
				message.obj = isGift.isGiftAccount(accNbr);
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 608:
			try {
				IndexProcess payCharge = new IndexProcess();
				String accNbr = ts.getTaskParam().get("accNbr").toString();
				// The map of charge info for accNbr is the result under id 608.
				Map<String, String> infos = payCharge
						.getPayChargeInfo(accNbr);
				message.obj = infos;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 1313: // 退订套餐
			IndexProcess unorderPackage = new IndexProcess();

			try {
				// Same call and parameters as case 13. Only the id differs, and with it the
				// MainHandler case that delivers the string.
				String returnString = unorderPackage
						.autoCustmSalesGoods(HandheldContext.mobile, ts
								.getTaskParam().get("priceId").toString(), ts
								.getTaskParam().get("action").toString(), ts
								.getTaskParam().get("offerComId").toString());

				message.obj = returnString;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}

			break;

		case 400:
			try {
				IndexProcess ipd_new = new IndexProcess();
				// init receives the page captured for this task and runs here on the worker
				// thread.
				ipd_new.init(this.parentActivity);

				// Replaces the message with a fresh one whose what is 0. The handler therefore
				// delivers it under case 0 as refresh(0, Success), not under case 400.
				message = mh.obtainMessage();
				message.obj = "Success";
				mh.sendMessage(message);
			} catch (Exception e) {
				// A failure sends nothing, so the page is not told.
				e.printStackTrace();
			}
			break;

		case 20001: // 分享
			try {
				IndexProcess ipd = new IndexProcess();
				// MainHandler passes this id to the menu instance's dealWeibo, not to refresh. A
				// failure still sends the message, with obj null.
				String result = ipd
						.checkShareContent(HandheldContext.mobile, "1");

				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				mh.sendMessage(message);
			}
			break;
		case 20002: // 分享
			try {
				IndexProcess ipd = new IndexProcess();
				// A failure only prints the stack trace and sends nothing. Cases 20005, 200009,
				// 200010, 200111, 20120621, 201206211 and 201206212 behave the same.
				String result = ipd.getWeiBoContent("1");

				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 20005:// 分享
			try {
				IndexProcess ipd = new IndexProcess();
				// Reads the blogAccount and mcId static fields of AlertDialogActivity, which must
				// be set before the task runs. MainHandler has no case 20005, so the result does
				// not reach a page.
				String result = ipd.commitInfoToTable(HandheldContext.mobile,
						"1", AlertDialogActivity.blogAccount,
						AlertDialogActivity.mcId);

				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 200009:// 获取微博名
			try {
				IndexProcess ipd = new IndexProcess();
				// Passes the page and the blog account. On success the page gets refresh(200009)
				// with no object.
				ipd.getWeiBoScreenName(parentActivity,
						AlertDialogActivity.blogAccount);
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 200010:// 获取用户绑定的微博账号
			try {
				IndexProcess ipd = new IndexProcess();
				// Sends no message in either outcome.
				ipd.getWeiboAccount(this.parentActivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 200111:// 下载分享图片
			try {
				IndexProcess ipd = new IndexProcess();
				// Saves the image to the directory and file name held in AlertDialogActivity;
				// refresh(200111) then signals the page that it finished.
				ipd.downloadWeiBoSharePicture(
						"http://service.example:8006/Opinion/getBlogImg.action",
						AlertDialogActivity.SAVE_SHARE_PHOTO_DIR,
						AlertDialogActivity.SAVE_SHARE_PHOTO_NAME);
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2009090:
			// 是否开通话费提醒二
			try {
				HashMap<String, String> hashMap = ts.getTaskParam();
				IndexProcess ipd = new IndexProcess();
				// The whole parameter map goes to IndexProcess, together with the city code from
				// HandheldContext.
				String result = ipd.openCloseSecondCostRemind(hashMap,
						HandheldContext.cityCode);
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				// On failure what becomes 2012070311, so the page receives a fixed error text
				// through that MainHandler case instead of through handError.
				message.what = 2012070311;
				message.obj = "办理失败,请检查网络设置";
				mh.sendMessage(message);
				e.printStackTrace();

			}
			break;

		case 20120607:
			// 电话本备份,获取电话本备份间隔日期
			try {
				IndexProcess ipd = new IndexProcess();
				// The returned string is sent under id 20120607 and delivered with refresh(what,
				// obj).
				String result = ipd.getDayForBackContact();
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 20120608:
			// 导出通讯录
			try {
				IndexProcess ipd = new IndexProcess();
				// Export runs on the worker thread with the page as its argument; success triggers
				// refresh(20120608) with no object.
				ipd.exportContact(this.parentActivity);
				mh.sendMessage(message);
			} catch (Exception e) {
				// Failure is signalled with what 201206, which MainHandler delivers as
				// refresh(201206).
				message.what = 201206;
				mh.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 20120609:
			// 导入通讯录
			try {
				IndexProcess ipd = new IndexProcess();
				// Import failure shares what 20109 with the duplicate-removal failure of case
				// 2010609111.
				ipd.tryImportContactFromSdcard(this.parentActivity);
				mh.sendMessage(message);
			} catch (Exception e) {
				message.what = 20109;
				mh.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 2010609111:
			try {
				IndexProcess ipd = new IndexProcess();
				// Works from the listPeopleBeforeImport static list in
				// ExportImportContactActivity, which must be filled before this task runs.
				ipd.deleteTheSameContacts(this.parentActivity,
						ExportImportContactActivity.listPeopleBeforeImport);
				mh.sendMessage(message);
			} catch (Exception e) {
				message.what = 20109;
				mh.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 20120612:
			// 提交导出通讯录文件
			try {
				IndexProcess ipd = new IndexProcess();
				String result = ipd.commitFile();
				// A result containing fail becomes what 2012050612, and so does an exception such
				// as a null result. Any other string keeps 20120612; for example, a reply of
				// upload fail gives refresh(2012050612).
				if (result.contains("fail")) {
					message.what = 2012050612;
					mh.sendMessage(message);
				} else {
					mh.sendMessage(message);
				}
			} catch (Exception e) {
				message.what = 2012050612;
				mh.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 20120613:
			try {
				IndexProcess ipd = new IndexProcess();
				String result = ipd
						.downloadFile(
								"http://service.example:8006/Opinion/getBackup.action",
								ExportImportContactActivity.SAVE_CONTACT_FILE_PATE);
				// Three outcomes. Exactly true keeps 20120613. Any other string becomes 2012061316
				// carrying that string, so a reply of false gives refresh(2012061316, false). An
				// exception becomes 2012061315 with no object.
				if (result.equals("true")) {// 成功下载文件
					mh.sendMessage(message);
				} else {
					message.what = 2012061316;
					message.obj = result;
					mh.sendMessage(message);
				}
			} catch (Exception e) {
				message.what = 2012061315;
				mh.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 20120621:
			try {
				IndexProcess ipd = new IndexProcess();
				// The area list becomes obj under id 20120621; failures are only printed.
				message.obj = ipd.getAreaList();
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 201206211:
			try {
				IndexProcess ipd = new IndexProcess();
				message.obj = ipd.getBusinessList();
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 201206212:
			try {
				IndexProcess ipd = new IndexProcess();
				message.obj = ipd.getBusinessInfo();
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 20120626:
			try {
				IndexProcess ipd = new IndexProcess();
				// Passes the city code and mobile from HandheldContext; failure goes to handError.
				message.obj = ipd.getCreditInfo(HandheldContext.cityCode,
						HandheldContext.mobile);
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 201208080:
			try {
				IndexProcess ipd = new IndexProcess();
				// The raw reply string is the result under id 201208080.
				String resppose = ipd
						.getShareBankInfo("http://service.example:8006/mobilewap/api/shareConfigs/1");
				message.obj = resppose;
				mh.sendMessage(message);

			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 201208081:
			// 查询可分享银联卡号码
			try {
				HashMap<String, String> hashMap = ts.getTaskParam();
				IndexProcess ipd = new IndexProcess();
				// numbers is read without toString, so a missing value is passed as null rather
				// than failing on this line.
				String resppose = ipd.getShareBankNumberCheck(hashMap
						.get("numbers"),
						"http://service.example:8006/mobilewap/api/unionPayShares/");
				message.obj = resppose;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 201208091:
			// 上传分享成功银联卡号码
			try {
				HashMap<String, String> hashMap = ts.getTaskParam();
				IndexProcess ipd = new IndexProcess();
				// keyList and values are parallel arrays: index 0 pairs sharer with the current
				// mobile, and index 1 pairs wasSharers with the numbers parameter.
				String[] keyList = new String[] { "sharer", "wasSharers" };
				String[] values = new String[] { HandheldContext.mobile,
						hashMap.get("numbers").toString() };
				String resppose = ipd
						.uploadSendSuccessMessageNumbers(
								"http://service.example:8006/mobilewap/api/unionPayShares/",
								keyList, values);
				message.obj = resppose;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 201209202:
			// 获取分享手机号码可获得积分
			try {
				HashMap<String, String> hashMap = ts.getTaskParam();
				IndexProcess ipd = new IndexProcess();
				// Sends the numbers parameter and logs the reply before delivering it under id
				// 201209202.
				String result = ipd.getShareNumber(hashMap.get("numbers"),
						"http://service.example:8006/api/share/numberSratus/");
				Log.i("电话验证", result);
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 20130701:
			try {
				IndexProcess ipd = new IndexProcess();
				// numbers is cast to String here, unlike the toString calls in the cases above.
				String result = ipd
						.submitAppNum(
								(String) ts.getTaskParam().get("numbers"),
								"http://service.example:8006/api/appShare/saveAppShare");
				Log.i("电话验证", result);
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 20130702:
			// 获取可分享获积分
			try {
				IndexProcess ipd = new IndexProcess();
				String result = ipd
						.getAppShareMsgInfo("http://service.example:8006/api/appShare/desc");
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
				e.printStackTrace();
			}
			break;

		case 201210091:
			new IndexProcess();
			try {
				String json = "";
				// The raw JSON string is the result, and an empty reply goes to handError.
				json = IndexProcess
						.getInfoByHttpGetMethod("http://service.example:8006/mobilewap/api/mobileConfigItem/roam_tips");
				if (!json.equals("") && json != null) {
					message.obj = json;
					mh.sendMessage(message);
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 201305091:
			try {
				IndexProcess ipd = new IndexProcess();
				// Cases 201305091 and 2012092011 make the same call and differ only in the second
				// argument, client or share.
				String result = ipd
						.getShareMsgInfo1(
								"http://service.example:8006/api/share/content",
								"client");
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 201305131:
			try {
				new IndexProcess();
				// No network call is made: on this path the page receives the fixed string 1234.
				message.obj = "1234";
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 2012092011:
			try {
				IndexProcess ipd = new IndexProcess();
				String result = ipd
						.getShareMsgInfo1(
								"http://service.example:8006/api/share/content",
								"share");
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 2012092111:
			try {
				HashMap<String, String> hashMap = ts.getTaskParam();
				IndexProcess ipd = new IndexProcess();
				String[] keyList = new String[] { "share", "wasShare" };
				String[] values = new String[] { HandheldContext.mobile,
						hashMap.get("numbers").toString() };
				String result = ipd
						.uploadSendSuccessMessageNumbers1(
								"http://service.example:8006/api/share/saveRecords",
								keyList, values);
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
				e.printStackTrace();
			}
			break;
		case 2012120401:
			try {
				new IndexProcess();
				// Sends straight to MainHandlerError, so this id ends in handError on the page.
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 20120912:// 获取活动赠送
			IndexProcess huoDongBagList = new IndexProcess();

			try {
				String json = "";
				json = IndexProcess
						.httpGetMethod(
								"http://service.example:8006/mobilewap/api/preferentialPacket/",
								HandheldContext.mobile,
								HandheldContext.cityCodeUnEncode);
				// A reply of exactly T also sets HandheldContext.isT to yes. T is not empty, so it
				// still goes on to getAllSalesGoods like any other reply.
				if (json.equals("T")) {
					HandheldContext.isT = "yes";
				}
				if (!json.equals("") && json != null) {
					String[] packageObject = (String[]) ts.getTaskParam().get(
							"packageObject");
					message.obj = huoDongBagList.getAllSalesGoods(json,
							packageObject);
					mh.sendMessage(message);
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}

			break;

		case 20120918:// 订购活动赠送详情
			IndexProcess businessInfo = new IndexProcess();

			try {
				// The request path ends with the task's priceId, and the raw JSON string is the
				// result.
				String json = IndexProcess
						.getInfoByHttpGetMethod("http://service.example:8006/mobilewap/api/mobileConfigItem/"
								+ ts.getTaskParam().get("priceId").toString());

				if (!json.equals("") && json != null) {
					message.obj = json;
					mh.sendMessage(message);
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 20121016:
			IndexProcess getUserHistoryBills = new IndexProcess();
			try {
				// The second argument is the app's json string resource, read through the base
				// context.
				ArrayList<Object> resultList = getUserHistoryBills
						.getUserHistoryBills((String) ts.getTaskParam().get(
								"month"), this.getBaseContext().getString(
								R.string.json));

				message.obj = resultList;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 20130129:
			IndexProcess advProcess = new IndexProcess();
			try {
				// Takes no task parameters; the returned string goes to the page under id
				// 20130129.
				String value = advProcess.getAdvCharacters();
				message.obj = value;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 20130314:
			IndexProcess verifyPackage = new IndexProcess();

			try {
				// Same four arguments as case 13, but verifyPackage is called instead of
				// autoCustmSalesGoods.
				String returnString = verifyPackage
						.verifyPackage(HandheldContext.mobile, ts
								.getTaskParam().get("priceId").toString(), ts
								.getTaskParam().get("action").toString(), ts
								.getTaskParam().get("offerComId").toString());

				message.obj = returnString;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;

		case 20130513:
			try {
				IndexProcess indexProcess3 = new IndexProcess();
				String queryMonth = ts.getTaskParam().get("queryMonth")
						.toString();
				// queryMonth is the only task parameter; the mobile comes from HandheldContext.
				List<HashMap<String, HashMap<String, String>>> result = indexProcess3
						.shareIntegralDetalQuery(HandheldContext.mobile,
								queryMonth);
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 2432:// 我的访问文章列表
			try {
				IndexProcess myAnswers = new IndexProcess();
				// curPage must be stored as an Integer. The cast unboxes it, so a missing value
				// throws NullPointerException and another type throws ClassCastException, and both
				// end in handError.
				int curPage = (Integer) ts.getTaskParam().get("curPage");
				List<Map<String, String>> answers = myAnswers
						.getMyAnswer(curPage);
				message.obj = answers;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 4864:// 常用问题解答详细内容
			try {
				IndexProcess answerDetail = new IndexProcess();
				// contentId is cast rather than converted, so a missing contentId is passed on as
				// null rather than failing here.
				String contentId = (String) ts.getTaskParam().get("contentId");
				Map<String, String> answer = answerDetail
						.getAnswerById(contentId);
				message.obj = answer;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 10007:
			// 充值交费确认
			IndexProcess rechargeConfirm = new IndexProcess();
			try {
				// accountid, cityCode and queryType are passed in that order; the RechargeConfrim
				// object is the result.
				RechargeConfrim rc = rechargeConfirm.rechargeConfirm(ts
						.getTaskParam().get("accountid").toString(), ts
						.getTaskParam().get("cityCode").toString(), ts
						.getTaskParam().get("queryType").toString());

				message.obj = rc;
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 201206271:
			try {
				IndexProcess ipd = new IndexProcess();
				String acc = ts.getTaskParam().get("accnbr").toString();
				String code = ts.getTaskParam().get("citycode").toString();
				String key = ts.getTaskParam().get("key").toString();
				String amout = ts.getTaskParam().get("nowyetamout").toString();
				String desc = ts.getTaskParam().get("desc").toString();

				// The parameters are read as key then nowyetamout but are passed to upCreditInfo
				// as amout then key.
				message.obj = ipd.upCreditInfo(acc, code, amout, key, desc);
				mh.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 20120627:
			// 是否开通话费提醒
			try {
				HashMap<String, String> hashMap = ts.getTaskParam();
				IndexProcess ipd = new IndexProcess();
				String result = ipd.openCloseCostRemind(hashMap,
						HandheldContext.cityCode);
				message.obj = result;
				mh.sendMessage(message);
			} catch (Exception e) {
				// Failure uses what 201207021 with the fixed error text, which MainHandler passes
				// to refresh.
				message.what = 201207021;
				message.obj = "办理失败,请检查网络设置";
				mh.sendMessage(message);
				e.printStackTrace();
			}
			break;

		case 20120625:
			try {
				String result = new IndexProcess().getCostRemindJsonObject();
				// Exactly true keeps what 20120625 and no object, so the page gets
				// refresh(20120625, null).
				if (result.equals("true")) {
					mh.sendMessage(message);
				} else {
					// F or f becomes what 2013090 with the fixed error text.
					if (result.equals("F") || result.equals("f")) {// 异常
						message.what = 2013090;
						message.obj = "办理失败,请检查网络设置";
						mh.sendMessage(message);
					} else {
						message.what = 2013090;
						// Any other reply is parsed as JSON and its resultMsg is sent. For
						// example, a reply whose resultMsg is closed gives refresh(2013090,
						// closed). A reply that is not JSON, or has no resultMsg, throws
						// JSONException and lands in the catch, which sends the fixed text under
						// 2013090.
						JSONObject jsonObject = new JSONObject(result);
						message.obj = jsonObject.getString("resultMsg");
						mh.sendMessage(message);
					}
				}

			} catch (Exception e) {
				message.what = 2013090;
				message.obj = "办理失败,请检查网络设置";
				mh.sendMessage(message);
				e.printStackTrace();
			}
			break;

		case 20120727:
			try {
				IndexProcess ip = new IndexProcess();
				// Calls quickLogin, not the quickLogin1 of case 1, and accepts only codes 0 and 1;
				// any other code goes to handError.
				String retCode = ip.quickLogin(this.getApplicationContext());
				if (retCode.equals("0") || retCode.equals("1")) {
					message.obj = retCode;
					mh.sendMessage(message);
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
			}
			break;
		case 20120801:
			try {
				// The icon path is appended to a fixed base address, and the activity parameter is
				// cast to Context for GetNetBitmap01. The Bitmap itself is the result.
				Bitmap bitmap = Utility.GetNetBitmap01(
						"http://service.example:8006/mobilewap/api/"
								+ ts.getTaskParam().get("iconUrl").toString(),
						(Context) ts.getTaskParam().get("activity"));
				message.obj = bitmap;
				mh.sendMessage(message);
			} catch (Exception e) {
				MainHandlerError mh1 = new MainHandlerError(getMainLooper());
				mh1.sendMessage(message);
				e.printStackTrace();
			}
			break;
		}

		// 处理完毕，把它从任务列表中去除
		HandheldContext.allTask.remove(ts);
	}

	/**
	 * Delivers a task's result to the page captured at construction by matching what; an id with
	 * no case is dropped. Most cases call refresh(what, obj). Some pass no object, some read the
	 * bundle, and 20001 goes to the menu instance instead.
	 */
	public class MainHandler extends Handler {
		/** The page of the task this handler answers: the next task must not take its result. */
		ParentActivity parentActivity = MainService.this.parentActivity;

		public MainHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// executeValue is copied from the bundle into map, which only case 4 passes to the
			// page.
			map.put("executeValue", msg.getData().get("executeValue"));
			super.handleMessage(msg);
			switch (msg.what) {
			// Cases 0 and 400 skip delivery when no page is set; the other cases call the page
			// directly.
			case 0:
				if (parentActivity != null)
					parentActivity.refresh(msg.what, msg.obj);
				break;
			case 201209202:// 分享电话可获取积分
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 2012092011:// 获取分享积分的短信
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 2012092111:// 分享成功
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20130702:// 可分享获积分详情
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 201210091:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20130701:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 201208091:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 201208081:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 201208080:
				parentActivity.refresh(msg.what, msg.obj);
				break;

			// The single-argument refresh is used for ids that only end a progress display and
			// carry no object.
			case 2010609111:
				// 去除通讯录重复联系人结束后终止进度条
				parentActivity.refresh(msg.what);
				break;

			case 20120612:
				// 提交文件
				parentActivity.refresh(msg.what);
				break;

			case 20120607:

				parentActivity.refresh(msg.what, msg.obj);
				break;

			case 20120608:
				// 备份结束后终止进度条
				parentActivity.refresh(msg.what);
				break;
			case 20120609:
				// 恢复结束后终止进度条
				parentActivity.refresh(msg.what);
				break;

			case 1:
				map.put("value", msg.getData().getString("value"));
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 3:
				// 将登陆结果返回
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 5:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 192:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 6:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 4:
				// Hands the page the map built above, which holds executeValue from the bundle,
				// instead of msg.obj.
				parentActivity.refresh(msg.what, map);
				break;

			case 8:

				parentActivity.refresh(msg.what, msg.obj);
				break;

			case 9:
				parentActivity.refresh(msg.what, msg.obj);
				break;

			case 10:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 11:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 10007:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 12:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 13: // 订购套餐或者新增号码
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 14:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 15:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 16:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 17:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 18:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 19:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 21:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 22:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 23:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 24:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 25:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 26:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 38:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 48:
			case 47:
				// Cases 48 and 47 both read the object that doTask put in the bundle under pcp.
				parentActivity.refresh(msg.what, msg.getData()
						.getSerializable("pcp"));
				break;
			case 49:
				// Reads the business list that doTask stored under PCinfor.
				parentActivity.refresh(msg.what, msg.getData()
						.getSerializable("PCinfor"));

				break;
			case 50:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 52:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 78:
				// Takes the result from the bundle, where doTask case 78 put it, not from obj.
				Bundle bundle = msg.getData();
				parentActivity.refresh(msg.what, bundle.getSerializable("result"));
				break;
			case 76:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 96:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 100:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 101:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 102:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 103:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 104:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 105:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 106:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 107:
				parentActivity.refresh(msg.what, msg.obj);
				break;

			case 152:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 200:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 201:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 202:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 203:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 204:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 304:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 316:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 321:
				parentActivity.refresh(msg.what, msg.obj);
				break;

			case 2001:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 2002:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 2003:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 1216:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 608:
				parentActivity.refresh(msg.what, msg.obj);
				break;

			case 400:
				if (parentActivity != null)
					parentActivity.refresh(msg.what, msg.obj);
				break;
			case 1313: // 退订套餐
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20001: // 分享
				// The result goes through dealWeibo on the menu instance for this page rather than
				// through refresh.
				ChinaTelMenu chinaTelMenu = ChinaTelMenu
						.getInstance(parentActivity);
				chinaTelMenu.dealWeibo(msg.what, msg.obj);
				break;
			case 20002:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			// Failure signal shared by the contact import and duplicate-removal tasks.
			case 20109:
				parentActivity.refresh(msg.what);
				break;
			case 200009:
				parentActivity.refresh(msg.what);
				break;
			case 200111:
				parentActivity.refresh(msg.what);
				break;
			// Failure signal from the contact export task.
			case 201206:
				parentActivity.refresh(msg.what);
				break;
			case 2009090:
				// 提交办理是否开通话费提醒二结果
				parentActivity.refresh(msg.what, msg.obj);
				break;
			// Carries the message text from doTask case 20120625: either the fixed error text or
			// the reply's resultMsg.
			case 2013090:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20120613:
				parentActivity.refresh(msg.what);
				break;
			case 20120621:
				// 获取省市信息
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 201206211:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 201206212:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20120626:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20120627:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			// Failure text from doTask case 20120627.
			case 201207021:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			// Failure text from doTask case 2009090.
			case 2012070311:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20120727:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20120912:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20120918:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20121016:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20130129:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20130314:
				parentActivity.refresh(msg.what, msg.obj);
				break;

			case 20130513:
				// 积分详情
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 2432:
				// 获取我的访问文章列表
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 20120625:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 4864:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 201206271:
				parentActivity.refresh(msg.what, msg.obj);
				break;

			case 20120801:
				parentActivity.refresh(msg.what, msg.obj);
				break;

			case 201305091:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			case 201305131:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			// Reached when the backup upload result contains fail or the upload throws.
			case 2012050612:
				parentActivity.refresh(msg.what);
				break;
			// Reached when the backup download throws; no object is passed.
			case 2012061315:
				parentActivity.refresh(msg.what);
				break;
			// Reached when the download returns a string other than true; that string is passed
			// on.
			case 2012061316:
				parentActivity.refresh(msg.what, msg.obj);
				break;
			}
		}
	}

	/**
	 * Reports a failed task. Whatever the message's what or obj, it calls handError on the page
	 * captured at construction, and does nothing when that page is null.
	 */
	public class MainHandlerError extends Handler {
		/** The page of the task this handler answers: the next task must not take its result. */
		ParentActivity parentActivity = MainService.this.parentActivity;

		public MainHandlerError(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("executeValue", msg.getData().get("ErrorInfo"));
			super.handleMessage(msg);
			if (parentActivity != null)
				parentActivity.handError();
		}
	}

}
