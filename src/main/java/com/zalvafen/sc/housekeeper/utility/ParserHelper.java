/*
 * Turns JSON text from the server into bean lists and string maps for bills, payments, package
 * usage, detail records, Q&A entries, exchange items, number reservations, area codes, halls and
 * credit info. Every method is static and keeps no state, so they can be called in any order. The
 * bill parsers rebuild a hierarchy from a flat array using level or detail fields. The Q&A and
 * exchange parsers first check an envelope whose returnCode must be "0". Missing keys make
 * getString throw; the first four parsers wrap any failure in a new generic Exception, and the
 * others let it propagate as thrown.
 */
package com.zalvafen.sc.housekeeper.utility;

import com.zalvafen.sc.housekeeper.bean.AccountBillConnetions;
import com.zalvafen.sc.housekeeper.bean.AccountBillItem;
import com.zalvafen.sc.housekeeper.bean.BusinessDetailsBean;
import com.zalvafen.sc.housekeeper.bean.CommunicateDetailsBean;
import com.zalvafen.sc.housekeeper.bean.MealUserCaseBean;
import com.zalvafen.sc.housekeeper.bean.MessageDetailsBean;
import com.zalvafen.sc.housekeeper.bean.NetDetailsBean;
import com.zalvafen.sc.housekeeper.bean.NumberLevel;
import com.zalvafen.sc.housekeeper.bean.PaymentRecordBean;
import com.zalvafen.sc.housekeeper.bean.ReservationQueryResult;
import com.zalvafen.sc.housekeeper.bean.UserBillConnetions;
import com.zalvafen.sc.housekeeper.bean.UserBillItem;
import com.zalvafen.sc.housekeeper.bean.UserBillList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserHelper {

	/**
	 * Rebuilds a three-tier bill tree from a flat, ordered JSON array. A row with LEVEL_ID 3, or
	 * LEVEL_ID 1 with OJBECT_NBR "TCBFY", opens a new UserBillList; other level-1 rows become
	 * UserBillConnetions under the newest list; level-2 rows become UserBillItems under the newest
	 * connection; other levels are skipped. Example: [L3 A, L1 X, L2 x1, L2 x2, L1 TCBFY B, L1 Y]
	 * gives list A holding X with items x1 and x2, then list B holding Y.
	 */
	public static List<UserBillList> parserUserBill(String jsonString) throws Exception {
		List<UserBillList> billLists = new ArrayList<UserBillList>();
		// Children list of the most recently opened UserBillList; level-1 connection rows are
		// appended here.
		List<UserBillConnetions> ronthBills = null;
		String feeAlltotal = "";
		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			// The grand total is read once from the last element and later copied into every
			// connection's total field; an empty array skips this and returns an empty list.
			if (jsonArray.length() > 0) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(jsonArray.length() - 1);
				feeAlltotal = jsonObject2.getString("FEE_ALL_TOTAL");
			}

			// Most recent connection; level-2 rows attach to it, so they must come after their
			// level-1 parent in the array.
			UserBillConnetions ronthConn = null;
			JSONObject jsonObject;
			// Each row must carry all seven keys; any missing key makes getString throw and the
			// whole parse ends with "parser error".
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = (JSONObject) jsonArray.opt(i);
				String fee = jsonObject.getString("FEE");
				String feeName = jsonObject.getString("FEE_NAME");
				String fee_All_Total = jsonObject.getString("FEE_ALL_TOTAL");
				String fee_No_Total = jsonObject.getString("FEE_NO_TOTAL");
				int level_id = jsonObject.getInt("LEVEL_ID");
				String object_nbr = jsonObject.getString("OJBECT_NBR");
				String trem_type_name = jsonObject.getString("TREM_TYPE_NAME");
				switch (level_id) {
					case 1:
						if ("TCBFY".equals(object_nbr)) {
							UserBillList billList = new UserBillList();
							billList.setFee(fee);
							billList.setFeeName(feeName);
							billList.setObjectNumber(object_nbr);
							billList.setTypeName(trem_type_name);
							billLists.add(billList);
							// A fresh list is bound to this bill, so later connection rows go
							// under it rather than under the previous bill.
							ronthBills = new ArrayList<UserBillConnetions>();
							billList.setBillConnections(ronthBills);
						} else {
							ronthConn = new UserBillConnetions();
							ronthConn.total = feeAlltotal;
							ronthConn.setFee(fee);
							ronthConn.setFee_All_Total(fee_All_Total);
							ronthConn.setFeeName(feeName);
							ronthConn.setFell_No_Total(fee_No_Total);
							ronthConn.setLevel_id(level_id);
							ronthConn.setObject_Nbr(object_nbr);
							ronthConn.setTrem_Type_Name(trem_type_name);
							ronthBills.add(ronthConn);
						}
						break;
					case 2:
						// Level-2 rows seen before any connection row are dropped.
						if (ronthConn != null) {
							UserBillItem billItem = new UserBillItem();
							billItem.setFee(fee);
							billItem.setFee_All_Total(fee_All_Total);
							billItem.setFeeName(feeName);
							billItem.setFell_No_Total(fee_No_Total);
							billItem.setLevel_id(level_id);
							billItem.setObject_Nbr(object_nbr);
							billItem.setTrem_Type_Name(trem_type_name);
							ronthConn.addItem(billItem);
						}
						break;
					case 3:
						// Level 3 opens a list regardless of OJBECT_NBR, with the same effect as a
						// TCBFY level-1 row.
						UserBillList billList = new UserBillList();
						billList.setObjectNumber(object_nbr);
						billList.setTypeName(trem_type_name);
						billList.setFee(fee);
						billList.setFeeName(feeName);
						ronthBills = new ArrayList<UserBillConnetions>();
						billList.setBillConnections(ronthBills);
						billLists.add(billList);
						break;
				}
			}
			return billLists;
		} catch (Exception e) {
			throw new Exception("parser error");
		}
	}

	/**
	 * 解析账户账单
	 * 
	 * @param jsonString
	 * @return
	 * @throws Exception
	 */
	public static List<AccountBillConnetions> parserAccountBill(String jsonString)
			throws Exception {
		// Groups a flat JSON array into AccountBillConnetions: a row with empty ACC_ITEM_DETAIL
		// starts a new group, and each following row with a detail becomes an AccountBillItem of
		// that group. Every group and item carries FEE_TOTAL from the last element.
		List<AccountBillConnetions> accountBills = new ArrayList<AccountBillConnetions>();
		String feeTotal = "";

		try {
			JSONArray jsonArray = new JSONArray(jsonString);
			if (jsonArray.length() > 0) {
				JSONObject jsonObject2 = (JSONObject) jsonArray.opt(jsonArray
						.length() - 1);
				feeTotal = jsonObject2.getString("FEE_TOTAL");
			}
			AccountBillConnetions billsConnection = null;
			JSONObject jsonObject = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = (JSONObject) jsonArray.opt(i);
				String fee = jsonObject.getString("FEE");
				// FEE is in hundredths: it is divided by 100, formatted to two decimals and parsed
				// back, e.g. "12345" gives 123.45 and "7" gives 0.07. US symbols keep '.' as the
				// separator, so Double.parseDouble can read the text back in any device locale.
				DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
				Double dd = Double.parseDouble(fee) / 100;
				Double dd1 = Double.parseDouble(df.format(dd));
				String acc_item_type = jsonObject.getString("ACC_ITEM_TYPE");
				String acc_item_detail = jsonObject.getString("ACC_ITEM_DETAIL");
				if ("".equals(acc_item_detail)) {
					billsConnection = new AccountBillConnetions();
					billsConnection.total = feeTotal;
					billsConnection.setFee(dd1);
					billsConnection.setFeeTotal(feeTotal);
					billsConnection.setAccItemType(acc_item_type);
					accountBills.add(billsConnection);
				} else {
					// Detail rows before the first group row are dropped.
					if (billsConnection != null) {
						AccountBillItem billItem = new AccountBillItem();
						billItem.setAccItemDetail(acc_item_detail);
						billItem.setAccItemType(acc_item_type);
						billItem.setFee(dd1);
						billItem.setFeeTotal(feeTotal);
						billsConnection.addRonthBill(billItem);
					}
				}
			}
			return accountBills;
		} catch (Exception e) {
			throw new Exception("parser error");
		}
	}



	/**
	 * 解析缴费记录
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static List<PaymentRecordBean> parserPaymentRecord(String jsonStr)
			throws Exception {
		// Maps each element one-to-one to a PaymentRecordBean, passing AMOUNT, CREATED_DATE and
		// PAYMENT_METHOD_NAME as read; bad JSON or a missing key is rethrown as a new Exception
		// without the cause.
		List<PaymentRecordBean> paymentRecordBeans = new ArrayList<PaymentRecordBean>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				String amount = jsonObj.getString("AMOUNT");
				String create_Date = jsonObj.getString("CREATED_DATE");
				String paymentMethod = jsonObj.getString("PAYMENT_METHOD_NAME");
				PaymentRecordBean paymentRecordBean = new PaymentRecordBean();
				paymentRecordBean.setAmount(amount);
				paymentRecordBean.setCreate_Date(create_Date);
				paymentRecordBean.setPayment_Method(paymentMethod);
				paymentRecordBeans.add(paymentRecordBean);
			}
			return paymentRecordBeans;
		} catch (Exception e) {
			throw new Exception("");
		}
	}

	/**
	 * 获取套餐内容使用量
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static List<MealUserCaseBean> parserMealUseCase(String jsonStr)
			throws Exception {
		// One MealUserCaseBean per element, with UNIT_NAME passed to the constructor and the four
		// usage fields, including the CUMULATION_TOTALL key, set as strings.
		List<MealUserCaseBean> mealUserCaseBeans = new ArrayList<MealUserCaseBean>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			JSONObject jsonObject = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = (JSONObject) jsonArray.opt(i);
				String unitName = jsonObject.getString("UNIT_NAME");
				String accuName = jsonObject.getString("ACCU_NAME");
				String cumulationLeft = jsonObject.getString("CUMULATION_LEFT");
				String cumulationTotal = jsonObject.getString("CUMULATION_TOTALL");
				String cumulationAlready = jsonObject.getString("CUMULATION_ALREADY");
				MealUserCaseBean mealUserCaseBean = new MealUserCaseBean(
						unitName);
				mealUserCaseBean.setAccuName(accuName);
				mealUserCaseBean.setCumulationAlready(cumulationAlready);
				mealUserCaseBean.setCumulationLeft(cumulationLeft);
				mealUserCaseBean.setCumulationTotal(cumulationTotal);
				mealUserCaseBeans.add(mealUserCaseBean);
			}
			return mealUserCaseBeans;
		} catch (Exception e) {
			// The stack trace is printed before the cause is replaced by "meal use case error".
			e.printStackTrace();
			throw new Exception("meal use case error");
		}
	}

	/**
	 * 获取通信详单集合
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static List<CommunicateDetailsBean> parserComunicates(String jsonStr)
			throws Exception {
		// No catch wraps errors here, so a JSONException from malformed text or a missing key
		// reaches the caller unchanged. optJSONObject yields null for a non-object element, which
		// makes the next getString throw a NullPointerException.
		List<CommunicateDetailsBean> beans = new ArrayList<CommunicateDetailsBean>();
		JSONArray jsonArray = new JSONArray(jsonStr);
		JSONObject jsonObject = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.optJSONObject(i);
			CommunicateDetailsBean bean = new CommunicateDetailsBean();
			bean.setAccNbr(jsonObject.getString("accNbr"));
			bean.setBillingCommunicateType(jsonObject.getString("billingCommunicateType"));
			bean.setCallCharge(jsonObject.getString("callCharge"));
			bean.setCalledAreaCode(jsonObject.getString("calledAreaCode"));
			bean.setCalledNbr(jsonObject.getString("calledNbr"));
			// The call type is taken from the longCallType key.
			bean.setCallType(jsonObject.getString("longCallType"));
			bean.setDuration(jsonObject.getString("duration"));
			bean.setEndTime(jsonObject.getString("endTime"));
			bean.setLongCallCharge(jsonObject.getString("longCallCharge"));
			bean.setOtherCharge(jsonObject.getString("otherCharge"));
			bean.setPreferentialCharge(jsonObject.getString("preferentialCharge"));
			bean.setStartTime(jsonObject.getString("startTime"));
			bean.setSumCallCharge(jsonObject.getString("sumCallCharge"));
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * 获取上网详单集合
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static List<NetDetailsBean> parserNetDetails(String jsonStr)
			throws Exception {
		// Same row-by-row mapping as parserComunicates, with the seven keys this bean needs; each
		// is required and errors propagate as thrown.
		List<NetDetailsBean> beans = new ArrayList<NetDetailsBean>();
		JSONArray jsonArray = new JSONArray(jsonStr);
		JSONObject jsonObject = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.optJSONObject(i);
			NetDetailsBean bean = new NetDetailsBean();
			bean.setDuration(jsonObject.getString("duration"));
			bean.setEndTime(jsonObject.getString("endTime"));
			bean.setStartTime(jsonObject.getString("startTime"));
			bean.setSumCallCharge(jsonObject.getString("sumCallCharge"));
			bean.setInternetFlow(jsonObject.getString("internetFlow"));
			bean.setLongCallType(jsonObject.getString("longCallType"));
			bean.setBillingCommunicateType(jsonObject
					.getString("billingCommunicateType"));
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * 获取短信详单集合
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static List<MessageDetailsBean> parserMessageDetails(String jsonStr)
			throws Exception {
		// Reads five required keys per element; errors propagate as thrown.
		List<MessageDetailsBean> beans = new ArrayList<MessageDetailsBean>();
		JSONArray jsonArray = new JSONArray(jsonStr);
		JSONObject jsonObject = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.optJSONObject(i);
			MessageDetailsBean bean = new MessageDetailsBean();
			bean.setEndTime(jsonObject.getString("endTime"));
			bean.setStartTime(jsonObject.getString("startTime"));
			bean.setSumCallCharge(jsonObject.getString("sumCallCharge"));
			bean.setBillingCommunicateType(jsonObject
					.getString("billingCommunicateType"));
			bean.setCalledNbr(jsonObject.getString("calledNbr"));
			beans.add(bean);
		}
		return beans;

	}

	/**
	 * 获取业务详单集合
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static List<BusinessDetailsBean> parserBusinessDetails(String jsonStr)
			throws Exception {
		// Reads nine required keys per element; errors propagate as thrown.
		List<BusinessDetailsBean> beans = new ArrayList<BusinessDetailsBean>();
		JSONArray jsonArray = new JSONArray(jsonStr);
		JSONObject jsonObject = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.optJSONObject(i);
			BusinessDetailsBean bean = new BusinessDetailsBean();
			bean.setEndTime(jsonObject.getString("endTime"));
			bean.setStartTime(jsonObject.getString("startTime"));
			bean.setSumCallCharge(jsonObject.getString("sumCallCharge"));
			bean.setBillingCommunicateType(jsonObject
					.getString("billingCommunicateType"));
			bean.setAccNbr(jsonObject.getString("accNbr"));
			bean.setBillingType(jsonObject.getString("billingType"));
			bean.setCallingAreaCode(jsonObject.getString("callingAreaCode"));
			bean.setInternetFlow(jsonObject.getString("internetFlow"));
			bean.setLongCallType(jsonObject.getString("longCallType"));
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * 答疑问题集合
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static List<Map<String, String>> parserAnswerList(String jsonStr)
			throws Exception {
		// Expects an envelope object with returnMsg, returnCode and a returnParams array. Both
		// returnMsg and returnCode must exist even on success, since they are read before the
		// check.
		List<Map<String, String>> temps = new ArrayList<Map<String, String>>();
		JSONObject object = new JSONObject(jsonStr);
		String returnMsg = object.getString("returnMsg");
		String returnCode = object.getString("returnCode");
		// Any code other than "0" throws with the server's returnMsg as the exception message.
		if (!"0".equals(returnCode)) {
			throw new Exception(returnMsg);
		}
		JSONArray jsonArray = object.getJSONArray("returnParams");
		JSONObject jsonObject = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.optJSONObject(i);
			// Each entry becomes a map with the same three key names as the JSON.
			Map<String, String> bean = new HashMap<String, String>();
			bean.put("title", jsonObject.getString("title"));
			bean.put("content_id", jsonObject.getString("content_id"));
			bean.put("create_time", jsonObject.getString("create_time"));
			temps.add(bean);
		}
		return temps;
	}

	/**
	 * 获取提问内容详情
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> parserAnswerDetails(String jsonStr)
			throws Exception {
		// Same envelope check as parserAnswerList, but returnParams is a single object here; its
		// eleven fields are copied under identical key names, keeping their case such as
		// REPLAYCONTENT and SCORE.
		JSONObject object = new JSONObject(jsonStr);
		String returnMsg = object.getString("returnMsg");
		String returnCode = object.getString("returnCode");
		if (!"0".equals(returnCode)) {
			throw new Exception(returnMsg);
		}
		Map<String, String> bean = new HashMap<String, String>();
		JSONObject jsonObject = null;
		jsonObject = object.getJSONObject("returnParams");
		bean.put("acount", jsonObject.getString("acount"));
		bean.put("answeruserlevel", jsonObject.getString("answeruserlevel"));
		bean.put("content_id", jsonObject.getString("content_id"));
		bean.put("create_time", jsonObject.getString("create_time"));
		bean.put("mycontent", jsonObject.getString("mycontent"));
		bean.put("questionstatus", jsonObject.getString("questionstatus"));
		bean.put("REPLAYCONTENT", jsonObject.getString("REPLAYCONTENT"));
		bean.put("SCORE", jsonObject.getString("SCORE"));
		bean.put("title", jsonObject.getString("title"));
		bean.put("title_type", jsonObject.getString("title_type"));
		bean.put("user_name", jsonObject.getString("user_name"));
		return bean;
	}

	/**
	 * 获取回复问题信息
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static List<Map<String, String>> parserAnswers(String jsonStr)
			throws Exception {
		// Same envelope check; each returnParams element becomes a map of seven fields under the
		// JSON key names.
		List<Map<String, String>> answers = new ArrayList<Map<String, String>>();
		JSONObject object = new JSONObject(jsonStr);
		String returnMsg = object.getString("returnMsg");
		String returnCode = object.getString("returnCode");
		if (!"0".equals(returnCode)) {
			throw new Exception(returnMsg);
		}
		JSONArray jsonArray = object.getJSONArray("returnParams");
		JSONObject jsonObject = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.optJSONObject(i);
			Map<String, String> bean = new HashMap<String, String>();
			bean.put("account_id", jsonObject.getString("account_id"));
			bean.put("content_id", jsonObject.getString("content_id"));
			bean.put("answer_id", jsonObject.getString("answer_id"));
			bean.put("answerusername", jsonObject.getString("answerusername"));
			bean.put("answeruserlevel", jsonObject.getString("answeruserlevel"));
			bean.put("answercontent", jsonObject.getString("answercontent"));
			bean.put("answerstate", jsonObject.getString("answerstate"));
			answers.add(bean);
		}
		return answers;
	}

	public static List<Map<String, String>> parserEchange(String jsonStr)
			throws Exception {
		// Same envelope rule: a returnCode other than "0" throws with returnMsg; each returnParams
		// element yields a five-field map.
		List<Map<String, String>> exchangelists = new ArrayList<Map<String, String>>();
		JSONObject json = new JSONObject(jsonStr);
		String returnCode = json.getString("returnCode");
		String returnMsg = json.getString("returnMsg");
		if (!"0".equals(returnCode)) {
			throw new Exception(returnMsg);
		}
		JSONArray ParamsArray = json.getJSONArray("returnParams");
		JSONObject jsonParams = null;
		for (int i = 0; i < ParamsArray.length(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			jsonParams = ParamsArray.optJSONObject(i);
			map.put("exContent", jsonParams.getString("exContent"));
			map.put("exContentID", jsonParams.getString("exContentID"));
			map.put("exPointValue", jsonParams.getString("exPointValue"));
			map.put("introduction", jsonParams.getString("introduction"));
			map.put("smallCategory", jsonParams.getString("smallCategory"));
			exchangelists.add(map);
		}
		return exchangelists;
	}

	public static String parserEchangeConvert(String jsonStr) throws Exception {
		// Returns only returnMsg and does not check returnCode, so success and failure both come
		// back as the message text.
		JSONObject json = new JSONObject(jsonStr);
		return json.getString("returnMsg");
	}

	/**
	 * 返回消息
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static Map<String, String> parserMenu(String jsonStr) throws Exception {
		// Reads ResultMsg and ResultCode without checking them; the message is stored under the
		// map key "returnMsg" while the code keeps its "ResultCode" name, so callers must use
		// those two keys.
		String returnMsg, ResultCode;
		Map<String, String> menuRecommend = new HashMap<String, String>();
		JSONObject json = new JSONObject(jsonStr);
		returnMsg = json.getString("ResultMsg");
		ResultCode = json.getString("ResultCode");
		menuRecommend.put("returnMsg", returnMsg);
		menuRecommend.put("ResultCode", ResultCode);
		return menuRecommend;
	}

	/**
	 * 解析用户选择号码列表
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static List<ReservationQueryResult> parserchoiceNumList(String jsonStr)
			throws Exception {
		List<ReservationQueryResult> beans = new ArrayList<ReservationQueryResult>();
		JSONArray jsonArray = new JSONArray(jsonStr);
		// values() builds a new array on each call, so it is fetched once outside the loop.
		NumberLevel[] numberLevels = NumberLevel.values();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			ReservationQueryResult bean = new ReservationQueryResult();
			// level is read with getString, so a missing level key throws, even though an
			// unmatched value does not.
			bean.setAccountId(jsonObject.getString("accountId"));
			// level must equal a NumberLevel constant's level code exactly. With no match,
			// setLevel is never called and the row is still added.
			for (NumberLevel numberLevel : numberLevels) {
				if (numberLevel.getLevel().equals(jsonObject.getString("level"))) {
					bean.setLevel(numberLevel);
					break;
				}
			}
			beans.add(bean);
		}
		return beans;
	}

	/**
	 * 解析区号返回列表
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static List<AreaCode> parserAera(String jsonStr) throws Exception {
		// The top-level object must hold an "areas" array; each element gives areaCode and
		// areaname (lower-case n) to an AreaCode.
		List<AreaCode> areas = new ArrayList<AreaCode>();
		JSONObject object = new JSONObject(jsonStr);
		JSONArray jsonArray = object.getJSONArray("areas");
		JSONObject jsonObject = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			// The plain cast throws ClassCastException for a non-object element.
			jsonObject = (JSONObject) jsonArray.opt(i);
			AreaCode area = new AreaCode();
			area.setAreaCode(jsonObject.getString("areaCode"));
			area.setAreaName(jsonObject.getString("areaname"));
			areas.add(area);
		}
		return areas;
	}

	/**
	 * 解析营业厅列表
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static List<Business> parserHall(String jsonStr) throws Exception {
		// Reads the "business" array; the id comes from the bueinessinfoId key and the name from
		// name.
		List<Business> buss = new ArrayList<Business>();
		JSONObject object = new JSONObject(jsonStr);
		JSONArray jsonArray = object.getJSONArray("business");
		JSONObject jsonObject = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = (JSONObject) jsonArray.opt(i);
			Business bus = new Business();
			bus.setId(jsonObject.getString("bueinessinfoId"));
			bus.setName(jsonObject.getString("name"));
			buss.add(bus);
		}
		return buss;
	}

	/**
	 * 解析营业厅详情
	 * 
	 * @param jsonStr
	 * @return
	 * @throws Exception
	 */
	public static BusinessInfo parserHallInfo(String jsonStr) throws Exception {
		// Reads name and address from a flat object into a new BusinessInfo; address goes to
		// setAdd.
		BusinessInfo busI = new BusinessInfo();
		JSONObject jsonobject = new JSONObject(jsonStr);
		busI.setName(jsonobject.getString("name"));
		busI.setAdd(jsonobject.getString("address"));
		return busI;
	}

	/*
	 * 解析信用积分
	 * @param jsonStr
	 * @throws Exception
	 */
	public static List<Map<String, Object>> parserCreditInfo(String jsonStr)
			throws Exception {
		// Always returns a list of exactly one map. A type of "0" fills it from the creadit
		// object; any other type fills only type and erroMessage.
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		JSONObject jsonObject = new JSONObject(jsonStr);
		String type = jsonObject.getString("type");
		Map<String, Object> map = new HashMap<String, Object>();
		if (type.equals("0")) {
			JSONObject creditJSON = jsonObject.getJSONObject("creadit");
			String key = creditJSON.getString("key");
			String level = creditJSON.getString("level");
			String levelName = creditJSON.getString("levelName");
			String nowAmout = creditJSON.getString("nowAmout");
			String ss;
			int ii;
			JSONArray amoutJSON = null;
			// amout is optional: getJSONArray throws when it is missing or not an array, the catch
			// leaves amoutJSON null, and the list becomes the single entry "0".
			try {
				amoutJSON = creditJSON.getJSONArray("amout");
			} catch (Exception e) {

			}
			List<String> amout;
			if (amoutJSON == null) {
				amout = new ArrayList<String>();
				amout.add("0");
			} else {
				amout = new ArrayList<String>();
				for (int i = 0; i < amoutJSON.length(); i++) {
					// Each element must be an integer string; it is divided by 100 with integer
					// division, so "12345" becomes "123" and "99" becomes "0". A non-integer such
					// as "1.5" throws NumberFormatException to the caller.
					ss = amoutJSON.opt(i).toString();
					ii = Integer.parseInt(ss);
					ss = String.valueOf(ii / 100);
					amout.add(ss);
				}
			}
			map.put("type", type);
			map.put("key", key);
			map.put("level", level);
			map.put("levelName", levelName);
			map.put("nowAmout", nowAmout);
			map.put("amout", amout);
			maps.add(map);
		} else {
			// Error branch: erroMessage must exist, or getString throws.
			String erroMessage = jsonObject.getString("erroMessage");
			map.put("type", type);
			map.put("erroMessage", erroMessage);
			maps.add(map);
		}
		return maps;
	}
}
