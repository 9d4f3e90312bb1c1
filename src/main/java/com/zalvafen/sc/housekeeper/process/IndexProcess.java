/*
 * Sends form-encoded HTTP requests to one backend service and turns the replies into strings,
 * maps, arrays and bean objects for the app's screens. It covers login, balance, data flow,
 * points, ordering of basic and value-added business, e-bills, bill details, number reservation,
 * sharing, contact backup and a cached start-up picture. Most calls identify the user with the
 * static token and city fields inherited from HandheldContext, which the login methods here fill,
 * so a login has to succeed before those calls carry a valid session. Many replies arrive as
 * ThreeDES-encrypted hex text and are decrypted before parsing, and a bare T reply also sets the
 * shared isT flag to yes. Contact backup and restore share the vCard file at
 * ExportImportContactActivity.SAVE_CONTACT_FILE_PATE and report counts through that activity's
 * static fields and SharedPreferences.
 */
package com.zalvafen.sc.housekeeper.process;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.vcard.VCardComposer;
import com.android.vcard.VCardEntryCommitter;
import com.android.vcard.VCardEntryConstructor;
import com.android.vcard.VCardParser_V21;
import com.zalvafen.sc.housekeeper.bean.AccountBillConnetions;
import com.zalvafen.sc.housekeeper.bean.BalanceQryInfo;
import com.zalvafen.sc.housekeeper.bean.BasicBusiness;
import com.zalvafen.sc.housekeeper.bean.BusOperInfoByGoodsId;
import com.zalvafen.sc.housekeeper.bean.BusinessDetailsBean;
import com.zalvafen.sc.housekeeper.bean.BusinessOrder;
import com.zalvafen.sc.housekeeper.bean.By1188Card;
import com.zalvafen.sc.housekeeper.bean.CommunicateDetailsBean;
import com.zalvafen.sc.housekeeper.bean.CtNetLogin;
import com.zalvafen.sc.housekeeper.bean.IntegralQry;
import com.zalvafen.sc.housekeeper.bean.MealUserCaseBean;
import com.zalvafen.sc.housekeeper.bean.MessageDetailsBean;
import com.zalvafen.sc.housekeeper.bean.NetDetailsBean;
import com.zalvafen.sc.housekeeper.bean.OrderBasicBuiness;
import com.zalvafen.sc.housekeeper.bean.Paramcontrolsetphone;
import com.zalvafen.sc.housekeeper.bean.PaymentRecordBean;
import com.zalvafen.sc.housekeeper.bean.RechargeConfrim;
import com.zalvafen.sc.housekeeper.bean.RemindCostFirstItem;
import com.zalvafen.sc.housekeeper.bean.RemindCostJsonObjectList;
import com.zalvafen.sc.housekeeper.bean.RemindCostSecondValueList;
import com.zalvafen.sc.housekeeper.bean.ReservationQueryResult;
import com.zalvafen.sc.housekeeper.bean.UserBillList;
import com.zalvafen.sc.housekeeper.bean.UserBills;
import com.zalvafen.sc.housekeeper.bean.UserBillsNewItem;
import com.zalvafen.sc.housekeeper.bean.UserMessage;
import com.zalvafen.sc.housekeeper.bean.VidMember;
import com.zalvafen.sc.housekeeper.bean.wapLogin;
import com.zalvafen.sc.housekeeper.constant.ParmConstant;
import com.zalvafen.sc.housekeeper.constant.RestConstant;
import com.zalvafen.sc.housekeeper.context.HandheldContext;
import com.zalvafen.sc.housekeeper.parent.ParentActivity;
import com.zalvafen.sc.housekeeper.ui.index.AlertDialogActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.MyServerActivity;
import com.zalvafen.sc.housekeeper.ui.myserver.below.CrossUpCardActivity;
import com.zalvafen.sc.housekeeper.userinfo.ExportImportContactActivity;
import com.zalvafen.sc.housekeeper.utility.AreaCode;
import com.zalvafen.sc.housekeeper.utility.Business;
import com.zalvafen.sc.housekeeper.utility.BusinessInfo;
import com.zalvafen.sc.housekeeper.utility.ContactBackUpUtil;
import com.zalvafen.sc.housekeeper.utility.ParserHelper;
import com.zalvafen.sc.housekeeper.utility.ThreeDES;
import com.zalvafen.sc.housekeeper.utility.Utility;
import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboParameters;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexProcess extends HandheldContext implements Interface_Process{
	private String queryMonth;
	/**
	 * When true, init and updateBackground write a Log.d trace of each step of the start-up
	 * picture check; no other method reads this flag.
	 */
	boolean DEBUG = true;

	/**
	 * 使用加密后的密码校验登录
	 * @throws Exception 
	 */
	@Override
	public String initUserInfo(String mobile,String password)throws Exception{
		// Logs in with commons-httpclient and the default retry handler. The account sent is the
		// shared display_number field rather than an argument, and the password goes out as
		// ThreeDES-encrypted hex. On success the reply fills the shared session fields and the
		// server's retCode is returned; a JSON parse error is not caught here and leaves through
		// the throws clause.
		HttpClient client = new HttpClient();
		PostMethod method =	new PostMethod("http://service.housekeeper.example:8006/api/service_password_check");
		method.setParameter("accNbr", display_number);
		method.setParameter("password", ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),password.getBytes()))); 
		method.setParameter("customerOrigin", "ANDROID");
		method.setParameter("appVersion", versionNum);
		method.setParameter("channelId", RestConstant.SERVICE_ID);
		method.getParams().setParameter("http.method.retry-handler",new DefaultHttpMethodRetryHandler());
		try{
			// Any status other than 200 returns "2" without touching session state; "2" is also
			// the result after an HttpException or IOException further down.
			if (client.executeMethod(method) != 200) {
				//接口调取失败，返回2
				System.err.println("Method failed: " + method.getStatusLine());
				return "2";
			}
			byte[] responseBody = method.getResponseBody();
			String returnResult =new String(responseBody);
			JSONObject tempjson = new JSONObject(returnResult);
			// 解析json
			retCode = tempjson.get("retCode").toString();
			// Two forms of the city code are kept: cityCodeUnEncode is the plain value sent raw by
			// verifyPackage, autoCustmSalesGoods and httpGetMethod1, while cityCode holds the
			// encrypted hex form used by other requests.
			cityCodeUnEncode = tempjson.get("cityCode").toString();
			cityCode = ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(), cityCodeUnEncode.getBytes()));
			cityName = tempjson.get("cityName").toString();
			systemTime = tempjson.get("systemTime").toString();
			token = tempjson.get("encryptAccount").toString();
			// The optional fields are read in a nested try so that their absence does not fail the
			// login. rspDesc keeps its previous value when retErrorReason is missing, and if
			// reading custServGradeI throws, ehome is never read, so both are reset to empty
			// together.
			try{
				rspDesc = tempjson.optString("retErrorReason", rspDesc);
				custServGradeI = tempjson.get("custServGradeI").toString();
				ehome = tempjson.get("ehome").toString();
			}catch(Exception e){
				custServGradeI = "";
				ehome = "";
			}
			return retCode;
		}catch(HttpException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			// Runs on every exit, including the early "2" return, so the pooled connection is
			// always released.
			method.releaseConnection();
		}
		return "2";
	}

	/**
	 * Alternative login over HttpComponents with 30 second connect and read timeouts, sending the
	 * password as given together with device details. It returns "0" on success, "1" when the
	 * server refuses, and "2" for a non-200 status or any failure while reading the reply.
	 */
	public String initUserInfo1(String mobile,String password)throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", mobile));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("osVersion", SystemVersion));
		params.add(new BasicNameValuePair("deviceModel", TelephoneType));
		params.add(new BasicNameValuePair("mobileVersion", "ANDROID"));
		params.add(new BasicNameValuePair("appVersion", versionNum));
		HttpPost request = new HttpPost("http://service.housekeeper.example:8006/api/service_password_check");
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,	30000);
		HttpConnectionParams.setSoTimeout(httpParameters,	30000);
		org.apache.http.client.HttpClient httpclient = new DefaultHttpClient(httpParameters);
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpclient.execute(request);
			if(response.getStatusLine().getStatusCode()==200){
				try{
					String values = EntityUtils.toString(response.getEntity(),	"UTF-8");
					JSONObject tempjson = new JSONObject(values);
					// A refusal copies retErrorReason into rspDesc and returns "1" before any
					// other session field is changed, so a failed login leaves the previous city,
					// token and number intact.
					if (!tempjson.get("retCode").toString().equals("0")) {
						rspDesc = tempjson.get("retErrorReason").toString();
						return "1";
					}
					cityCodeUnEncode = tempjson.get("cityCode").toString();
					cityCode = ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),cityCodeUnEncode.getBytes()));
					// The displayed city name is stored with a fixed province prefix in front of
					// the server value.
					cityName = "四川 " + tempjson.get("cityName").toString();
					systemTime = tempjson.get("systemTime").toString();
					// Both the static mobile field and display_number take the account number from
					// the reply, so later calls that encrypt mobile use the number the server
					// confirmed.
					HandheldContext.mobile = tempjson.get("accNbr").toString();
					display_number = tempjson.get("accNbr").toString();
					token = tempjson.get("token").toString();
					// Each authority string is tested against every role, and matching roles
					// overwrite the same fields, so the last match wins. For example, a list of
					// ROLE_GOLD_CUSTOMER then ROLE_COMMON_CUSTOMER leaves custServGradeI at "10",
					// not "2"; a customer type and isGovBindAccount are set only by the public or
					// government roles.
					JSONArray jsona = tempjson.getJSONArray("authorities");
					int length = jsona.length();
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < length; i++) {
						String str = jsona.getJSONObject(i).getString("authority")
								.toString();
						list.add(str);
						if(str.equals("ROLE_PUBLIC_CUSTOMER")) {
							customer = "公众客户";
							HandheldContext.isGovBindAccount = "false";
						}
		            	if(str.equals("ROLE_GE_CUSTOMER")) {
							customer = "政企客户";
							HandheldContext.isGovBindAccount = "true";
						}
		            	if(str.equals("ROLE_EHOME_CUSTOMER"))
							ehome = "true";
		            	if(str.equals("ROLE_PHOTO_CUSTOMER"))
							photo = "拍照客户";
		            	if(str.equals("ROLE_DIAMOND_CUSTOMER"))
							custServGradeI = "1";
		            	if(str.equals("ROLE_GOLD_CUSTOMER"))
		            		custServGradeI = "2";
		            	if(str.equals("ROLE_SILVER_CUSTOMER"))
		            		custServGradeI = "3";
		            	if(str.equals("ROLE_COMMON_CUSTOMER"))
		            		custServGradeI = "10";
					}
					return "0";
				}catch (Exception e) {
					return "2";
				}
			}
		} finally {
			// Shutting the connection manager down in finally frees the client's connections on
			// every path, including the return of "0".
			httpclient.getConnectionManager().shutdown();
		}
		return "2";
	}
	
	/**
	 * 判断密码是否正确
	 */
	
	public void confirmLogin(String mobile,String password)throws Exception{
		// Checks a password against the current session token; the plain password and the shared
		// cityCode field's current value are each ThreeDES-encrypted before sending. The result is
		// reported only through the shared rspType and rspDesc fields.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid",	token));
		params.add(new BasicNameValuePair("password", ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),	password.getBytes()))));
		params.add(new BasicNameValuePair("cityCode", ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),	cityCode.getBytes()))));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/wapLogin/confirmLogin.action", params);
		rspType = Utility.getJsonValue(value, "RspType");
		rspDesc = Utility.getJsonValue(value, "RspDesc");
	}
	
	/**
	 * 小窗口登陆
	 * @throws Exception 
	 */
	public Map<String,String> loginWidget(String mobile, String password) throws Exception{
		// Widget login that returns its outcome in a map instead of only setting shared fields.
		// The map always carries rspType and rspDesc; cityCode, cityName and mobile (filled with
		// the token) are added only when rspType is "0", and only then is cityCodeUnEncode
		// updated.
		Map<String,String> temp = new HashMap<String, String>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		params.add(new BasicNameValuePair("password", ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(), password.getBytes()))));
		// cityCode and cityName are posted with null values.
		params.add(new BasicNameValuePair("cityCode", null));
		params.add(new BasicNameValuePair("cityName", null));
		String value = Utility.HttpRequestPostForWidget("http://service.housekeeper.example:8006/api/service_password_check", params);	
		String rspType = Utility.getJsonValue(value, "rspType");
		String rspDesc = Utility.getJsonValue(value, "rspDesc");
		temp.put("rspType", rspType);
		temp.put("rspDesc", rspDesc);
		if(rspType.equals("0")){
			cityCodeUnEncode = Utility.getJsonValue(value, "cityCode");
			temp.put("cityCode", Utility.getJsonValue(value, "cityCode"));
			temp.put("cityName", Utility.getJsonValue(value, "cityName"));
			temp.put("mobile", token);	
		}
		return temp;
	}
	/**
	 * 话费查询
	 */
	public void getCost()throws Exception{
		// Balance and real-time fee query; the reply is hex ciphertext that must be decrypted
		// before any parsing.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		String value0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/wapLogin/getReal.action", params);
		// 返回内容需解密
		String value = new String(ThreeDES.decryptMode(ThreeDES.getKey()
					.getBytes(), ThreeDES.hex2byte(value0.trim())));
		// A bare T reply only sets isT; the code then still falls through to the JSON branch
		// below.
		if (value.equals("T")) {
			isT = "yes";
		}
		// An F reply replaces both messages with a busy notice and sets isCostSuccess, leaving no
		// JSON to parse.
		if(value.trim().equals("F")){
			balanceMsg = "系统繁忙";
			realMsg = "系统繁忙";
			isCostSuccess = true;
		}else{
			this.balanceMsg = Utility.getJsonValue(value, "balanceMsg");
			this.realMsg = Utility.getJsonValue(value, "realMsg");
			// A value of -1 from the server is replaced by a billing-period notice, and
			// isCostSuccess is set true; each of the two fields is checked on its own.
			if(this.balanceMsg.equals("-1")){
				balanceMsg="系统出账期";
				isCostSuccess=true;
			}
			if(this.realMsg.equals("-1")){
				realMsg="系统出账期";
				isCostSuccess=true;
			}
		}
	}
	/**
	 * 流量查询
	 */
	public void getFlow()throws Exception{
		// Data-flow query following the same decrypt-then-parse path as getCost.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		String value0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/wapLogin/getFlow.action", params);
			String value = new String(ThreeDES.decryptMode(ThreeDES.getKey()
					.getBytes(), ThreeDES.hex2byte(value0.trim())));
		if (value.equals("T")) {
			isT = "yes";
		}
		// isFlowSuccess is true on an F reply and false after a parsed reply.
		if(value.equals("F")){
			isFlowSuccess = true;
		}else{
			// Both amounts are divided by 1024 as doubles, so a server value of "2048" becomes 2.0
			// and "512" becomes 0.5. A missing or non-numeric value makes parseDouble throw, which
			// leaves the method before isFlowSuccess is reset.
			this.totalFlow =Double.parseDouble(Utility.getJsonValue(value, "totalFlow")) / 1024;
			this.useFlow =Double.parseDouble(Utility.getJsonValue(value, "useFlow")) / 1024;
			isFlowSuccess=false;
		}
	}
	
	/**
	 * 积分查询
	 */
	public void getIntegral()throws Exception{
		// Points query with the same decrypt pattern; the score is read from the key spelled
		// scoreReslut, and isIntegralSuccess is true on F and false otherwise.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		String value0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/wapLogin/getScore.action", params);
		String value = new String(ThreeDES.decryptMode(ThreeDES.getKey()
				.getBytes(), ThreeDES.hex2byte(value0.trim())));
		if (value.equals("T")) {
			isT = "yes";
		}
		if(value.equals("F")){
			isIntegralSuccess = true;
		}else{
			this.useScore =Utility.getJsonValue(value, "scoreReslut");
			isIntegralSuccess = false;
		}
	}

	/**
	 * 发送免费短信
	 * 
	 * @throws Exception
	 */
	public void sendMessage(String mobile) throws Exception {
		// Fires the request and discards the reply; the mobile argument is not part of the
		// request, only the session token.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		Utility.HttpRequestPost("http://service.housekeeper.example:8006/wapLogin/sendSms.action", params);
	}
	
	@Override
	public BalanceQryInfo getBalanceQryInfo(String accNbr)throws Exception{
		// The reply here is used as plain JSON without decryption. Five fields are read and passed
		// to BalanceQryInfo with null in the second position.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		String value =Utility.HttpRequestPost("http://service.housekeeper.example:8006/BalanceQuery/balanceQry.action", params);
		if(value.equals("T")) {
			isT="yes";
		}
		String accNBR = Utility.getJsonValue(value, "ACCNBR");
		String amount = Utility.getJsonValue(value, "AMOUNT");
		String owe_yn = Utility.getJsonValue(value, "OWE_YN");
		String total_owe_charge = Utility.getJsonValue(value, "TOTAL_OWE_CHARGE");
		String fee_all_total = Utility.getJsonValue(value,"FEE_ALL_TOTAL");
		BalanceQryInfo bqi = new BalanceQryInfo(accNBR,null,amount,owe_yn,total_owe_charge,fee_all_total);
		return bqi;
	}

	/**
	 * 获取用户基本业务列表
	 * 
	 * @param cityCode
	 *            地区编码(密文)
	 * @param accNbr
	 *            登陆账号
	 * @return 元素为map的List 键值对分别为：basicBuinessId(业务包id),basicBuinessName（业务包名称）
	 *         ,accNbr(号码),isOrder（是否订阅）
	 * @throws Exception
	 */
	@Override
	public List<HashMap<String, HashMap<String, String>>> getAllBasicBusiness(
			String cityCode, String accNbr) throws Exception{
			// These strings are the JSON keys that Utility.analysisJson extracts from each element
			// of the decrypted reply.
			String basicBuinessId = "basicBuinessId";
			String basicBuinessName = "basicBuinessName";
			String accNbr2 = "accNbr";
			String isOrder = "isOrder";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("accNbr", token));
			String value0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BasicBuss/getAllBasicBusiness.action", params);
			String value = new String(ThreeDES.decryptMode(ThreeDES.getKey()
					.getBytes(), ThreeDES.hex2byte(value0.trim())));
							
			if (value.equals("T")) {
				isT = "yes";
			}
			List<HashMap<String, HashMap<String, String>>> ls;
			// An F reply is still passed to analysisJson, but with an empty key list.
			if (value.equalsIgnoreCase("F")) {
				List<String> listKey = new ArrayList<String>();
				ls = Utility.analysisJson(value, listKey);
				
			} else {
				List<String> listKey = new ArrayList<String>();
				listKey.add(basicBuinessId);
				listKey.add(basicBuinessName);
				listKey.add(accNbr2);
				listKey.add(isOrder);
				ls = Utility.analysisJson(value, listKey);
			}
			return ls;
	}

	/**
	 * 获得基本业务的相关信息
	 * 
	 * @param cityCode
	 *            地区编码
	 * @param goodsId
	 *            商品id
	 * @return 此业务的简介
	 * @throws Exception
	 */
	@Override
	public String getBasicBuinessInro(String cityCode, String goodsId)
			throws Exception {
		// Unlike most calls this one sends the cityCode argument and the goods id, not the token,
		// and returns only the FUNDESC value of the plain JSON reply.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cityCode", cityCode));
		params.add(new BasicNameValuePair(ParmConstant.GOODSID, goodsId));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BasicBuss/getBasicBuinessInro.action", params);
		String FUNDESC = Utility.getJsonValue(value, "FUNDESC");
		return FUNDESC;
	}

	/**
	 * 基本业务自动订购
	 * 
	 * @param cityCode
	 *            地区编码（密文）
	 * @param goodsId
	 *            业务包id
	 * @param accNbr
	 *            登陆号码（密文）
	 * @param action
	 *            操作
	 * @return OrderBasicBuiness
	 * @throws Exception
	 */
	@Override
	public OrderBasicBuiness autoOrderBasicBuiness(String cityCode,
			String goodsId, String accNbr, String action) throws Exception {
		// Orders a basic business by goods id and action for the session token; the cityCode and
		// accNbr arguments are not sent.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ParmConstant.GOODSID, goodsId));
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair(ParmConstant.ACTION, action));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BasicBuss/autoOrderBBS.action", params);
		if (value.equals("T")) {
			isT = "yes";
		}
		String message = Utility.getJsonValue(value, "message");
		String resultCode = Utility.getJsonValue(value, "resultCode");
		// The position part of the result is always the empty string from this method.
		String position = "";
		OrderBasicBuiness obb = new OrderBasicBuiness(message, resultCode,
				position);
		return obb;
	}

	/**
	 * 设置用户基本业务
	 * 
	 * @param cityCode
	 *            地区编码(密文)
	 * @param goodsId
	 *            基本业务包id
	 * @param accNbr
	 *            呼叫方手机号码（密文）
	 * @param action
	 *            操作
	 * @param toAccNbr
	 *            受话方手机号
	 * @return BasicBuiness
	 * @throws Exception
	 */
	@Override
	public BasicBusiness setBasicBusiness(String cityCode, String goodsId,
			String accNbr, String action, String toAccNbr) throws Exception {
		// Posts all five values, with the session token standing for accNbr, and builds a
		// BasicBusiness from the four fields echoed in the plain JSON reply.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cityCode", cityCode));
		params.add(new BasicNameValuePair(ParmConstant.GOODSID, goodsId));
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair(ParmConstant.ACTION, action));
		params.add(new BasicNameValuePair("toAccNbr", toAccNbr));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BasicBuss/gsetBasicBusiness.action", params);
		String accNbr2 = Utility.getJsonValue(value, "accNbr");
		String toAccNbr2 = Utility.getJsonValue(value, "toAccNbr");
		String resultCode = Utility.getJsonValue(value, "resultCode");
		String resultMsg = Utility.getJsonValue(value, "resultMsg");
		BasicBusiness bb = new BasicBusiness(accNbr2, toAccNbr2, resultCode,
				resultMsg);
		return bb;
	}

	/**
	 * 业务订购退订
	 * 
	 * @param phpneNum
	 *            手机号码（密文）
	 * @param valueAddId
	 *            增值业务id
	 * @param action
	 *            做订购还是退订（0: 订购 2：退订）
	 * @param doType
	 *            操作类型（1：短信二级确认，默认值为短信二级确认）
	 * @return BusinessOrder
	 * @throws Exception
	 */
	@Override
	public BusinessOrder handleBusiness(String phpneNum,
			String valueAddId, String action, String doType) throws Exception {
		// Orders or cancels a value-added business. The reply is trimmed, hex-decoded and
		// decrypted before use.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		params.add(new BasicNameValuePair("valueAddId", valueAddId));
		params.add(new BasicNameValuePair(ParmConstant.ACTION, action));
		params.add(new BasicNameValuePair("doType", doType));
		String value0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/businessOperations/handleBusiness.action", params).trim();
		String value = new String(ThreeDES.decryptMode(ThreeDES.getKey()
				.getBytes(), ThreeDES.hex2byte(value0.trim())));
		if (value.equals("T")) {
			isT = "yes";
		}
		String resultCode = "";
		String message = "";
		String effectiveTime = "";
		String expireTime = "";
		// On F the result carries resultCode "F" and three empty strings, so callers can test
		// resultCode alone; otherwise all four fields come from the decrypted JSON.
		if("F".equals(value)){
			resultCode = "F";
		}else{
			resultCode = Utility.getJsonValue(value, "resultCode");
			message = Utility.getJsonValue(value, "message");
			effectiveTime = Utility.getJsonValue(value, "effectiveTime");
			expireTime = Utility.getJsonValue(value, "expireTime");
		}
		
		BusinessOrder bo = new BusinessOrder(resultCode, message,
				effectiveTime, expireTime);
		return bo;
	}

	/**
	 * 通过值增业务查询用户可订购的所有业务
	 * 
	 * @param accountid
	 *            手机号码（密文）
	 * @param pageSize
	 *            每页显示条数（不传则默认10条）
	 * @param currentPage
	 *            第几页（默认返回第一页）
	 * @param fuzzyStr
	 *            模糊查询传入的参数
	 * @param doType
	 *            /业务类型（可以不传，默认返回详情）/（details返回详情，unavailable返回用户无权订购的业务列表）
	 * @return
	 * @throws Exception
	 */
	@Override
	public List<HashMap<String, HashMap<String, String>>> getAllBusinessOpers(
			String accountid, String pageSize, String currentPage,
			String fuzzyStr, String doType) throws Exception {
		// Lists orderable businesses page by page; the reply is not decrypted and each element is
		// reduced to the five keys named here by Utility.analysisJson.
		String goodsId = "goodsId";
		String goodsName = "goodsName";
		String connector_Channel = "connector_Channel";
		String pageCount = "pageCount";
		String trait = "trait";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		params.add(new BasicNameValuePair(ParmConstant.PAGESIZE, pageSize));
		params.add(new BasicNameValuePair(ParmConstant.CURRENTPAGE, currentPage));
		params.add(new BasicNameValuePair(ParmConstant.FUZZYSTR, fuzzyStr));
		params.add(new BasicNameValuePair("doType", doType));
		
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/businessOperations/getBusOpers.action", params);
		List<String> listKey = new ArrayList<String>();
		listKey.add(goodsId);
		listKey.add(goodsName);
		listKey.add(connector_Channel);
		listKey.add(pageCount);
		listKey.add(trait);
		List<HashMap<String, HashMap<String, String>>> ls = Utility
				.analysisJson(value, listKey);
		return ls;

	}

	/**
	 * @param accountid
	 *            手机号码（密文）
	 * @param pageSize
	 *            每页显示条数（不传则默认10条）
	 * @param currentPage
	 *            第几页（默认返回第一页）
	 * @param fuzzyStr
	 *            模糊查询传入的参数
	 * @param doType
	 *            （可以不传，默认返回详情）/（details返回详情，unavailable返回用户无权订购的业务列表）
	 * @param isCall
	 *            有金额：consultFee（不传默认返回有金额）没有开销：noFee
	 * @return
	 * @throws Exception
	 */
	public List<HashMap<String,String>> getAllValueAdd(String accountid,String pageSize,String currentPage,String fuzzyStr,String doType,String orderMsg,String isCall) throws Exception {
		// Lists value-added services with paging, a fuzzy search string and extra filters, all
		// sent alongside the session token; the reply is decrypted before parsing.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid",token));
		params.add(new BasicNameValuePair(ParmConstant.PAGESIZE,pageSize));
		params.add(new BasicNameValuePair(ParmConstant.CURRENTPAGE,currentPage));
		params.add(new BasicNameValuePair(ParmConstant.FUZZYSTR,fuzzyStr));
		params.add(new BasicNameValuePair("doType",doType));
		params.add(new BasicNameValuePair("orderMsg",orderMsg));
		params.add(new BasicNameValuePair("isCall",isCall));
		String value0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/businessOperations/getAllValueAdds.action", params);
		//解密 value
		String value = new String(ThreeDES.decryptMode(ThreeDES.getKey()
				.getBytes(), ThreeDES.hex2byte(value0.trim())));
		if(value.equals("T")) {
			isT="yes";
		}
		
		List<HashMap<String,String>> hashMapList = new ArrayList<HashMap<String, String>>();
		// An F reply is only logged, giving an empty list.
		if("F".equals(value)){
			Log.d("cost", "ValueAddListActivity value is :" + value);
		}else{
			// Each element of the decrypted JSON array becomes one flat map with thirteen fixed
			// keys. getString throws when any key is missing, so one incomplete element fails the
			// whole call instead of being skipped.
			JSONArray jsonArray = new JSONArray(value);
			for (int i = 0; i < jsonArray.length(); i++) {
				HashMap<String,String> hm = new HashMap<String,String>();
				JSONObject jsonObject2= (JSONObject) jsonArray.opt(i);
				hm.put("connector_Channel", jsonObject2.getString("connector_Channel"));
				hm.put("effectiveTime", jsonObject2.getString("effectiveTime"));
				hm.put("expireTime", jsonObject2.getString("expireTime"));
				hm.put("fee", jsonObject2.getString("fee"));
				hm.put("goodsCode", jsonObject2.getString("goodsCode"));
				hm.put("goodsId", jsonObject2.getString("goodsId"));
				hm.put("goodsName", jsonObject2.getString("goodsName"));
				hm.put("idType", jsonObject2.getString("idType"));
				hm.put("isOrder", jsonObject2.getString("isOrder"));
				hm.put("pageCount", jsonObject2.getString("pageCount"));
				hm.put("spName", jsonObject2.getString("spName"));
				hm.put("state", jsonObject2.getString("state"));
				hm.put("trait", jsonObject2.getString("trait"));
				hashMapList.add(hm);
			
			}
		}
		return hashMapList;
	}


/**
 * 根据商品id获取业务详情
 * 
 * @param accountid
 *            手机号（密文）
 * @param goodsId
 *            商品ID
 * @return BusOperInfoByGoodsId
 * @throws Exception
 */
@Override
public BusOperInfoByGoodsId getBusOperInfoByGoodsId(String accountid,
			String goodsId) throws Exception {
		// Fetches one business by goods id; the decrypted reply is read field by field, with
		// spName taken from the service_Company key.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		params.add(new BasicNameValuePair(ParmConstant.GOODSID, goodsId));
		String value0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/businessOperations/BusOperInfo.action", params);
		String value = new String(ThreeDES.decryptMode(ThreeDES.getKey()
				.getBytes(), ThreeDES.hex2byte(value0.trim())));
		if (value.equals("T")) {
			isT = "yes";
		}
		String goodsId2 = Utility.getJsonValue(value, "goodsId");
		String goodsCode = Utility.getJsonValue(value, "goodsCode");
		String goodsName = Utility.getJsonValue(value, "goodsName");
		String goodsPrice = Utility.getJsonValue(value, "goodsPrice");
		String goodsDesc = Utility.getJsonValue(value, "goodsDesc");
		String goodsChannel = Utility.getJsonValue(value, "goodsChannel");
		String spName = Utility.getJsonValue(value, "service_Company");
		BusOperInfoByGoodsId bgi = new BusOperInfoByGoodsId(goodsId2, goodsCode,
				goodsName, goodsPrice, goodsDesc, goodsChannel, spName);
		return bgi;
	
	}


/**
 * 1188话费充值确认
 * 
 * @param accountid
 *            充值号码（方法内加密）
 * @param cityCode
 *            城市编码
 * @param queryType
 *            查询类型(1:查询对方手机号码所属地区信息；2:查询对方固话所属地区信息)
 * @return RechargeConfrim
 * @throws Exception
 */
public RechargeConfrim rechargeConfirm(String accountid, String cityCode,
			String queryType) throws Exception {
		// Looks up the owner of a number before a recharge; the number is ThreeDES-encrypted
		// inside the method, while cityCode and queryType go as given.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String accc = ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey()
				.getBytes(), accountid.toString().getBytes()));
		params.add(new BasicNameValuePair("accountid", accc));
		params.add(new BasicNameValuePair("rechargeCityCode", cityCode));
		params.add(new BasicNameValuePair("queryType", queryType));

		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/businessOperations/getUserMsg.action", params);
		String CityCode = Utility.getJsonValue(value, "CityCode");
		String ChargeNo = Utility.getJsonValue(value, "ChargeNo");
		String CustName = Utility.getJsonValue(value, "CustName");
		RechargeConfrim rc = new RechargeConfrim(CityCode, ChargeNo, CustName);
		return rc;
	}

/**
 * 1188话费充值确认接口调用
 * 
 * @param cardPin
 *            充值卡密码（方法内加密）
 * @param destinationId
 *            手机号码（方法内加密）
 * @param cityCode
 *            城市编码
 * @param destinationattr
 *            0：电信手机，1：联通手机，2：移动手机，3：固话
 * @param rechargeType
 *            0:1188购卡充值；1：中沃赠送充值卡充值；2：其他赠送充值卡充值
 * @return
 * @throws Exception
 */
 public By1188Card payBy1188Card(String cardPin,
			String destinationId, String cityCode, String destinationattr,
			String rechargeType) throws Exception {
		// Both the card PIN and the destination number are ThreeDES-encrypted here before sending;
		// the other three values go as given. Eight fields of the plain JSON reply become a
		// By1188Card.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String pin = ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey()
				.getBytes(), cardPin.toString().getBytes()));
		params.add(new BasicNameValuePair("cardPin", pin));
		String destin = ThreeDES.byte2hex(ThreeDES.encryptMode(
				ThreeDES.getKey().getBytes(), destinationId.toString()
						.getBytes()));
		params.add(new BasicNameValuePair("destinationId", destin));
		params.add(new BasicNameValuePair("rechargeCityCode", cityCode));
		params.add(new BasicNameValuePair("destinationattr", destinationattr));
		params.add(new BasicNameValuePair("rechargeType", rechargeType));

		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/businessOperations/payBy1188Card.action", params);
		if (value.equals("T")) {
			isT = "yes";
		}
		String Result = Utility.getJsonValue(value, "result");
		String SubId = Utility.getJsonValue(value, "subId");
		String ChangeAmount = Utility.getJsonValue(value, "changeAmount");
		String OperationCode = Utility.getJsonValue(value, "operationCode");
		String ResponseAmount = Utility.getJsonValue(value, "responseAmount");
		String SubResponseAmount = Utility.getJsonValue(value,
				"subResponseAmount");
		String ResponseId = Utility.getJsonValue(value, "responseId");
		String Balance = Utility.getJsonValue(value, "balance");
		By1188Card bc = new By1188Card(Result, SubId, ChangeAmount,
				OperationCode, ResponseAmount, SubResponseAmount, ResponseId,
				Balance);
		return bc;
	}
	
	/**
	 * 业务投诉建议
	 * 
	 * @param accNbr
	 *            手机号码
	 * @param proposal
	 *            建议
	 * @param cityCode
	 *            地区编码
	 * @param Cust_type
	 *            用户类型（2：VIP客户，1：普通客户）
	 * @param cityName
	 * @return
	 * @throws Exception
	 */
	@Override
	public String addCustProposal(String accNbr, String proposal, String cityCode,String Cust_type, String cityName)throws Exception{
		// Posts a complaint or suggestion; note that the Cust_type argument travels under the
		// custName key, and only resMsg is returned.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair(ParmConstant.PROPOSAL, proposal));
		params.add(new BasicNameValuePair("cityCode", cityCode));
		params.add(new BasicNameValuePair("custName", Cust_type));
		params.add(new BasicNameValuePair("cityName", cityName));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/CustProposal/addCustProposal.action", params);
		String resMsg = Utility.getJsonValue(value, "resMsg");
		return resMsg;
	}

	/**
	 * 通过产品类型获取投诉类型列表
	 * 
	 * @param cityCode
	 *            地区编码
	 * @param productType
	 *            产品类型
	 * @throws Exception
	 */
	@Override
	public String[] getComplaintTypes(String cityCode, String productType)
			throws Exception {
		// Returns the four reply fields in a fixed order: complaint id, complaint name, city code,
		// product type.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cityCode", cityCode));
		params.add(new BasicNameValuePair("productType", productType));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/CustProposal/getComplaintTypes.action", params);
		String compl_id = Utility.getJsonValue(value, "compl_id");
		String compl_name = Utility.getJsonValue(value, "compl_name");
		String cityCode2 = Utility.getJsonValue(value, "cityCode");
		String productType2 = Utility.getJsonValue(value, "productType");
		String[] result = { compl_id, compl_name, cityCode2, productType2 };
		return result;
	}

	/**
	 * 查询电子账单订购信息
	 * 
	 * @param accNbr
	 *            呼叫号码（密文）
	 * @return 元素为Map的List，每个map包含的键值为：startMonth（账单开始月）,endMonth（账单结束月）
	 *         ,orderParaDesc（产品描述名）,cycParaDesc（出账周期）,mallParaDesc（电子账单定制地址）
	 *         ,orderType（订购类型）
	 * @throws Exception
	 */
	@Override
	public List<HashMap<String, HashMap<String, String>>> getCustmEBillInfoByAccNbr(
			String accNbr) throws Exception {
		// The list starts empty so that an S reply, compared after trimming, returns an empty list
		// without parsing.
		List<HashMap<String, HashMap<String, String>>> ls = new ArrayList<HashMap<String, HashMap<String, String>>>();
		String startMonth = "startMonth";
		String endMonth = "endMonth";
		String orderParaDesc = "orderParaDesc";
		String cycParaDesc = "cycParaDesc";
		String mallParaDesc = "mallParaDesc";
		String orderType = "orderType";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/eBill/getCustmEBillInfo.action", params);
		if(value.equals("T")) {
			isT="yes";
		}
		// Any reply other than S, including error text, goes to analysisJson with the six e-bill
		// keys.
		if(!"S".equals(value.trim())){
			List<String> listKey = new ArrayList<String>();
			listKey.add(startMonth);
			listKey.add(endMonth);
			listKey.add(orderParaDesc);
			listKey.add(cycParaDesc);
			listKey.add(mallParaDesc);
			listKey.add(orderType);
			ls = Utility.analysisJson(value, listKey);
		}
		
		return ls;
	}

	/**
	 * 校验客户信息
	 * 
	 * @param cityCode
	 *            地区编码
	 * @param accNbr
	 *            呼叫号码
	 * @throws Exception
	 */
	@Override
	public String validateCustmInfo(String cityCode, String accNbr)
			throws Exception {
		// Returns only the value under the key SERV_ACC_NBRiSERV_ACC_NBR from the reply.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	
		params.add(new BasicNameValuePair("cityCode", cityCode));
		params.add(new BasicNameValuePair("accNbr", token));	
		
		String value = Utility.HttpRequestPost(
				"http://service.housekeeper.example:8006/CustProposal/validateCustmInfo.action", params);
		String result = Utility.getJsonValue(value, "SERV_ACC_NBRiSERV_ACC_NBR");
		return result;

	}

	/** 电子账单邮箱订购
	 * 更新客户订购的邮箱地址
	 * @param accNbr
	 *            手机号码
	 * @param email
	 *            电子邮件
	 * @return 返回结果中reMsg的值
	 * @throws Exception
	 */
	@Override
	public String updateCustmEmailByAccNbr(String accNbr, String email)
			throws Exception {
		// Sends the address under the capitalised key Email and returns only reMsg;
		// modElectronicBillEmail posts to the same endpoint with key email and returns the raw
		// reply.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("Email", email));
		String result = Utility.HttpRequestPost("http://service.housekeeper.example:8006/eBill/updateCustmEmail.action", params);
		result = Utility.getJsonValue(result, "reMsg");
		return result;
	}

	/**
	 * 订购电子账单
	 * 
	 * @param accNbr
	 *            登陆账号
	 * @param startMonth
	 *            开始月份
	 * @param endMonth
	 *            结束月份
	 * @param goodsId
	 *            邮箱商品id
	 * @param timesspinner
	 *            出账周期（02:按月收 04:按周期收）
	 * @return
	 * @throws Exception
	 */
	@Override
	public String orderEBillByAccNbr(String accNbr, String startMonth,
			String endMonth, String goodsId, String timesspinner) throws Exception {
		// The timesspinner argument is sent as cycType; the server reply is returned unparsed.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("startMonth", startMonth));
		params.add(new BasicNameValuePair("endMonth", endMonth));
		params.add(new BasicNameValuePair(ParmConstant.GOODSID, goodsId));
		params.add(new BasicNameValuePair("cycType", timesspinner));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/eBill/orderEBill.action", params);
		return value;
	}

	/**
	 * 退订电子账单
	 * 
	 * @param accNbr
	 *            登陆号码
	 * @param goodsId
	 *            需要退订的业务的id
	 * @return 服务器返回结果
	 * @throws Exception
	 */
	@Override
	public String unsubscribeEBillByAccNbr(String accNbr, String goodsId)
			throws Exception {
		// Returns the raw server reply without parsing.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair(ParmConstant.GOODSID, goodsId));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/eBill/unsubEBill.action", params);
		return value;
	}

	/**
	 * 查询邮箱信息
	 * 
	 * @param accNbr
	 *            登陆号码（密文）
	 * @return 服务器返回结果
	 * @throws Exception
	 */
	@Override
	public String getCustmEmail(String accNbr) throws Exception {
		// Returns the raw server reply without parsing.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/eBill/getCustmEmail.action", params);
		return value;
	}

	/**
	 * 修改电子账单使用周期
	 * 
	 * @param cycType
	 *            出账周期（02:按月收;04:按时段收）
	 * @param startMonth
	 *            开始月份（格式：yyyymm）
	 * @param endMonth
	 *            结束月份（格式：yyyymm）
	 * @param goodsId
	 *            产品id
	 * @param accNbr
	 *            登陆号码（密文）
	 * @return 服务器返回结果
	 * @throws Exception
	 */
	@Override
	public String updateCustmEBillCYCType(String cycType, String startMonth,
			String endMonth, String goodsId, String accNbr) throws Exception {
		// Sends the billing cycle and month range with the session token and returns the raw
		// reply.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cycType", cycType));
		params.add(new BasicNameValuePair("startMonth", startMonth));
		params.add(new BasicNameValuePair("endMonth", endMonth));
		params.add(new BasicNameValuePair(ParmConstant.GOODSID, goodsId));
		params.add(new BasicNameValuePair("accNbr", token));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/eBill/updateCustmCycType.action", params);
		return value;
	}

	/**
	 * 修改邮箱的信息
	 * 
	 * @param phone
	 *            手机号码（密文）
	 * @param newemailinfo
	 *            需要修改的邮箱信息
	 * @return 服务器返回结果
	 * @throws Exception
	 */
	@Override
	public String modElectronicBillEmail(String phone, String newemailinfo)
			throws Exception {
		// Returns the raw reply, unlike updateCustmEmailByAccNbr, which extracts reMsg.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("email", newemailinfo));
		String resultinfo = Utility.HttpRequestPost("http://service.housekeeper.example:8006/eBill/updateCustmEmail.action", params);
		return resultinfo;
	}

	/**
	 * 积分查询
	 * 
	 * @return IntegralQry
	 * @throws Exception
	 */
	@Override
	public IntegralQry getIntegralQry() throws Exception {
		// Reads six top-level fields of a plain JSON reply into an IntegralQry.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/IntegralQuery/integralQuery.action", params);
		if(value.equals("T")) {
			isT="yes";
		}
		String cn_val = Utility.getJsonValue(value, "CN_VAL");
		String currDate = Utility.getJsonValue(value, "currDate");
		String name = Utility.getJsonValue(value, "name");
		String score = Utility.getJsonValue(value, "score");
		String scoreSum = Utility.getJsonValue(value, "scoreSum");
		String year = Utility.getJsonValue(value, "year");
		IntegralQry iq = new IntegralQry(cn_val, currDate, name, score,
				scoreSum, year);
		return iq;
	}

	/**
	 * 积分余额
	 * 
	 * @throws Exception
	 */
	@Override
	public List<HashMap<String, HashMap<String, String>>> integeralBalanceQuery()
			throws Exception {
		// The local names differ from the keys; the keys actually extracted are year, scoreSum and
		// score.
		String year_id = "year";
		String year_sum_cn_v = "scoreSum";
		String year_cn_val = "score";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/IntegralQuery/integeralBalanceQuery.action", params);
		if(value.equals("T")) {
			isT="yes";
		}
		List<String> listKey = new ArrayList<String>();
		listKey.add(year_id);
		listKey.add(year_sum_cn_v);
		listKey.add(year_cn_val);
		List<HashMap<String, HashMap<String, String>>> ls = Utility
				.analysisJson(value, listKey);
		return ls;
	}

	/**
	 * 积分消费查询
	 * 
	 * @param accNbr
	 *            登陆号码（密文）
	 * @param beginDate
	 *            开始时间
	 * @param endDate
	 *            结束日期
	 * @throws Exception
	 */
	@Override
	public List<HashMap<String, HashMap<String, String>>> integeralConsumer(
			String accNbr, String beginDate, String endDate) throws Exception {
		// Extracts currDate, CN_VAL and name from each element, for the date range sent with the
		// token.
		String Crt_Date = "currDate";
		String Cn_Val = "CN_VAL";
		String Offer_Name = "name";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("beginDate", beginDate));
		params.add(new BasicNameValuePair("endDate", endDate));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/IntegralQuery/integeralConsumer.action", params);
		if(value.equals("T")) {
			isT="yes";
		}
		List<String> listKey = new ArrayList<String>();
		listKey.add(Crt_Date);
		listKey.add(Cn_Val);
		listKey.add(Offer_Name);
		List<HashMap<String, HashMap<String, String>>> ls = Utility
				.analysisJson(value, listKey);
		return ls;

	}
	/**
	 * 手机资料信息 获取用户个人信息
	 * 
	 * @param cityCode
	 *            地区编码（密文）
	 * @param phoneNum
	 *            手机号码（密文）
	 * @return UserMessage
	 * @throws Exception
	 */
	@Override
	public UserMessage getUserMessage(String cityCode, String phoneNum)
			throws Exception {
		// The session token is sent under the key phpneNum, spelled as the server expects; six
		// fields with their upper-case keys become a UserMessage.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cityCode",  cityCode));
		params.add(new BasicNameValuePair("phpneNum",   token));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/productMessage/getUserMessage.action", params);
		String addrimail_addr = Utility.getJsonValue(value, "ADDRiMAIL_ADDR");
		String temp_sts_words1 = Utility.getJsonValue(value,
				"TEMP_STS_WORDS1");
		String corr_infoicert_nbr = Utility.getJsonValue(value,
				"CORR_INFOiCERT_NBR");
		String acctiacct_nbr = Utility.getJsonValue(value,
				"ACCTiACCT_NBR");
		String custicust_name = Utility.getJsonValue(value,
				"CUSTiCUST_NAME");
		String ctemp_sts_words2 = Utility.getJsonValue(value,
				"CTEMP_STS_WORDS2");
		UserMessage um = new UserMessage(addrimail_addr,
				temp_sts_words1, corr_infoicert_nbr, acctiacct_nbr,
				custicust_name, ctemp_sts_words2);
		return um;
	}
	
	/**
	 * 通过手机号码查询所有订购的增值业务
	 * 
	 * @param phoneNum
	 *            手机号码（密文）
	 * @return 返回一个元素为map的list map中包含增值业务信息
	 * @throws Exception
	 */
	@Override
	public List<HashMap<String, HashMap<String, String>>> getValueAddMessage(
			String phoneNum) throws Exception {
		// Extracts eight upper-case keys from each element of the plain JSON reply.
		String dotype = "DOTYPE";
		String effectivetime = "EFFECTIVETIME";
		String fee = "FEE";
		String id = "ID";
		String idtype = "IDTYPE";
		String name = "NAME";
		String spname = "SPNAME";
		String state = "STATE";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/productMessage/getValueAddMessage.action", params);
		if(value.equals("T")) {
			isT="yes";
		}
		List<String> listKey = new ArrayList<String>();
		listKey.add(dotype);
		listKey.add(effectivetime);
		listKey.add(fee);
		listKey.add(id);
		listKey.add(idtype);
		listKey.add(name);
		listKey.add(spname);
		listKey.add(state);
		List<HashMap<String, HashMap<String, String>>> ls = Utility
				.analysisJson(value, listKey);
		return ls;
	}
	
	/**
	 * 业务查询重置密码接口
	 * 
	 * @param accNbr
	 *            手机号码（密文）
	 * @param cardNo
	 *            身份证号（密文）
	 * @param newPsw
	 *            新密码（密文）
	 * @return 服务器返回结果
	 * @throws Exception
	 */
	public String setpswResetString(String accNbr, String cardNo, String newPsw)
			throws Exception {
		// Unlike most calls, the accNbr argument is sent as given rather than the token, and the
		// raw reply is returned.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", accNbr));
		params.add(new BasicNameValuePair(ParmConstant.CARTNO, cardNo));
		params.add(new BasicNameValuePair(ParmConstant.NEWPASSWORD, newPsw));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/productMessage/pswReset.action", params);
		return value;
	}

	/**
	 * 根据号码获取套餐销售品信息
	 * 
	 * @param accNbr
	 *            登陆号码（密文）
	 * @return 套餐信息列表
	 * @throws Exception
	 */
	@Override
	public List<HashMap<String, HashMap<String, String>>> getAllSalesGoodsByAccNbr(
			String accNbr) throws Exception {
			// The keys passed to analysisJson are the string values, not the variable names, for
			// example current_Package_Name and packagename.
			String up_mobilepackageid = "up_mobilepackageid";
			String up_othersystemid = "up_othersystemid";
			String up_packagename = "current_Package_Name";
			String othersystemid = "othersystemid";
			String packagename = "up_packagename";
			String isOrder = "isOrder";
			String price = "packagename";
			List<NameValuePair> params = new ArrayList<NameValuePair>();	
			params.add(new BasicNameValuePair("accNbr", token));
			String   value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/SalesGoods/getCustmSalesList.action", params);
			List<String> listKey = new ArrayList<String>();
			listKey.add(up_mobilepackageid);
			listKey.add(up_othersystemid);
			listKey.add(up_packagename);
			listKey.add(othersystemid);
			listKey.add(packagename);
			listKey.add(isOrder);
			listKey.add(price);
			
			List<HashMap<String, HashMap<String, String>>> ls =Utility.analysisJson(value,listKey);
			return ls;
	}

	/**
	 * 把json数组按给定的键取值，转成二维数组
	 * 
	 * @param json
	 *            json数组字符串
	 * @param packageObject
	 *            要取出的键
	 * @return 每行对应一个json对象，每列对应一个键
	 * @throws JSONException
	 */
	public String[][] getAllSalesGoods(String json, String[] packageObject) throws JSONException {
		// Produces one row per array element and one column per requested key, in key order; for
		// three objects and keys {"a","b"} the result is a 3 by 2 array. A missing key makes
		// getString throw JSONException.
		int packageObjectKeyNum = packageObject.length;
		JSONArray jsonArray = new JSONArray(json);
		int jsonArrayLength = jsonArray.length();
		String[][] packageObjects = new String[jsonArrayLength][packageObject.length];
		for (int i = 0; i < jsonArrayLength; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			for (int j = 0; j < packageObjectKeyNum; j++) {
				packageObjects[i][j] = jsonObject.getString(packageObject[j]);
			}
		}
		return packageObjects;
	}

	/**
	 * 
	 * @param accNbr
	 *            手机号码
	 * @param goodsCode
	 *            产品编码
	 * @param action
	 *            意图
	 * @param offerComId
	 *            组合ID
	 * @return 服务器返回结果或错误信息
	 * @throws Exception
	 */
	@Override
	public String verifyPackage(String accNbr, String goodsCode,
			String action, String offerComId) throws Exception {
		// Posts an order action with the plain city code and a fixed channel id, and returns
		// either the body or an error string.
		String mUri = "http://service.housekeeper.example:8006/mobilewap/api/orders/";

		HttpClient httpClient = new HttpClient();
		PostMethod postMethod = new PostMethod(mUri);
		postMethod.addParameter("accNbr", token);
		postMethod.addParameter("priceId", goodsCode);
		postMethod.addParameter("cityCode", cityCodeUnEncode);
		postMethod.addParameter("action", action);
		
		postMethod.addParameter("offerComId", offerComId);
		postMethod.addParameter("channelId", "10100V");
		postMethod.getParams().setParameter("http.method.retry-handler",
				new DefaultHttpMethodRetryHandler());

		String returnString = "";

		try {
			// Errors are not thrown: a non-200 status or an exception yields a text message with
			// the status line, so callers must tell failures from bodies by content.
			if (httpClient.executeMethod(postMethod) != 200) {
				returnString = "服务器访问失败："
						+ postMethod.getStatusLine();
			} else {
				byte[] responseBody = postMethod.getResponseBody();
				returnString = new String(responseBody);
			}
		} catch (HttpException e) {
			returnString = "服务器访问异常："
					+ postMethod.getStatusLine();
			e.printStackTrace();
		} catch (IOException e) {
			returnString = "发生网络异常："
					+ postMethod.getStatusLine();
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}

		return returnString;
	}

	/**
	 * @param accNbr
	 *            手机号码
	 * @param goodsCode
	 *            产品编码
	 * @param action
	 *            用户意图（0订购1退订2查询3试算4优惠生效）
	 * @param offerComId
	 *            商品id
	 * @return 服务器返回结果或错误信息
	 * @throws Exception
	 */
	@Override
	public String autoCustmSalesGoods(String accNbr, String goodsCode,
			String action, String offerComId) throws Exception {
		// Same endpoint and parameters as verifyPackage except for the channelId value, so the two
		// calls differ only in the channel the server records.
		String mUri = "http://service.housekeeper.example:8006/mobilewap/api/orders/";

		HttpClient httpClient = new HttpClient();
		PostMethod postMethod = new PostMethod(mUri);
		postMethod.addParameter("accNbr", token);
		postMethod.addParameter("priceId", goodsCode);
		postMethod.addParameter("cityCode", cityCodeUnEncode);
		postMethod.addParameter("action", action);
		postMethod.addParameter("offerComId", offerComId);
		postMethod.addParameter("channelId", "-10000");
		postMethod.getParams().setParameter("http.method.retry-handler",
				new DefaultHttpMethodRetryHandler());

		String returnString = "";

		try {
			if (httpClient.executeMethod(postMethod) != 200) {
				returnString = "服务器访问失败："
						+ postMethod.getStatusLine();
			} else {
				byte[] responseBody = postMethod.getResponseBody();
				returnString = new String(responseBody);
			}
		} catch (HttpException e) {
			returnString = "服务器访问异常："
					+ postMethod.getStatusLine();
			e.printStackTrace();
		} catch (IOException e) {
			returnString = "发生网络异常："
					+ postMethod.getStatusLine();
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}

		return returnString;
	}
	
	
	/**
	 * 注册接口（登录接口）
	 * 
	 * @param accountId
	 *            手机号码（密文）
	 * @param password
	 *            ctwap返回的密码值(如果没有则可以为空)
	 * @return wapLogin
	 * @throws Exception
	 */
	@Override
	public wapLogin wapLogin1(String accountId, String password,
			String cityCode) throws Exception {
		// Posts token, password and city code to the password-check endpoint and copies seven
		// named fields of the reply into a wapLogin.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("cityCode", cityCode));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/api/service_password_check", params);
		String realMsg = Utility.getJsonValue(value, "realMsg");
		String costMsg = Utility.getJsonValue(value, "costMsg");
		String userScore = Utility.getJsonValue(value, "userScore");
		String totalFlow = Utility.getJsonValue(value, "totalFlow");
		String useFlow = Utility.getJsonValue(value, "useFlow");
		String overFlow = Utility.getJsonValue(value, "overFlow");
		String custServGradeI = Utility.getJsonValue(value, "custServGradeI");
		wapLogin wl = new wapLogin(realMsg, costMsg, userScore, totalFlow,
				useFlow, overFlow, custServGradeI);
		return wl;
	}

	/**
	 * 自动登录获取手机
	 * 
	 * @param accountId
	 *            手机号码（密文）
	 * @param cityCode
	 *            地区编码（密文）
	 * @return wapLogin
	 */
	@Override
	public wapLogin quicklyLogin1(String accountId, String cityCode) throws Exception {
			// Same seven-field parsing as wapLogin1, but for the quick-login action without a
			// password.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("accountid", token));
			params.add(new BasicNameValuePair("cityCode", cityCode));
			String value = Utility.HttpRequestPost(
					"http://service.housekeeper.example:8006/wapLogin/newQuicklyLogin2_2.action",
					params);

			String realMsg = Utility.getJsonValue(value, "realMsg");
			String costMsg = Utility.getJsonValue(value, "costMsg");
			String userScore = Utility.getJsonValue(value, "userScore");
			String totalFlow = Utility.getJsonValue(value, "totalFlow");
			String useFlow = Utility.getJsonValue(value, "useFlow");
			String overFlow = Utility.getJsonValue(value, "overFlow");
			String custServGradeI = Utility.getJsonValue(value, "custServGradeI");
			wapLogin wl = new wapLogin(realMsg, costMsg, userScore, totalFlow,
					useFlow, overFlow, custServGradeI);
			return wl;
	}
	/**
	 * ctnet，ctwap自动登录，并返回ctwap 或ctnet（若无，返回“”）
	 * 
	 * @param context
	 * @return
	 */
	@Override
	public HashMap<String, Object> quicklyLogin1(Context context)
			throws Exception {
		// The map always holds ctwap as an empty string; ctnet is either an empty string or a
		// CtNetLogin, so callers must check its type.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("ctwap", "");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("imsi", ThreeDES.byte2hex(ThreeDES
				.encryptMode(ThreeDES.getKey().getBytes(), IMSI.getBytes()))));
		String value = Utility.HttpRequestPost(
				"http://service.housekeeper.example:8006/wapLogin/ctNetLogin.action",
				params);
		// Either an empty reply or a resultCode other than "0" is treated as failure; only success
		// updates cityCodeUnEncode.
		if (value.equals("") || !Utility.getJsonValue(value, "resultCode").equals("0")) {
			hashMap.put("ctwap", "");
			hashMap.put("ctnet", "");
		} else {
			/** 解析地市城市编码 **/
			cityCodeUnEncode = Utility.getJsonValue(value, "cityCode");
			CtNetLogin ctnetLogin = new CtNetLogin();
			ctnetLogin.setAccount(Utility.getJsonValue(value, "account"));
			ctnetLogin.setCityCode(Utility.getJsonValue(value, "cityCode"));
			ctnetLogin.setCityName(Utility.getJsonValue(value, "cityName"));
			ctnetLogin.setResultCode(Utility.getJsonValue(value, "resultCode"));
			ctnetLogin.setResultMsg(Utility.getJsonValue(value, "resultMsg"));
			ctnetLogin.setSystemTime(Utility.getJsonValue(value, "systemTime"));
			ctnetLogin.setVersion(Utility.getJsonValue(value, "version"));
			hashMap.put("ctnet", ctnetLogin);
		}
		return hashMap;
	}
	
	/**
	 * 自动登录
	 * @param context
	 * @return
	 * @throws Exception
	 */
	
	public String quickLogin(Context context)
	throws Exception {
		// Device-based login that identifies the user by IMSI instead of a password, otherwise
		// parsing the reply like initUserInfo and also setting mobile and display_number. It
		// returns the server retCode, or "2" for a non-200 status, HttpException or IOException.
		HttpClient client = new HttpClient();
		PostMethod method =	new PostMethod("http://service.housekeeper.example:8006/mobilewap/api/devices");
		method.setParameter("deviceModel", TelephoneType);
		method.setParameter("osVersion", SystemVersion);
		method.setParameter("imsi", IMSI);
		method.setParameter("customerOrigin", "ANDROID");
		method.setParameter("appVersion", versionNum);
		method.setParameter("channelId", RestConstant.SERVICE_ID);
		method.getParams().setParameter("http.method.retry-handler",new DefaultHttpMethodRetryHandler());
		try{
			if (client.executeMethod(method) != 200) {
				//接口调取失败，返回2
				System.err.println("Method failed: " + method.getStatusLine());
				return "2";
			}
			byte[] responseBody = method.getResponseBody();
			String returnResult =new String(responseBody);
			JSONObject tempjson = new JSONObject(returnResult);
			// 解析json
			retCode = tempjson.get("retCode").toString();
			cityCodeUnEncode = tempjson.get("cityCode").toString();
			cityCode = ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(), cityCodeUnEncode.getBytes()));
			cityName = tempjson.get("cityName").toString() ;
			systemTime = tempjson.get("systemTime").toString();
			mobile = tempjson.get("accNbr").toString();
			display_number = tempjson.get("accNbr").toString();
			token = tempjson.get("encryptAccount").toString();
			try{
			    
				// If either optional field is absent both are reset to empty, the same rule as in
				// initUserInfo.
				custServGradeI = tempjson.get("custServGradeI").toString();
				ehome = 	    tempjson.get("ehome").toString();
			}catch(Exception e){
			
				custServGradeI = "";
				ehome ="";
			}
			
			
			return retCode;
		}catch(HttpException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			method.releaseConnection();
		}
		return "2";
	}
	public String quickLogin1(Context context)
	throws Exception {
		// IMSI login over HttpComponents with 30 second timeouts, applying the same role mapping
		// as initUserInfo1 and returning "0" on success and "2" for a non-200 status.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("imsi", IMSI));
		params.add(new BasicNameValuePair("osVersion", SystemVersion));
		params.add(new BasicNameValuePair("deviceModel", TelephoneType));
		params.add(new BasicNameValuePair("mobileVersion", "ANDROID"));
		params.add(new BasicNameValuePair("appVersion", versionNum));
		HttpPost request = new HttpPost("http://service.housekeeper.example:8006/api/imsi_check");
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				30000);
		HttpConnectionParams.setSoTimeout(httpParameters,
				30000);
		org.apache.http.client.HttpClient httpclient = new DefaultHttpClient(
				httpParameters);
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpclient.execute(request);
			if(response.getStatusLine().getStatusCode()==200){
				try{
					String values = EntityUtils.toString(response.getEntity(),	"UTF-8");
					JSONObject tempjson = new JSONObject(values);
					cityCodeUnEncode = tempjson.get("cityCode").toString();
					cityCode = ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),cityCodeUnEncode.getBytes()));
					cityName = "四川 " + tempjson.get("cityName").toString();
					systemTime = tempjson.get("systemTime").toString();
					mobile = tempjson.get("accNbr").toString();
					display_number = tempjson.get("accNbr").toString();
					token = tempjson.get("token").toString();
					JSONArray jsona = tempjson.getJSONArray("authorities");
					int length = jsona.length();
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < length; i++) {
						String str = jsona.getJSONObject(i).getString("authority")
								.toString();
						list.add(str);
						if(str.equals("ROLE_PUBLIC_CUSTOMER")) {
							customer = "公众客户";
							HandheldContext.isGovBindAccount = "false";
						}
		            	if(str.equals("ROLE_GE_CUSTOMER")) {
							customer = "政企客户";
							HandheldContext.isGovBindAccount = "true";
						}
		            	if(str.equals("ROLE_EHOME_CUSTOMER"))
							ehome = "true";
		            	if(str.equals("ROLE_PHOTO_CUSTOMER"))
							photo = "拍照客户";
		            	if(str.equals("ROLE_DIAMOND_CUSTOMER"))
							custServGradeI = "1";
		            	if(str.equals("ROLE_GOLD_CUSTOMER"))
		            		custServGradeI = "2";
		            	if(str.equals("ROLE_SILVER_CUSTOMER"))
		            		custServGradeI = "3";
		            	if(str.equals("ROLE_COMMON_CUSTOMER"))
		            		custServGradeI = "10";
					}
					return "0";
				}catch (HttpException e) {
					e.printStackTrace();
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return "2";
	}
	/**
	 * 修改密码接口
	 * @return
	 * @throws Exception
	 */
	public String checkchangepwd(String phoneNum,String accType,String newps,String oldps)throws Exception{
		// Sends the number and both passwords as given and returns the raw reply.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", phoneNum));
		params.add(new BasicNameValuePair("accType", accType));
		params.add(new BasicNameValuePair("oldPwd", oldps));
		params.add(new BasicNameValuePair("newPwd", newps));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BaseInfo/updatePwd.action", params);
		return value;
	}
	
	//验证是否是vip会员
	public VidMember getVidMember(String phoneNum,String cityCode)throws Exception{
		// The account sent is the shared mobile field, encrypted here, not the phoneNum argument.
		// The reply must hold all three named fields, or getString throws.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),mobile.getBytes()))));
		params.add(new BasicNameValuePair("cityCode", cityCode));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/wapLogin/getVIDMember.action", params);
		if(value.equals("T")) {
			isT="yes";
		}
		JSONObject obj = new  JSONObject(value);
		VidMember vidMember = new VidMember(obj.getString("RTN_CODE_DESC"),obj.getString("CUST_SERV_GRADE"),obj.getString("CUST_SERV_GRADE_I"));
		return vidMember;
	}
	
	/**
	 * Returns the raw reply for the goods code and package id, keyed by the encrypted shared
	 * mobile.
	 */
	public String getGoodsIntr(String accNbr,String smsCode,String moblPacgId)throws Exception{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),mobile.getBytes()))));
		params.add(new BasicNameValuePair(ParmConstant.GOODSCODE, smsCode));
		params.add(new BasicNameValuePair("moblPacgId", moblPacgId));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/SalesGoods/getGoodsIntr.action", params);
		return value;
	}
	
	/**
	 * 发送短信
	 */
	public void sendMessage(String goodsCode,String accountid,String date)throws Exception{
		// Overload that sends a goods code and date with the encrypted shared mobile and discards
		// the reply.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(ParmConstant.SMCODE, goodsCode));
		params.add(new BasicNameValuePair("accountid", ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),mobile.getBytes()))));
		params.add(new BasicNameValuePair(ParmConstant.SMSDATE, date));
		Utility.HttpRequestPost("http://service.housekeeper.example:8006/sendSms/sendSms.action", params);
	}
	
	/**
	 * Shares the complaint endpoint with addCustProposal but sends custType and no city, and
	 * returns the raw reply.
	 */
	public String sendfeedback(String accNbr,String proposal,String cust_type)throws Exception{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair(ParmConstant.PROPOSAL,  proposal));
		params.add(new BasicNameValuePair("custType", cust_type));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/CustProposal/addCustProposal.action", params);
		return value;
	}
	
	/**获取用户历史账单
	 * 
	 * @param month
	 * @return
	 * @throws Exception
	 */
	public List<UserBillList> getUserBills(String month) throws Exception {
		// Monthly bill query whose reply is decrypted and then handed to
		// ParserHelper.parserUserBill.
		List<UserBillList> ub = new ArrayList<UserBillList>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		params.add(new BasicNameValuePair("month", month));
		String value0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/productMessage/getUserBill.action", params);
		String value = new String(ThreeDES.decryptMode(ThreeDES.getKey()
				.getBytes(), ThreeDES.hex2byte(value0.trim())));
		if (value.equals("T")) {
			isT = "yes";
		}
		ub = ParserHelper.parserUserBill(value);
		
		return ub;
	}
	/**
	 * 获取用户使用历史账单
	 * @param month
	 * @param extra
	 * @return
	 */
	public ArrayList<Object> getUserHistoryBills(String month,String extra){
		// Builds a GET path from the token, month and plain city code through httpGetMethod1; the
		// extra argument is not used in the request.
		String result=httpGetMethod1("http://service.housekeeper.example:8006/mobilewap/api/getUserBill/",  token, month);
		if (result.equals("T")) {
			isT = "yes";
		}		
		ArrayList<Object> list=new ArrayList<Object>();		
		try {
			JSONArray jsonArray=new JSONArray(result);
			int jsonArraySize=jsonArray.length();
			JSONObject jsonObjectOutter=null;
			JSONObject jsonObjectInner=null;
			UserBillsNewItem userBillsNewItem=null;
			ArrayList<UserBills> firstList=null;
			ArrayList<UserBills> secondList=null;
			UserBills userBills=null;
			JSONArray jsonArray1=null;
			JSONArray jsonArray2=null;
			// All elements but the last are bill groups with a name, a count and two sub-lists.
			// For a four-element array three groups are built, then the last element is appended
			// as a raw JSONObject, so the list mixes two types.
			for (int i = 0; i < jsonArraySize-1; i++) {
				userBillsNewItem=new UserBillsNewItem();
				firstList=new ArrayList<UserBills>();
				secondList=new ArrayList<UserBills>();
				jsonObjectOutter=(JSONObject) jsonArray.get(i);
				userBillsNewItem.setName(jsonObjectOutter.get("name").toString());
				userBillsNewItem.setCount(jsonObjectOutter.get("count").toString());
				try{
					// A missing firstList leaves jsonArray1 null, and the loop below then throws
					// inside the outer try, so the group is dropped rather than added half-filled.
					jsonArray1=jsonObjectOutter.getJSONArray("firstList");
				}catch(Exception e1){
					e1.printStackTrace();
					jsonArray1=null;
				}
				try{
					for (int j = 0; j < jsonArray1.length(); j++) {
						userBills=new UserBills();
						jsonObjectInner= (JSONObject) jsonArray1.get(j);
						userBills.setName(jsonObjectInner.getString("name"));
						userBills.setLevel(jsonObjectInner.getString("level"));
						userBills.setFee(jsonObjectInner.getString("fee"));
						userBills.setOjbectNbr(jsonObjectInner.getString("ojbectNbr"));
						firstList.add(userBills);
					}
					userBillsNewItem.setFirstList(firstList);
					try{
						jsonArray2=jsonObjectOutter.getJSONArray("secondList");
					}catch(Exception e1){
						e1.printStackTrace();
						jsonArray2=null;
					}
					for (int j = 0; j < jsonArray2.length(); j++) {
						userBills=new UserBills();
						jsonObjectInner= (JSONObject) jsonArray2.get(j);
						userBills.setName(jsonObjectInner.getString("name"));
						userBills.setLevel(jsonObjectInner.getString("level"));
						userBills.setFee(jsonObjectInner.getString("fee"));
						userBills.setOjbectNbr(jsonObjectInner.getString("ojbectNbr"));
						secondList.add(userBills);
					}
					userBillsNewItem.setSecondList(secondList);
					list.add(userBillsNewItem);
				}catch(Exception e1){
					// 子项缺失或格式错误时跳过该条目
				}
			}
			
			
			// With an empty array, jsonArraySize-1 is -1 and this get throws JSONException, which
			// the catch below logs, leaving an empty list.
			JSONObject jsonObject2=(JSONObject) jsonArray.get(jsonArraySize-1);
			list.add(jsonObject2);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}								
		return list;
	}
	
	/**
	 * 获取上月帐目
	 * 
	 * @param month
	 *            月份
	 * @return 用户上月帐目列表
	 * @throws Exception
	 */
	public List<AccountBillConnetions> getAccountBills(String month)
			throws Exception {
		// Parses the plain reply with ParserHelper.parserAccountBill.
		List<AccountBillConnetions> accountBillConnetions = new ArrayList<AccountBillConnetions>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		params.add(new BasicNameValuePair("month", month));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/productMessage/getBillLastmonth.action", params);
		if (value.equals("T")) {
			isT = "yes";
		}

		accountBillConnetions = ParserHelper.parserAccountBill(value);
		return accountBillConnetions;
	}
/**
 * 查询套餐和充值记录
 * @param month    月份
 * @return 充值记录列表
 * @throws Exception 
 */

	public List<PaymentRecordBean> getPaymentRecords(String month) throws Exception {
	
		// Parses the plain reply with ParserHelper.parserPaymentRecord.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("month", month));
		params.add(new BasicNameValuePair("accountid", token));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/productMessage/getPaymentMessage.action", params);
		if(value.equals("T")) {
			isT="yes";
		}
		List<PaymentRecordBean> paymentRecordBeans = ParserHelper.parserPaymentRecord(value);
		return paymentRecordBeans;
	}
	
	/**
	 * 套餐使用情况
	 */
	public List<MealUserCaseBean> getMealUseCases()throws Exception{
		// Decrypts the reply before ParserHelper.parserMealUseCase reads it.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountid", token));
		String value0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/productMessage/mealUseCase.action", params);
		String value = new String(ThreeDES.decryptMode(ThreeDES.getKey()
					.getBytes(), ThreeDES.hex2byte(value0.trim())));
		if (value.equals("T")) {
			isT = "yes";
		}
		List<MealUserCaseBean> mealUserCaseBeans = ParserHelper.parserMealUseCase(value);
		return mealUserCaseBeans;
	}

	/**
	 * The cityName argument is sent under the cityCode key, and the phone argument is not sent.
	 * The result is null when the status is not 200, so callers must handle null as well as an
	 * empty list.
	 */
	public List<ReservationQueryResult> choiceNumList(String phone, String cityName,String tell_num_group,String editTextMess) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("cityCode", cityName));
		params.add(new BasicNameValuePair("header", tell_num_group));
		params.add(new BasicNameValuePair("tailnum", editTextMess));
		HttpPost request = new HttpPost("http://service.housekeeper.example:8006/api/reservation/list");
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				30000);
		HttpConnectionParams.setSoTimeout(httpParameters,
				30000);
		org.apache.http.client.HttpClient httpclient = new DefaultHttpClient(
				httpParameters);
		List<ReservationQueryResult> beans = null;
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				String values = EntityUtils.toString(response.getEntity(), "UTF-8");
				beans = ParserHelper.parserchoiceNumList(values);
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return beans;
	}

	/**
	 * Returns the body on status 200 and an empty string otherwise.
	 */
	public String orderChoiceNum(String personId, String phone, String user_name,String pcityCode, String level) throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pid", personId));
		params.add(new BasicNameValuePair("cardNo", phone));
		params.add(new BasicNameValuePair("cardNoCity", pcityCode));
		params.add(new BasicNameValuePair("cardNoLevel", level));
		params.add(new BasicNameValuePair("username", user_name));
		params.add(new BasicNameValuePair("token", token));
		HttpPost request = new HttpPost("http://service.housekeeper.example:8006/api/reservation/confirm");
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		org.apache.http.client.HttpClient httpclient = new DefaultHttpClient(
				httpParameters);
		String s = "";
		try {
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				s= EntityUtils.toString(response.getEntity(), "UTF-8");
				Log.i("!!test!!", s);
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return s;
	}
	
	/**
	 * Sends the id number and the session token, and returns the trimmed raw reply.
	 */
	public String queryChoiceNum(String idNo, String accnbr)throws Exception{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("idNo", idNo));
		params.add(new BasicNameValuePair("accNbr",token));
		String resultMess = Utility.HttpRequestPost("http://service.housekeeper.example:8006/getPrimary/primaryHistoryQry.action", params).trim();
		return resultMess;
	}
	/**
	 * 基本业务参数设置接口
	 * @throws Exception 
	 */
	public Paramcontrolsetphone paramcontrolsetphone(String accNbr,String action,String goodsId,String toNumber)throws Exception{
		// Uses a different endpoint from setBasicBusiness; position is always the empty string.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair(ParmConstant.ACTION, action));
		params.add(new BasicNameValuePair(ParmConstant.GOODSID, goodsId));
		params.add(new BasicNameValuePair("toAccNbr", toNumber));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BasicBuss/setBasicBusiness.action", params);
		if (value.equals("T")) {
			isT = "yes";
		}
		String resultCode = Utility.getJsonValue(value, "resultCode");
		String resultMsg = Utility.getJsonValue(value, "resultMsg");
		String position = "";
		Paramcontrolsetphone pcp = new Paramcontrolsetphone(resultCode, resultMsg,
				position);
		return pcp;
	}

	/**
	 * 密码管控重置密码接口
	 * @throws Exception 
	 */
	@Override
	public String setpswReset(String cityCode, String accNbr,String cardNo, String custName, String newPsw) throws Exception {
		
		return null;
	}
	/**
	 * 流量管控常用业务办理接口
	 */
	public String international(String accNbr,String goodsId)throws Exception{
		// Sends only the token to the balance-check action and returns the trimmed reply; goodsId
		// is not part of this request.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		String resultMess = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BasicBuss/checkCustmBalance.action", params).trim();
		return resultMess;
	}
	
	/**
	 * 办理流量管控常用业务
	 * @throws Exception 
	 */
	public String internationalProcess(String accNbr,String goodsId)throws Exception{
		// Returns the trimmed raw reply for the goods id instead of the FUNDESC field that
		// getBasicBuinessInro extracts.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair(ParmConstant.GOODSID, goodsId));
		String resultMess = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BasicBuss/getBasicBuinessInro.action", params).trim();
		return resultMess;
	}
	
	/**
	 * 积分数值查询
	 * @throws Exception 
	 */
	public List<HashMap<String, HashMap<String, String>>> IntegeralNmQueryProcess(String accNbr,String beginDate,String endDate,String type)throws Exception{
		// Extracts ACC_NBR and month from each element of the points reply for the given range and
		// type.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("beginDate", beginDate));
		params.add(new BasicNameValuePair("endDate", endDate));
		params.add(new BasicNameValuePair("type", type));
		String resultMess = Utility.HttpRequestPost("http://service.housekeeper.example:8006/IntegralQuery/integeralNumber.action", params);
		if(resultMess.equals("T")) {
			isT="yes";
		}
		List<String> listKey = new ArrayList<String>();
		listKey.add("ACC_NBR");
		listKey.add("month");
		List<HashMap<String, HashMap<String, String>>> ls = Utility
				.analysisJson(resultMess,listKey);
		return ls;
	}
	/**
	 * 积分兑换详单查询
	 */
	public List<HashMap<String, HashMap<String, String>>> IntegeralQueryDetailProcess(String accNbr,String beginDate,String endDate,String type)throws Exception{
		// Extracts offer_name, consum_Channel and CN_VAL from each element.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("beginDate", beginDate));
		params.add(new BasicNameValuePair("endDate", endDate));
		params.add(new BasicNameValuePair("type", type));
		String    resultMess = Utility.HttpRequestPost("http://service.housekeeper.example:8006/IntegralQuery/integeralExchangeDetail.action", params);
		if(resultMess.equals("T")) {
			isT="yes";
		}
		List<String> listKey = new ArrayList<String>();
		listKey.add("offer_name");
		listKey.add("consum_Channel");
		listKey.add("CN_VAL");
		List<HashMap<String, HashMap<String, String>>> ls = Utility
				.analysisJson(resultMess,listKey);
	return ls;
	}
	
	/**
	 * 按月查询积分
	 */
	public List<HashMap<String, HashMap<String, String>>> MonthIntegeralQueryProcess(String accNbr)throws Exception{
		// Extracts month, monthSumprod and monthScore from each element.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		String	 resultMess = Utility.HttpRequestPost("http://service.housekeeper.example:8006/IntegralQuery/integeralMonth.action", params);
		if(resultMess.equals("T")) {
			isT="yes";
		}
		List<String> listKey = new ArrayList<String>();
		listKey.add("month");
		listKey.add("monthSumprod");
		listKey.add("monthScore");
		List<HashMap<String, HashMap<String, String>>> ls = Utility
				.analysisJson(resultMess,listKey);
		return ls;
	}
	
	/**
	 * 统计某一个月的积分明细
	 */
	public List<HashMap<String, HashMap<String, String>>> MonthIntegeralQueryDetailProcess(String accNbr,String beginDate,String endDate)throws Exception{
		// Extracts scoreName and scoreValue from each element.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("beginDate", beginDate));
		params.add(new BasicNameValuePair("endDate", endDate));
		String resultMess = Utility.HttpRequestPost("http://service.housekeeper.example:8006/IntegralQuery/integeralMonthDetail.action", params);
		if(resultMess.equals("T")) {
			isT="yes";
		}
		List<String> listKey = new ArrayList<String>();
		listKey.add("scoreName");
		listKey.add("scoreValue");
		List<HashMap<String, HashMap<String, String>>> ls = Utility
				.analysisJson(resultMess,listKey);
		return ls;
	}

	/**
	 * 分享积分 详情查询
	 * @throws Exception 
	 */
	public List<HashMap<String, HashMap<String, String>>> shareIntegralDetalQuery(String accNbr,String queryMonth)throws Exception{
		// The token goes under the key token here, whereas shareIntegralQuery posts to the same
		// endpoint with it under accNbr.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("queryMonth", queryMonth));
		// 获取详情
		String resultMess = Utility.HttpRequestPost("http://service.housekeeper.example:8006/api/credit/share/generateRecord", params);
		if(resultMess.equals("T")) {
			isT="yes";
		}
		List<String> listKey = new ArrayList<String>();
		listKey.add("shareNumber");
		listKey.add("score");
		List<HashMap<String, HashMap<String, String>>> ls = Utility
				.analysisJson(resultMess,listKey);
	return ls;
	}
	/**
	 * 分享积分 查询
	 * @throws Exception 
	 */
	public String shareIntegralQuery(String accNbr,String queryMonth)throws Exception{
	// Returns the raw reply without parsing.
	List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("queryMonth", queryMonth));
		String resultMess = Utility.HttpRequestPost("http://service.housekeeper.example:8006/api/credit/share/generateRecord", params);
		if(resultMess.equals("T")) {
			isT="yes";
		}
		List<String> listKey = new ArrayList<String>();
		listKey.add("");
		listKey.add("");
		listKey.add("");
		listKey.add("");
	return resultMess;
	}
	/**
	 * 通话详单接口
	 * @throws Exception
	 */
	public List<CommunicateDetailsBean> getComunicateDetails(String startTime, String endTime) throws Exception {
		// The four detail queries share one endpoint and differ only in the type value sent and
		// the ParserHelper method applied to the decrypted reply.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("startTime",  startTime));
		params.add(new BasicNameValuePair("endTime",  endTime));
		params.add(new BasicNameValuePair("accNbr",  token));
		params.add(new BasicNameValuePair("type", "21"));
		
		String resultMess0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BillDetails/getBillDetail.action", params);
		String resultMess = new String(ThreeDES.decryptMode(ThreeDES.getKey()
				.getBytes(), ThreeDES.hex2byte(resultMess0.trim())));
		if(resultMess.equals("T")) {
			isT="yes";
		}
		List<CommunicateDetailsBean> beans = ParserHelper
				.parserComunicates(resultMess);
		return beans;
	}
	
	/**
	 * 上网流量查询
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	public List<NetDetailsBean> getInternetFlow(String startTime, String endTime) throws Exception {
		// Same request as getComunicateDetails with type 22, parsed by parserNetDetails.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("startTime",  startTime));
		params.add(new BasicNameValuePair("endTime",  endTime));
		params.add(new BasicNameValuePair("accNbr",  token));
		params.add(new BasicNameValuePair("type", "22"));
		
		String resultMess0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BillDetails/getBillDetail.action", params);
		String resultMess = new String(ThreeDES.decryptMode(ThreeDES.getKey()
				.getBytes(), ThreeDES.hex2byte(resultMess0.trim())));
		if(resultMess.equals("T")) {
			isT="yes";
		}
		
		
		List<NetDetailsBean> beans = ParserHelper
				.parserNetDetails(resultMess);
		return beans;
	}
	
	/**
	 * 短彩信详单查询
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	public List<MessageDetailsBean> getMessageDetails(String startTime, String endTime) throws Exception {
		// Same request with type 24, parsed by parserMessageDetails.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("startTime",  startTime));
		params.add(new BasicNameValuePair("endTime",  endTime));
		params.add(new BasicNameValuePair("accNbr",  token));
		params.add(new BasicNameValuePair("type", "24"));
		
		String resultMess0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BillDetails/getBillDetail.action", params);
		String resultMess = new String(ThreeDES.decryptMode(ThreeDES.getKey()
				.getBytes(), ThreeDES.hex2byte(resultMess0.trim())));
		if(resultMess.equals("T")) {
			isT="yes";
		}
		
		List<MessageDetailsBean> beans = ParserHelper
				.parserMessageDetails(resultMess);
		return beans;
	}
	
	/**
	 * 业务详单查询
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	public List<BusinessDetailsBean> getBusinessDetails(String startTime, String endTime) throws Exception {
		// Same request with type 23, parsed by parserBusinessDetails.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("startTime",  startTime));
		params.add(new BasicNameValuePair("endTime",  endTime));
		params.add(new BasicNameValuePair("accNbr",  token));
		params.add(new BasicNameValuePair("type", "23"));
		
		String resultMess0 = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BillDetails/getBillDetail.action", params);
		String resultMess = new String(ThreeDES.decryptMode(ThreeDES.getKey()
				.getBytes(), ThreeDES.hex2byte(resultMess0.trim())));
		if(resultMess.equals("T")) {
			isT="yes";
		}
		
		List<BusinessDetailsBean> beans = ParserHelper
				.parserBusinessDetails(resultMess);
		return beans;
	}
	
	/**
	 * 活动金额查询  显示红点
	 */
	public Map<String , String> getPayChargeInfo(String accNbr)throws Exception{
		// Returns a two-entry map, or null when the reply is not JSON, lacks either key, or has F
		// in either one.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr",  token));
		String resultMess = Utility.HttpRequestPost("http://service.housekeeper.example:8006/activity/getPayChargeActivityInfo.action", params);
		if(resultMess.equals("T")) {
			isT="yes";
		}
		Map<String , String > temp = null;
		try{
			JSONObject obj = new JSONObject(resultMess);
			String overageMoney = obj.getString("overageMoney");
			String accountCount = obj.getString("accountCount");
			// The thrown exception sends control to the catch below, which turns the F case into
			// the same null result as a parse error.
			if("F".equals(overageMoney)||"F".equals(accountCount))
				throw new Exception();
			temp = new HashMap<String, String>();
			temp.put("overageMoney", overageMoney);
			temp.put("accountCount", accountCount);
		}catch(Exception e){
			e.printStackTrace();
			temp = null;
		}
		return temp;
	}
	
	/**
	 * 判断输入的号码是否为中国电信赠送查询充值卡的号码接口
	 */
	public boolean isGiftAccount(String accNbr) throws Exception{
		// The number is ThreeDES-encrypted before sending; the result is true only when the reply
		// is exactly Y.
		boolean isGift = false;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr",  ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),accNbr.getBytes()))));
		String result = Utility.HttpRequestPost("http://service.housekeeper.example:8006/activity/isGiftAccount.action", params);
		
		if("Y".equals(result))
			isGift = true;
		return isGift;
	}
	
	/**
	 *   我的提问
	 */
	public List<Map<String,String>> getMyAnswer(int curPage) throws Exception{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account_id","12123213"));
		// The page number is sent as its decimal string.
		params.add(new BasicNameValuePair(ParmConstant.CURRENTPAGE,   String.valueOf(curPage)));
		String jsonStr = Utility.HttpRequestPost("http://service.housekeeper.example:8006/knowledgeLibrary/getMyAnswerQues.action", params);
		if(jsonStr.equals("T")) {
			isT="yes";
		}
		return ParserHelper.parserAnswerList(jsonStr);
	}
	
	/**
	 *   我的提问详细
	 */
	public Map<String , String> getAnswerById(String contentId) throws Exception{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("account_id","" ));
		params.add(new BasicNameValuePair("content_id", contentId));
		String jsonStr = Utility.HttpRequestPost("", params);
		return ParserHelper.parserAnswerDetails(jsonStr);
	}
	
	/**
	 * 1188话费充值接口调用
	 */
	@Override
	public By1188Card payBy1188Card(String cardPin,
			String destinationId) throws Exception {
		return null;
	}
	
	/**
	 * 获取积分兑换列表
	 */
	public List<Map<String, String>> getExchangeData() throws Exception {
		// Posts without parameters through HttpRequestPost1 and hands the reply to
		// ParserHelper.parserEchange.
		String jsonStr = Utility.HttpRequestPost1("http://service.housekeeper.example:8006/exchangeScore/getAllExchangeScore.action");
		if(jsonStr.equals("T")) {
			isT="yes";
		}
		return ParserHelper.parserEchange(jsonStr);
	}
	
	
	/**
	 * 积分兑换接口
	 */
	public String getExchangeConvert(String accNbr, String cityCode, String goodsCode, String bizType) throws Exception {
		// Sends fixed channel values and the shared cityName alongside the goods code and business
		// type; the reply goes through HttpRequestPostExchage and parserEchangeConvert.
		List<NameValuePair> params = new ArrayList<NameValuePair>() ;
		params.add(new BasicNameValuePair("accNbr", 	   token));
		params.add(new BasicNameValuePair("cityCode", 	   cityCode));
		params.add(new BasicNameValuePair(ParmConstant.GOODSCODE, goodsCode));
		params.add(new BasicNameValuePair("bizType", bizType));
		//渠道类型
		params.add(new BasicNameValuePair("channelTypeId", "001"));
		// 渠道号
		params.add(new BasicNameValuePair("serviceId", RestConstant.SERVICE_ID));
		params.add(new BasicNameValuePair("cityName", HandheldContext.cityName));
		String jsonStr = Utility.HttpRequestPostExchage("http://service.housekeeper.example:8006/exchangeScore/getExChange.action", params);
		if(jsonStr.equals("T")) {
			isT="yes";
		}
		
		Log.d("cost", "*******jsonStr " + jsonStr);
		String result = ParserHelper.parserEchangeConvert(jsonStr);
		Log.d("cost", "*******result " + result);
		return result;
	}
	
	
	/**
	 * 推荐办理
	 */
	public Map<String,String> getRecommend()throws Exception{
		// Posts the token through HttpRequestPostExchage and parses the reply into a map with
		// ParserHelper.parserMenu.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		String StrRecomm  = Utility.HttpRequestPostExchage("http://service.housekeeper.example:8006/activity/checPurview.action",params);
		return ParserHelper.parserMenu(StrRecomm);
	}
	
	
	//登录启动图
	
	public void init(Context context) {
		// 获取本地图片MD5
		String local_MD5 = getSharedStr(context, "picture_info","hexKey");
		// Steps run in order: read the stored MD5, fetch the picture description, ensure the
		// directory exists, then let updateBackground download only when the two MD5 values
		// differ.
		if(DEBUG)		Log.d("******","local_MD5: "+ local_MD5);
		// 获取图片信息接口返回String
		String pictureJsonStr = getPictureJson(context);
		// 截取图片信息String 获取MD5和图片url
		String server_MD5 = Utility.getJsonValue(pictureJsonStr,
				"hexKey");
		if(DEBUG)		Log.d("******","server_MD5: "+ server_MD5);
		String pictureUrl = Utility.getJsonValue(pictureJsonStr, "URL");
		if(DEBUG)		Log.d("******","pictureUrl:"+ pictureUrl);

		// 指定存储路径
		String savePictureDir = context.getFilesDir().getAbsolutePath()
				+ "/picture";
		// mkdir creates only the last directory level, which is enough because the parent is the
		// app files directory.
		File file = new File(savePictureDir);
		// 如果目录不存在，创建目录
		if (!file.exists()) {
			file.mkdir();
		}
		// 存储文件名
		String saveFileName = "loading.jpg";
		// 存储路径和文件名拼接起来
		String savePicturePath = savePictureDir + "/" + saveFileName;
		if(DEBUG)		Log.d("******","savePicturePath:"+ savePicturePath);

		// Any failure during download or checking deletes whatever partial file exists, so a
		// broken picture is never left at the cached path.
		try {
			updateBackground(context, local_MD5, server_MD5, pictureUrl,
					savePictureDir, saveFileName, savePicturePath);
		} catch (Exception e) {
			e.printStackTrace();
			File file1 = new File(savePicturePath);
			if (file1.exists()) {
				file1.delete();
				Log.d("******","delete the unfinish download file ");
			}
		}
	}

	/**
	 * 获取本地图片MD5
	 * 
	 * @param context
	 * @param pictureInfo
	 * @param hexKey
	 * @return
	 */
	public String getSharedStr(Context context, String pictureInfo,
			String hexKey) {
		// Returns the stored value, or an empty string when the key has never been written, which
		// makes the first run compare an empty MD5 with the server's.
		SharedPreferences share = context.getSharedPreferences(pictureInfo,
				Context.MODE_WORLD_READABLE);
		// 提取图片MD5
		return share.getString(hexKey, "");
	}

	/**
	 * 存储本地图片MD5
	 * 
	 * @param context
	 * @param pictureInfo
	 * @param hexKey
	 * @param value
	 */
	public void putSharedStr(Context context, String pictureInfo,
			String hexKey, String value) {
		// commit writes synchronously before returning, so the MD5 is stored once this call ends.
		SharedPreferences.Editor editor = context.getSharedPreferences(pictureInfo,
				Context.MODE_WORLD_WRITEABLE).edit();
		// 编辑并保存图片MD5
		editor.putString(hexKey, value);
		editor.commit();
	}

	// 分辨率
	public String getDpi(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		// 获得手机分辨率
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		String srtDpi = "";
		// Maps the screen density to the code sent as loadImgType: low gives 1, medium 2, high 3,
		// and every other density, for example 320, gives 4.
		switch (dpi) {
		case DisplayMetrics.DENSITY_LOW:
			srtDpi = "1";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			srtDpi = "2";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			srtDpi = "3";
			break;
		default:
			srtDpi = "4";
			break;
		}
		return srtDpi;
	}

	/**
	 * 获取图片信息
	 * 
	 * @param context
	 * @return
	 */
	public String getPictureJson(Context context) {
		// 分辨率
		String screenDpi = getDpi(context);
		String value = "";
		// Fetches the picture description for this density. A non-200 status returns text starting
		// with Error Response, and an exception returns an empty string, so callers parse whatever
		// comes back.
		org.apache.http.client.HttpClient client = null;
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParameters,
							30000);
			HttpConnectionParams.setSoTimeout(httpParameters,
					30000);
			// 实例化HTTPCLIENT
			client = new DefaultHttpClient(
					httpParameters);
			// 封装url
			HttpGet httpGet = new HttpGet("http://service.housekeeper.example:8006/wapLogin/getLoadImage.action?loadImgType=" + screenDpi);
			// The client is created inside the try, so the finally block checks it for null before
			// shutting it down.
			HttpResponse response = client.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				value = EntityUtils.toString(response.getEntity());
			} else {
				String errorValues = response.getStatusLine().toString();
				value = "Error Response: " + errorValues;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}

		return value;
	}

	/**
	 * 判断本地图片MD5和服务器返回图片MD5是否相同，若不同需要下载图片
	 * 
	 * @param localMD5
	 * @param serverMD5
	 * @return
	 */
	public boolean isNeedUpdate(String localMD5, String serverMD5) {
		// Returns true when the strings differ and the server value passes both checks that
		// follow, meaning a download is wanted; a null server value gives false.
		if (!localMD5.equals(serverMD5) && serverMD5 != "" && serverMD5 != null)
			return true;
		else
			return false;
	}

	/**
	 * 获取图片的MD5
	 * 
	 * @param fileInputStream
	 * @return
	 */
	public static String getMD5(FileInputStream fileInputStream) {
		// Reads the stream to its end in 1024-byte blocks, feeding each block to MD5. The 16-byte
		// digest becomes 32 upper-case hex characters; on any error the result is null.
		String s = null;
		// 16进制
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int len;
			// 更新数据直到结束
			while ((len = fileInputStream.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			byte tmp[] = md.digest();
			// 每个字节用16进制表示，使用两个字符表示
			char str[] = new char[32];
			int k = 0;
			// Each byte gives two characters, high nibble first: a byte of 0xAB becomes A then B.
			// The & 0xf masks drop the sign bits that come from shifting a negative byte.
			for (int i = 0; i < 16; i++) {
				byte byte0 = tmp[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str);
		} catch (Exception e) {
			Log.e("***getMD5()***", "get MD5 of file occur error!");
		}
		return s;
	}

	/**
	 * Downloads the picture, then hashes the saved file and compares it with the server MD5. The
	 * new MD5 is stored only after a match, so a corrupted download is retried on the next init.
	 */
	public void updateBackground(Context context, String local_MD5,
			String server_MD5, String pictureUrl, String savePictureDir,
			String saveFileName, String savePicturePath) throws Exception {
		if (isNeedUpdate(local_MD5, server_MD5)) {
			if(DEBUG)	Log.d("******","need update" );
			// 保存图片
			Utility.download(pictureUrl, savePictureDir, saveFileName);
			if(DEBUG)	Log.d("******","finish download" );
			File pictureFile = new File(savePicturePath);
			if(DEBUG)	Log.d("******","savePicturePath"+ pictureFile.getAbsolutePath() );
			if(DEBUG)	Log.d("******","create file MD5"  );
			// 获得下载图片的MD5
			FileInputStream inStream = new FileInputStream(pictureFile);
			String downFileMD5 = getMD5(inStream);
			inStream.close();
			if(DEBUG)	Log.d("******","create file MD5 is: "+ downFileMD5 );
			// 下载的图片文件md5和服务器端图片md5相等,下载完整则保存新的MD5信息
			if (!downFileMD5.equals(server_MD5)) {
				File file = new File(savePicturePath);
				// 如果文件存在，删除文件
				if (file.exists()) {
					file.delete();
					if(DEBUG)	Log.d("******","delete wrong download file ");
				}
			} else {
				// 保存新的MD5
				putSharedStr(context, "picture_info", "hexKey",
						downFileMD5);

			}
		}
	}
	
	/**
	 * 判断是否让用户对当前的业务进行分享
	 */
	public String checkShareContent(String accNbr,String type) throws Exception{
		// Returns the raw reply for the token and share type.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("type",type));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/Opinion/check.action", params);
		return value;
	}
	/**
	 * 获取微博分享内容
	 */
	public String getWeiBoContent(String type) throws Exception{
		// Returns the raw reply for the share type.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type",type));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/Opinion/getBlogConfig.action", params);
		return value;
	}
	
	/**
	 * 下载微博分享图片  用于分享内容里面的图片分享
	 */
	public void downloadWeiBoSharePicture(String pictureUrl,String savePictureDir,String saveFileName) throws Exception {
		// Delegates to Utility.download with the given url, directory and file name.
		Utility.download(pictureUrl, savePictureDir, saveFileName);
	}
	/**
	 * 从接口获取微博账号
	 */
	public void getWeiboAccount(Context context){
		// Runs asynchronously, so the uid lands in the static AlertDialogActivity.blogAccount only
		// when the request completes; callers must not read it right after this method returns.
		// Errors are swallowed and leave the field unchanged.
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", "YOUR_WEIBO_APP_KEY");
		Weibo weibo = Weibo.getInstance();
		String url = Weibo.SERVER + "account/get_uid.json";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request( context, url, bundle, "GET", new AsyncWeiboRunner.RequestListener(){

			public void onComplete(String response) {
				AlertDialogActivity.blogAccount = Utility.getJsonValue(response, "uid");
			}
			public void onIOException(IOException e) {
			}
			public void onError(WeiboException e) {
			}
		} );
	}
	
	/**
	 * Same asynchronous pattern, storing screen_name in AlertDialogActivity.screenName when the
	 * reply arrives.
	 */
	public void getWeiBoScreenName(Context context, String uid) throws Exception{
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("source", "YOUR_WEIBO_APP_KEY");
		bundle.add("uid", uid);
		Weibo weibo = Weibo.getInstance();
		String url = Weibo.SERVER + "users/show.json";
		AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(weibo);
		weiboRunner.request( context, url, bundle, "GET", new AsyncWeiboRunner.RequestListener(){
			public void onComplete(String response) {
				AlertDialogActivity.screenName = Utility.getJsonValue(response, "screen_name");
			}
			public void onIOException(IOException e) {
			}
			public void onError(WeiboException e) {
			}
		} );
	}
	
	/**
	 * 将分享结果信息提交到数据表
	 */
	public String commitInfoToTable(String accNbr, String type, String blogAccount, String mcId) throws Exception {
		// Returns the raw reply after posting the share record.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("type",type));
		params.add(new BasicNameValuePair("blogAccount", blogAccount));
		params.add(new BasicNameValuePair("mcId", mcId));
		String result = Utility.HttpRequestPost("http://service.housekeeper.example:8006/Opinion/shareBlog.action", params);
		return result;
	}
	
	/**
	 * 获取分享成功后赠送短信的内容
	 */
	public String getShareSuccessMessageContent(String accnbr) throws Exception{
		// The token is sent under both accNbr and accountid, and the trimmed reply is returned.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("accountid", token));
		String resultMess = Utility.HttpRequestPost("http://service.housekeeper.example:8006/activity/getShareSmsMsg.action", params).trim();
		return resultMess;
	}
	
	

	
	/**
	 * 生成vcf文件保存在Sdcard
	 * @param parentActivity
	 */
	public void exportContact(ParentActivity parentActivity) {
		// Writes every contact as vCard text to the backup file, then records the action, time,
		// count and file size in SharedPreferences. If the output stream cannot be opened, the
		// error is only logged and the writer is built on a null stream.
		String exportStr = "";
		OutputStream outputStream = null;
		ExportImportContactActivity.contactsCount = 0;
		Uri uri = Uri.parse("file://" + ExportImportContactActivity.SAVE_CONTACT_FILE_PATE);
		
		try {
			outputStream = parentActivity.getContentResolver().openOutputStream(uri);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(outputStream));
		// init prepares the composer's contact query, so getCount and createOneEntry are valid
		// only after it.
		VCardComposer vCardComposer = new VCardComposer(parentActivity.getBaseContext());
		vCardComposer.init();
		ExportImportContactActivity.contactsCount = vCardComposer.getCount();
		ExportImportContactActivity.contactsBackupCounts = vCardComposer.getCount();
		int count = 1;
		// All entries are joined in memory before one write; backupCountNow is updated after each
		// entry.
		while(!vCardComposer.isAfterLast()){
			exportStr += vCardComposer.createOneEntry().toString();
			count++;
			ExportImportContactActivity.backupCountNow = count;
		}
		
		try{
			writer.write(exportStr);
			writer.close();
	
			//保存备份联系人信息
			float size = 0;
			File file=new File(ExportImportContactActivity.SAVE_CONTACT_FILE_PATE);
			if(file.exists()){
				  // The size is stored in KB rounded to two decimals: a 1000-byte file is
				  // 0.9765625 KB, times 100 is 97.65625, rounded to 98, divided by 100 gives 0.98.
				  float size1 = file.length()/1024f;
				   size = ((float)Math.round(size1*100))/100;//文件大小以KB为单位，保留两位小数
			}	
			String backUpTime = ContactBackUpUtil.getNowTime();
			saveShare(ExportImportContactActivity.CONTACT_BACKUP, ExportImportContactActivity.LAST_ACTION, ExportImportContactActivity.BACK_UP_ACTION, parentActivity);
		    saveShare(ExportImportContactActivity.CONTACT_BACKUP, ExportImportContactActivity.BACKUP_TIME, backUpTime, parentActivity);
		    saveShare(ExportImportContactActivity.CONTACT_BACKUP, ExportImportContactActivity.BACKUP_CONTACTS_COUNT, ExportImportContactActivity.contactsCount, parentActivity);
		    saveShare(ExportImportContactActivity.CONTACT_BACKUP, ExportImportContactActivity.COST_FLOW, size, parentActivity);
		   
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 *  获得手机通讯录备份间隔天数
	 * @throws Exception
	 */
	public String getDayForBackContact() throws Exception{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Posts an empty parameter list and returns the trimmed reply.
		String sDay = Utility.HttpRequestPostExchage("http://service.housekeeper.example:8006/Opinion/getOption.action", params).trim();
		return sDay;
	}
	
	/**
	 * 记录导入前的联系人并导入vcf文件
	 * @param parentActivity
	 */
	public void tryImportContactFromSdcard(ParentActivity parentActivity) {
		// The snapshot is taken before importVCard so that deleteTheSameContacts can later compare
		// the contacts list before and after the import.
		try {
			ExportImportContactActivity.listPeopleBeforeImport = getListPeopleBeforeImport(parentActivity);
			importVCard(parentActivity);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获得联系人信息list
	 * @param parentActivity
	 * @return
	 */
	public List<Map<String, Object>> getListPeopleBeforeImport(ParentActivity parentActivity) {
		// Each row gets a fresh map after being read, so list entries never share a map; rows with
		// a null display name are skipped.
		List<Map<String, Object>> listPeopleBeforeImport= new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		Cursor peopleCursor = parentActivity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if(peopleCursor!=null){
			while (peopleCursor.moveToNext()) {
				int i = peopleCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
				String username = peopleCursor.getString(i);
				int j = peopleCursor.getColumnIndex(ContactsContract.Contacts._ID);
				map.put("id", peopleCursor.getInt(j));
				map.put("name", username);
				if(null != username)
					listPeopleBeforeImport.add(map);
				map = new HashMap<String, Object>();
			}
			peopleCursor.close();
		}
		return listPeopleBeforeImport;
	}
	
	/**
	 * 总共有多少联系人
	 * 
	 */
	public int getContactsTotalCount(ParentActivity parentActivity) {
		// Builds a composer only to count contacts.
		VCardComposer vCardComposer = new VCardComposer(parentActivity);
		vCardComposer.init();
		return vCardComposer.getCount();
	}
	
	/**
	 * import contact 方法
	 * @param parentActivity
	 * @throws IOException
	 */
	public void importVCard(ParentActivity parentActivity) throws IOException {
		// The pre-import total is stored so that deleteTheSameContacts can compute how many
		// contacts the import added.
		ExportImportContactActivity.contactsCount = getContactsTotalCount(parentActivity);
		File file = new File(ExportImportContactActivity.SAVE_CONTACT_FILE_PATE);
        byte[] bmem = new byte[1024] ;
        InputStream fs =  new FileInputStream(file);
        int len = 0;
        ByteArrayOutputStream mVcardString = new ByteArrayOutputStream();
        try {
            // The whole file is copied into memory so the parser can work on a byte stream after
            // the file is closed.
            while((len = fs.read(bmem)) != -1){
                mVcardString.write(bmem, 0, len);
            }
        } finally {
            fs.close();
        }
		ByteArrayInputStream mInputStream = new ByteArrayInputStream(mVcardString.toByteArray());
		// The parser feeds entries to the constructor, whose committer writes each one to the
		// contacts provider; a parse error is logged and entries already committed remain.
		VCardEntryConstructor constructor = new VCardEntryConstructor();
		VCardEntryCommitter mCommitter = new VCardEntryCommitter(parentActivity.getContentResolver());
		constructor.addEntryHandler(mCommitter);
		VCardParser_V21 mVCardParser = new VCardParser_V21();
		try {
			mVCardParser.parse(mInputStream, constructor);
		} catch (Exception e){
			e.printStackTrace();
		} 
	}
	
	/**
	 * 删除联系人
	 * @param parentActivity
	 * @param listPeopleBeforeImport
	 */
	public void deleteTheSameContacts(ParentActivity parentActivity, List<Map<String, Object>> listPeopleBeforeImport) {
		
		// Takes a second snapshot after the import, using the same filtering as
		// getListPeopleBeforeImport.
		ContentResolver resolver=parentActivity.getContentResolver();
		List<Map<String, Object>> listPeopleAfterImport= new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		Cursor peopleCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		if(peopleCursor!=null){
				while (peopleCursor.moveToNext()) {
					int i = peopleCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
					String username = peopleCursor .getString(i);
					int j = peopleCursor.getColumnIndex(ContactsContract.Contacts._ID);
					map.put("id", peopleCursor.getInt(j));
					map.put("name", username);
					if(null != username)
					listPeopleAfterImport.add(map);
					map = new HashMap<String, Object>();
				}
				peopleCursor.close();
			}
		
		int numListPeopleBeforeImport = listPeopleBeforeImport.size();
		int numListPeopleAfterImport = listPeopleAfterImport.size();
		// deleteContactsCount is the number of added contacts capped by the pre-import count: 10
		// before and 15 after give 5, while 3 before and 10 after give 3.
		int diff = numListPeopleAfterImport - numListPeopleBeforeImport;
		diff = (diff<numListPeopleBeforeImport?diff:numListPeopleBeforeImport);
		ExportImportContactActivity.deleteContactsCount = diff;
		Map<String, Object>  mapBefore = new HashMap<String, Object>();
		Map<String, Object>  mapAfter = new HashMap<String, Object>();
		
		int count = 0;
		// For each pre-import contact, the post-import list is scanned for the first entry with
		// the same name and a different id. For an old contact named Ann with id 5 and an imported
		// Ann with id 12, id 5 matches itself and is passed over, then id 12 triggers deletion of
		// id 5, and the scan stops.
		for(int m=0; m<numListPeopleBeforeImport; m++){
			mapBefore = listPeopleBeforeImport.get(m);
			String name1 = mapBefore.get("name").toString();
			int id1 = Integer.valueOf(mapBefore.get("id").toString());
			for(int n=0; n<numListPeopleAfterImport; n++){
				mapAfter = listPeopleAfterImport.get(n);
				String name2 = mapAfter.get("name").toString();
				int id2 = Integer.valueOf(mapAfter.get("id").toString());
				boolean flag = false;
				if(name1.equals(name2)){
					if(id1 == id2){
						
					} else {
						// 同名不同id的联系人，删除id较小的一个
						flag = true;
						int deleteId;
						if(id1<id2){
							deleteId = id1;
						} else{
							deleteId = id2;
						} 
						// Rows are deleted from Data, RawContacts and Contacts for the chosen id.
						resolver.delete(ContactsContract.Data.CONTENT_URI, "contact_id=" + deleteId, null);  
						resolver.delete(ContactsContract.RawContacts.CONTENT_URI, "contact_id=" + deleteId, null);
						resolver.delete(ContactsContract.Contacts.CONTENT_URI, "name_raw_contact_id=" + deleteId, null);
						count++;
						ExportImportContactActivity.deleteContactsCountNow = count;
					}
				}
				
				if(flag){
					break;
				}
			}
		}
		
		
		// The added count is the total after the import and deletions minus the total recorded
		// before the import.
		int contactsCountAfterRecover = getContactsTotalCount(parentActivity);
		int addContactsCount = contactsCountAfterRecover - ExportImportContactActivity.contactsCount;
		/*
		 *保存本次恢复操作信息（新增加、修改加等）
		 */
		saveShare(ExportImportContactActivity.CONTACT_BACKUP, ExportImportContactActivity.LAST_ACTION, ExportImportContactActivity.RECOVER_ACTION, parentActivity);
		
		String recoverUpTime = ContactBackUpUtil.getNowTime();
		saveShare(ExportImportContactActivity.CONTACT_BACKUP, ExportImportContactActivity.RECOVER_CONTACT_TIME, recoverUpTime, parentActivity);
		 saveShare(ExportImportContactActivity.CONTACT_BACKUP, ExportImportContactActivity.MODIFY_CONTACTS_COUNT, count, parentActivity);
		 saveShare(ExportImportContactActivity.CONTACT_BACKUP, ExportImportContactActivity.ADD_CONTACTS_COUNT,addContactsCount, parentActivity);
	    
		 float size = 0;
	     File file=new File(ExportImportContactActivity.SAVE_CONTACT_FILE_PATE);
			if(file.exists()){
				  float size1 = file.length()/1024f;
				   size = ((float)Math.round(size1*100))/100;//文件大小以KB为单位，保留两位小数
			}	 
		 saveShare(ExportImportContactActivity.CONTACT_BACKUP, ExportImportContactActivity.COST_FLOW, size, parentActivity);
	}
	/*
	 * 存入Share
	 */
	public void saveShare(String name, String keyName, boolean value, ParentActivity parentAcitivity){
		// Stores the boolean as its string form; all four overloads write strings, so getShare can
		// read any of them back.
		SharedPreferences.Editor shareEditor = parentAcitivity.getSharedPreferences(name,
				Context.MODE_WORLD_READABLE).edit();
		shareEditor.putString(keyName, String.valueOf(value));
		shareEditor.commit();
	}
	public void saveShare(String name, String keyName, float value, ParentActivity parentAcitivity){
		SharedPreferences.Editor shareEditor = parentAcitivity.getSharedPreferences(name,
				Context.MODE_WORLD_READABLE).edit();
		shareEditor.putString(keyName, String.valueOf(value));
		shareEditor.commit();
	}
	
	public void saveShare(String name, String keyName, int value, ParentActivity parentAcitivity){
		SharedPreferences.Editor shareEditor = parentAcitivity.getSharedPreferences(name,
				Context.MODE_WORLD_READABLE).edit();
		shareEditor.putString(keyName, String.valueOf(value));
		shareEditor.commit();
	}
	
	public void saveShare(String name, String keyName, String value, ParentActivity parentAcitivity){
		SharedPreferences.Editor shareEditor = parentAcitivity.getSharedPreferences(name,
				Context.MODE_WORLD_READABLE).edit();
		shareEditor.putString(keyName, value);
		shareEditor.commit();
	}
	
	/*
	 * 获取存入Share的信息
	 */
	public String getShare(String name,  String keyName,  ParentActivity parentAcitivity){
		// Returns an empty string when the key is missing.
		SharedPreferences sh = parentAcitivity.getSharedPreferences(name,
				Context.MODE_WORLD_READABLE);
		return sh.getString(keyName, "");
	}
	
	public String commitFile() throws Exception{
		// Uploads the backup file as multipart form data with the encrypted shared mobile. It
		// returns the body on 200, text starting with fail response for another status, and fail
		// after a protocol or IO error.
		org.apache.http.client.HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://service.housekeeper.example:8006/Opinion/backup.action");
		try{
			File file = new File(ExportImportContactActivity.SAVE_CONTACT_FILE_PATE);
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity.addPart("accNbr", new StringBody(ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),mobile.getBytes()))));
			entity.addPart("file", new FileBody(file ,"flv"));
			httppost.setEntity(entity);
			HttpResponse response = httpclient.execute(httppost);
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity resEntity = response.getEntity();
				return EntityUtils.toString(resEntity);
			}else{
				return "fail response: " + response.getStatusLine().toString();
			}
			
		}catch(ClientProtocolException e){
			 e.printStackTrace();  
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			httpclient.getConnectionManager().shutdown();
		}
		return "fail";
	}
	
	
	
	/**
	 * 文件恢复
	 */
	public String downloadFile (String url,  String saveFilePath) throws Exception{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		// Fetches the stored backup for the token. A reply containing vcard or VCARD replaces the
		// file at saveFilePath and the method returns true; any other reply is returned as is. The
		// url argument is not used.
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/Opinion/getBackup.action", params);
		if(value.contains("vcard") || value.contains("VCARD")){
			File toFile = new File(saveFilePath);
			if(toFile.exists()){
				toFile.delete();
			}
			if(!toFile.exists()){
				toFile.createNewFile();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(toFile);
			byte[] temp = value.getBytes();
			fileOutputStream.write(temp);
			fileOutputStream.close();
			value = "true";
		}
		return value;
	}
	
	/**
	 * 获取区域信息
	 */
	public List<AreaCode> getAreaList() throws Exception{
		// Reads the static CrossUpCardActivity.cityCode, which must be set before the call, and
		// encrypts it before posting.
		List<AreaCode> areaCodes = new ArrayList<AreaCode>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("cityCode", ThreeDES.byte2hex(ThreeDES.encryptMode(ThreeDES.getKey().getBytes(),CrossUpCardActivity.cityCode.getBytes()))));
		String values = Utility.HttpRequestPost01("http://service.housekeeper.example:8006/Opinion/getArea.action", params);
		if(values.equals("T")) {
			isT="yes";
		}
		areaCodes = ParserHelper.parserAera(values);
		return areaCodes;
	}
	
	/**
	 * 根据区域ID获取营业厅列表
	 */
	public List<Business> getBusinessList()throws Exception{
		// Depends on CrossUpCardActivity.areaCode being set beforehand.
		List<Business> buss = new ArrayList<Business>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("areaCode", CrossUpCardActivity.areaCode));
		String values = Utility.HttpRequestPost("http://service.housekeeper.example:8006/Opinion/listBusiness.action", params);
		if(values.equals("T")) {
			isT="yes";
		}
		buss = ParserHelper.parserHall(values);
		return buss;
	}
	
	
	/**
	 * 根据营业厅ID获取营业厅详情
	 */
	public BusinessInfo getBusinessInfo()throws Exception{
		// Depends on CrossUpCardActivity.busInfoId being set beforehand; the reply is parsed by
		// parserHallInfo.
		BusinessInfo buss = new BusinessInfo();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("bueinessinfoId", CrossUpCardActivity.busInfoId));
		String values = Utility.HttpRequestPost("http://service.housekeeper.example:8006/Opinion/getBusinessinfo.action", params);
		buss = ParserHelper.parserHallInfo(values);
		return buss;
	}

	
	/**
	 *获取用户积分
	 * @return
	 * @throws Exception
	 */
	public List<Map<String,Object>> getCreditInfo(String cityCode,String accNbr)throws Exception{
		// An F reply sets MyServerActivity.isNotNbr to yes and returns the empty list; any other
		// reply sets it to not and is parsed.
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("accNbr", token));
		param.add(new BasicNameValuePair("cityCode", cityCode));
		String values = Utility.HttpRequestPost01("http://service.housekeeper.example:8006/Opinion/queryCredit.action",param);
		if(values.equals("T")) {
			isT="yes";
		}
		if(values.equals("F")){
			MyServerActivity.isNotNbr = "yes";
		}else{
			MyServerActivity.isNotNbr = "not";
			maps=ParserHelper.parserCreditInfo(values);
		}
		return maps;
	}
	
	
	/**
	 * 保存用户积分
	 * @return
	 * @throws Exception
	 */
	public String upCreditInfo(String accNbr,String cityCode,String useYetAmout,String key,String desc)throws Exception{
		// The useYetAmout argument is sent under the key useYetAmount; the raw reply is returned.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("accNbr", token));
		param.add(new BasicNameValuePair("cityCode", cityCode));
		param.add(new BasicNameValuePair("useYetAmount", useYetAmout));
		param.add(new BasicNameValuePair("key", key));
		param.add(new BasicNameValuePair("desc", desc));
		String values = Utility.HttpRequestPost01("http://service.housekeeper.example:8006/Opinion/updateCredit.action", param);
		if(values.equals("T")) {
			isT="yes";
		}
		return  values;
	}
	
	
	/**
	 * 
	 *资费提醒：查询提醒资费
	 *JsonObject转化List
	 * @return 成功时返回"true"，否则返回服务器原始结果
	 * @throws Exception
	 */
	
	public String getCostRemindJsonObject() throws Exception{
		// Parses a three-level reply: services, their threshold entries, and each entry's list of
		// allowed values. The result is published through the static
		// RemindCostJsonObjectList.list, and the method returns true only when resultCode is 0,
		// otherwise the raw reply.
		List<RemindCostFirstItem> listFirst 	= new ArrayList<RemindCostFirstItem>();
		List<RemindCostSecondValueList> listSecond = new ArrayList<RemindCostSecondValueList>();
		List<String> listThird 	= new ArrayList<String>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/SFP/getServForProductsList.action", params);
		
		JSONObject outerJsonObject = new JSONObject(value);
		String resultCode = outerJsonObject.getString("resultCode");
		 if(resultCode.equals("0")){
		 	JSONArray jsonArray = outerJsonObject.getJSONArray("resultMsg");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject= (JSONObject) jsonArray.opt(i);
				String canAffectedObj					=	jsonObject.getString("canAffectedObj");
				String curAffectedObj					=	jsonObject.getString("curAffectedObj");
				String description						=	jsonObject.getString("description");
				String intefaceInfo						=	jsonObject.getString("intefaceInfo");
				String intefaceInst						=	jsonObject.getString("intefaceInst");
				String intefaceType							=	jsonObject.getString("intefaceType");
				String isOpenAction						=	jsonObject.getString("isOpenAction");
				String isUse								=	jsonObject.getString("isUse");
				String servId						=	jsonObject.getString("servId");
				String servName						=	jsonObject.getString("servName");
				String serviceInsId						=	jsonObject.getString("serviceInsId");
				String sum								=	jsonObject.getString("sum");
				//解析第2层，有数组时把第三层放入第二层，没有数组就直接把第二层放入第一层
				JSONArray servValveValueList =null;
				try {
					servValveValueList = jsonObject.getJSONArray("servValveValueList");
				} catch (Exception e) {
				}
				if(servValveValueList !=null){
					listSecond= new ArrayList<RemindCostSecondValueList>();
					listThird = new ArrayList<String>();
					for (int j = 0; j < servValveValueList.length(); j++) {
						JSONObject jsonObject_2 = (JSONObject) servValveValueList.opt(j);
						String currentValveValue					=	jsonObject_2.getString("currentValveValue");
						String nullAbble							=	jsonObject_2.getString("nullAbble");
						String valveId								=	jsonObject_2.getString("valveId");
						String valveName							=	jsonObject_2.getString("valveName");
						JSONArray valveList=null;
						try {
							valveList=jsonObject_2.getJSONArray("valveList");
						} catch (Exception e) {
						}
						
						if(valveList!=null)
						for (int k = 0; k < valveList.length(); k++) {
							String str = valveList.getString(k);
							listThird.add(str);
						}
						// 组合第2层Json
						RemindCostSecondValueList remindCostSecondValueList2=new RemindCostSecondValueList(currentValveValue, nullAbble, valveId, listThird, valveName);
						listSecond.add(remindCostSecondValueList2);
						// A new listThird after each threshold entry keeps each
						// RemindCostSecondValueList owning its own value list.
						listThird=new ArrayList<String>();
					}
				}

				//组合成第一层
				RemindCostFirstItem 				remindCostFirstItem=new RemindCostFirstItem(canAffectedObj, curAffectedObj, description,intefaceInfo,
						intefaceInst,intefaceType,isOpenAction,isUse,servId,servName,listSecond,serviceInsId,sum);
				listFirst.add(remindCostFirstItem);
				// The static list is reassigned after each item to the growing listFirst, so on
				// return it holds every parsed item.
				RemindCostJsonObjectList.list=listFirst;
				listSecond= new ArrayList<RemindCostSecondValueList>();
			}
			// Reassigning the local list does not affect the static field, which keeps the full
			// list.
			listFirst = new ArrayList<RemindCostFirstItem>();
		}else{
			return value;
		}
		 return "true";
	}
	
	/**
	 * 查询提醒资费（开通 或者关闭操作）
	 * @return
	 * @throws Exception
	 */
	public String openCloseCostRemind(HashMap<String, String> hashMap,String cityCode)throws Exception{
		// Reads five keys from the map and posts them with the token; missing keys become null
		// values. The cityCode argument is not sent.
		String serviceID =           hashMap.get("serviceID");
		String serviceName =         hashMap.get("serviceName");
		String action=			 hashMap.get("action");
		String curAffectedObj=       hashMap.get("curAffectedObj");
		String serviceInstID=        hashMap.get("serviceInstID");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("serviceID", serviceID));
		params.add(new BasicNameValuePair("serviceName", serviceName));
		params.add(new BasicNameValuePair("action", action));
		params.add(new BasicNameValuePair("curAffectedObj", curAffectedObj));
		params.add(new BasicNameValuePair("serviceInstID", serviceInstID));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/SFP/setTransactServ.action", params);
		return value;
	}
	
	/**
	 * 查询提醒资费：有二次弹出框的
	 * 开通或者关闭操作
	 * @param hashMap
	 * @param cityCode
	 * @return
	 * @throws Exception
	 */
	public String openCloseSecondCostRemind(HashMap<String, String> hashMap,String cityCode)throws Exception{
		// Same request as openCloseCostRemind plus serviceAttrs, for services that need a second
		// confirmation step.
		String serviceID =           hashMap.get("serviceID");
		String serviceName =         hashMap.get("serviceName");
		String action=				 hashMap.get("action");
		String curAffectedObj=       hashMap.get("curAffectedObj");
		String serviceInstID=        hashMap.get("serviceInstID");
		String serviceAttrs=        hashMap.get("serviceAttrs");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accNbr", token));
		params.add(new BasicNameValuePair("serviceID", serviceID));
		params.add(new BasicNameValuePair("serviceName", serviceName));
		params.add(new BasicNameValuePair("action", action));
		params.add(new BasicNameValuePair("curAffectedObj", curAffectedObj));
		params.add(new BasicNameValuePair("serviceInstID", serviceInstID));
		params.add(new BasicNameValuePair("serviceAttrs", serviceAttrs));
		String value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/SFP/setTransactServ.action", params);
		return value;
	}
	
	/**
	 * 以 uri + token + "/" + str 组成地址发起GET请求
	 */
	public static String httpGetMethod(String uri, String phoneNum, String str) {
		// Reads the static token, so it works without an instance; the phoneNum argument is not
		// part of the path.
		String mUri = uri + token + "/" + str;
		return getInfoByHttpGetMethod(mUri);
	}

	public static String httpGetMethod1(String uri, String phoneNum,
			String str) {
			// With uri U, token K, month M and plain city C, the path becomes U + K + "/" + M +
			// "/" + C.
			String mUri = uri + token + "/" + str + "/" + cityCodeUnEncode;
		return getInfoByHttpGetMethod(mUri);
	}

	/**
	 * A non-200 status is only logged; the body is still read and returned. An exception returns
	 * an empty string.
	 */
	public static String getInfoByHttpGetMethod(String mUri) {
		HttpClient httpClient = new HttpClient();
		
		GetMethod getMethod = new GetMethod(mUri);
		getMethod.getParams().setParameter("http.method.retry-handler",new DefaultHttpMethodRetryHandler());
		try {
			if (httpClient.executeMethod(getMethod) != 200) {
				System.err.println("Method failed: "+ getMethod.getStatusLine());
			}
			byte[] responseBody = getMethod.getResponseBody();
			return new String(responseBody);
		} catch (HttpException e) {
			System.out.println("Please check your provided http address!");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			getMethod.releaseConnection();
		}
		return "";
	}
	
	/** 初始化推荐办理部分  账单推荐、流量推荐
	     * @param mobile
	     * @return
	     * @throws Exception
	     */
	    public String initTuijian(String mobile)throws Exception{
	        // Sends the token together with the mobile argument and returns the raw reply.
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("token", token));
	        params.add(new BasicNameValuePair("accNbr", mobile));
	        return Utility.HttpRequestPost("http://service.housekeeper.example:8006/api/recommend",params);
	        
	    }


	/**
	 * 获取分享的内容
	 * @return
	 */
	public static String getShareBankInfo(String mUri) {
		return getInfoByHttpGetMethod(mUri);
	}

	/**
	 * 获取短信话术
	 */
	public String getShareMsgInfo(String mUri) {
		return getInfoByHttpGetMethod(mUri);
	}

	/**
	 * 获取短信分享话术
	 */
	public String getShareMsgInfo1(String mUri, String configCode) {
		// Appends a slash and the config code to the given path before the GET.
		return getInfoByHttpGetMethod(mUri + "/" + configCode);
	}

	/**
	 * 获取APP分享话术
	 */
	public String getAppShareMsgInfo(String mUri) {
		return getInfoByHttpGetMethod(mUri);
	}

	/**
	 * 分享提交
	 */
	public static String getShareBankNumberCheck(String numbers, String mUri) {
		// The numbers are appended directly to the path. Statuses 200, 400, 404 and 500 each give
		// a defined result, any other status returns an empty string, and an exception returns its
		// message.
		String s = mUri + numbers;
		String result = "";
		HttpClient httpClient = new HttpClient();
		GetMethod getMethod = new GetMethod(s);
		getMethod.getParams().setParameter("http.method.retry-handler",
				new DefaultHttpMethodRetryHandler());
		try {
			int statusCode = httpClient.executeMethod(getMethod);
			switch (statusCode) {
			case 200:
				byte[] responseBody = getMethod.getResponseBody();
				result = new String(responseBody);
				break;
			case 400:
				result = "Error:分享者号码验证不合格（不是电信号码），返回状态码 400";
				break;
			case 404:
				result = "Error:被分享者号码不合格（不是电信号码)或者找不到资源（连接不上服务器），返回状态码 404";
				break;
			case 500:
				result = "Error:服务器内部错误，返回状态码 500";
				break;
			}
		} catch (HttpException e) {
			result = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			result = e.getMessage();
			e.printStackTrace();
		} finally {
			getMethod.releaseConnection();
		}
		return result;
	}

	/**
	 * 发送右滑提交的号码到服务器
	 */
	public String submitAppNum(String num, String url) {
		// Same error-text convention as verifyPackage, with results starting with Error.
		HttpClient httpClient = new HttpClient();
		PostMethod postMethod = new PostMethod(url);
		postMethod.addParameter("wasShares", num);
		postMethod.addParameter("token", token);
		postMethod.getParams().setParameter("http.method.retry-handler",
				new DefaultHttpMethodRetryHandler());

		String returnString = "";

		try {
			if (httpClient.executeMethod(postMethod) != 200) {
				returnString = "Error服务器访问失败："
						+ postMethod.getStatusLine();
			} else {
				byte[] responseBody = postMethod.getResponseBody();
				returnString = new String(responseBody);
			}
		} catch (HttpException e) {
			returnString = "Error服务器访问异常："
					+ postMethod.getStatusLine();
			e.printStackTrace();
		} catch (IOException e) {
			returnString = "Error发生网络异常："
					+ postMethod.getStatusLine();
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}

		return returnString;
	}

	/**
	 * 查询剩余分享的条数
	 */
	public String getShareNumber(String numbers, String mUri) {
		// Same status handling as getShareBankNumberCheck, but callable only on an instance.
		String s = mUri + numbers;
		String result = "";
		HttpClient httpClient = new HttpClient();
		GetMethod getMethod = new GetMethod(s);
		getMethod.getParams().setParameter("http.method.retry-handler",
				new DefaultHttpMethodRetryHandler());
		try {
			int statusCode = httpClient.executeMethod(getMethod);
			switch (statusCode) {
			case 200:
				byte[] responseBody = getMethod.getResponseBody();
				result = new String(responseBody);
				break;
			case 400:
				result = "Error:分享者号码验证不合格（不是电信号码），返回状态码 400";
				break;
			case 404:
				result = "Error:被分享者号码不合格（不是电信号码)或者找不到资源（连接不上服务器），返回状态码 404";
				break;
			case 500:
				result = "Error:服务器内部错误，返回状态码 500";
				break;
			}
		} catch (HttpException e) {
			result = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			result = e.getMessage();
			e.printStackTrace();
		} finally {
			getMethod.releaseConnection();
		}
		return result;
	}

	/**
	 * 
	 * 发送剩余的号码数目到服务器
	 */
	public String uploadSendSuccessMessageNumbers(String mUri, String[] keyList, String[] values) {
		// keyList and values are parallel arrays: each key is posted with the value at the same
		// index, so values must be at least as long as keyList.
		HttpClient httpClient = new HttpClient();
		PostMethod postMethod = new PostMethod(mUri);
		for (int i = 0; i < keyList.length; i++) {
			postMethod.addParameter(keyList[i], values[i]);

		}
		postMethod.getParams().setParameter("http.method.retry-handler",
				new DefaultHttpMethodRetryHandler());
		String returnString = "";
		try {
			if (httpClient.executeMethod(postMethod) != 200) {
				return returnString = "Error服务器访问失败："
						+ postMethod.getStatusLine();
			} else {
				byte[] responseBody = postMethod.getResponseBody();
				returnString = new String(responseBody);
			}
		} catch (HttpException e) {
			returnString = "Error服务器访问异常："
					+ postMethod.getStatusLine();
			e.printStackTrace();
		} catch (IOException e) {
			returnString = "Error发生网络异常："
					+ postMethod.getStatusLine();
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}

		return returnString;
	}
	
	/**上传分享成功的号码
	 * @throws Exception */
	public String uploadSendSuccessMessageNumbers1(String mUri, String[] keyList, String[] values)throws Exception {
		// Only values[1] is sent, as shareNumbers, so the array needs at least two entries; mUri
		// is the target and keyList is not read.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("shareNumbers", values[1]));
        String value = Utility.HttpRequestPost(mUri,params);
        return value;		
	}
	
	/**
	 * 获取广告区域的文字
	 * @return
	 */
	public String getAdvCharacters(){
		// Any exception is logged and an empty string is returned.
		String value = "";
		try {
	        value = Utility.HttpRequestPost("http://service.housekeeper.example:8006/BaseInfo/getAdInfo.action");
	    } catch (Exception e) {
	        e.printStackTrace();
	    }   
		return value;
	}

}
