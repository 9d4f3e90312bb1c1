/*
 * Holds the addresses the app uses to reach its backend as public static final String fields, with
 * no methods and no mutable state. Most entries are full URLs on one shared host and port, grouped
 * by feature: login, billing and balance, points, value-added services, e-bills, a
 * question-and-answer library, and sharing and recommendation campaigns. A few entries point at an
 * app store instead. Many differently named fields hold identical strings, so callers can use
 * either name for the same request. The app store API address alone is read at class
 * initialization from the system property estore.api, and falls back to its literal default when
 * that property is unset.
 */
package com.zalvafen.sc.housekeeper.constant;

/**
 * Every field except estroe_api is a static final String set from a literal, so the rest are
 * compile-time constants that javac copies into each class that reads them. Editing a value here
 * therefore has no effect on those callers until they are recompiled as well. Each literal spells
 * out the host and port rather than building on a shared base, so moving the backend means editing
 * every entry; official holds the bare base address on its own.
 */
public class BasicConstant
{
  /**
   * Password check endpoint. It follows the /api/ path style rather than the .action style that
   * most login entries use, but it goes to the same host as CONFIRM_LOGIN and the wapLogin
   * entries.
   */
  public static final String LOGIN = "http://service.housekeeper.example:8006/api/service_password_check";
	/*一键登陆*/
	public static final String  CT_WAP_LOGIN_URL = "http://service.housekeeper.example:8006/wapLogin/newQuicklyLogin2_2.action";
	/*电信网关认证登陆*/
	public static final String  CT_NET_LOGIN_URL = "http://service.housekeeper.example:8006/wapLogin/ctNetLogin.action";
	/*新一键登录设备登陆接口*/
	public static final String  NEW_LOGIN_URL = "http://service.housekeeper.example:8006/mobilewap/api/devices";
	/**
	 * Second endpoint of the new device-login flow, at /api/imsi_check, while NEW_LOGIN_URL sits
	 * under /mobilewap/api. The two base paths differ, so neither can be built from the other by
	 * appending a segment.
	 */
	public static final String  NEW_LOGIN_URL2 = "http://service.housekeeper.example:8006/api/imsi_check";

	/**
	 * Same address as UserMessage further down. Java names are case-sensitive, so this UserInfo
	 * and the userInfo in the knowledge-library block are separate fields that point at different
	 * services. Choosing the wrong case still compiles but calls the other endpoint.
	 */
	public static final String  UserInfo = "http://service.housekeeper.example:8006/productMessage/getUserMessage.action";
	/**
	 * PaymentMessage and getPaymentMessage hold the same string, so either name reaches the same
	 * action. Changing one without the other makes callers of the two names diverge.
	 */
	public static final String PaymentMessage = "http://service.housekeeper.example:8006/productMessage/getPaymentMessage.action";
	/**
	 * Exact copy of PaymentMessage. It is a separate field, so an edit to one does not carry over
	 * to the other.
	 */
	public static final String getPaymentMessage = "http://service.housekeeper.example:8006/productMessage/getPaymentMessage.action";
	/**
	 * Shares its address with valueAddList under productMessage, not with getValueAddMessage,
	 * which points at businessOperations/BusOperInfo. Despite the near-identical names, the two
	 * reach different services.
	 */
	public static final String ValueAddMessage = "http://service.housekeeper.example:8006/productMessage/getValueAddMessage.action";
	/**
	 * Sales goods action on the SalesGoods path. getoptionalPackageMessage and
	 * AllSalesGoodsByAccNbr use the same path prefix with other actions.
	 */
	public static final String CustmSalesGoods = "http://service.housekeeper.example:8006/SalesGoods/autoSalesGoods.action";
	/**
	 * Same balance query address as getOwing and RestQuery, so three names share one endpoint.
	 * Owing, despite its similar name, calls a different action, productMessage/getOwing.
	 */
	public static final String BalanceQryInfo = "http://service.housekeeper.example:8006/BalanceQuery/balanceQry.action";
	/**
	 * Combined balance and plan request on the BalanceQuery path. It is a different action from
	 * the plain balance query above it.
	 */
	public static final String CustmBlcAndMealInfo = "http://service.housekeeper.example:8006/BalanceQuery/custmBlcAndMealInfo.action";
	/**
	 * Identical string to getIntegralQry. The other points entries further down use the same
	 * IntegralQuery path with more specific actions such as integeralMonth and
	 * integeralBalanceQuery.
	 */
	public static final String JiFenQuery = "http://service.housekeeper.example:8006/IntegralQuery/integralQuery.action";
	/**
	 * Same path as addCustProposal and sendfeedback, plus a query string that ends at the
	 * parameter name accNbr with no value. The literal itself supplies no value for that
	 * parameter.
	 */
	public static final String GUESTYIJAIN = "http://service.housekeeper.example:8006/CustProposal/addCustProposal.action?accNbr";
	/**
	 * Direct link to an APK file. By contrast, appUpdate asks the server for the current package
	 * path and checkIsUpdate asks whether an update exists, so only this entry fixes the download
	 * location in the constant itself.
	 */
	public static final String  UpdateUrl = "http://service.housekeeper.example:8006/apk-install/ChinaTelecom.apk";
	/**systemDate**/
	public static final String systemDate="http://service.housekeeper.example:8006//getPrimary/systemDate.action";
	/**日租期账单查询**/
	public static final String userBill="http://service.housekeeper.example:8006/productMessage/getUserBill.action";
	/**
	 * Same bill address as userBill above. The two field names differ only in the case of the
	 * first letter, and each is a separate field.
	 */
	public static final String UserBill="http://service.housekeeper.example:8006/productMessage/getUserBill.action";
	/**业务使用情况查询**/
	public static final String mealUseCase="http://service.housekeeper.example:8006/productMessage/mealUseCase.action";
	/**充值记录确认**/
	public static final String rechargeConfirm="http://service.housekeeper.example:8006/businessOperations/getUserMsg.action";
	/**客户评价**/
	public static final String validateCustmInfo="http://service.housekeeper.example:8006/CustProposal/validateCustmInfo.action";
	/**
	 * Same address as selectTypes; both request complaint types from the CustProposal path.
	 */
	public static final String getComplaintTypes="http://service.housekeeper.example:8006/CustProposal/getComplaintTypes.action";
	/**
	 * Same address as sendfeedback, and the same path as GUESTYIJAIN without its query string.
	 */
	public static final String addCustProposal="http://service.housekeeper.example:8006/CustProposal/addCustProposal.action";
	/**
	 * 绑定一卡通号
	 */
	public final static String payBy1188Card = "http://service.housekeeper.example:8006/businessOperations/payBy1188Card.action";

	/**
	 * Repeats payBy1188Card exactly. The two names differ only in letter case, and a change to one
	 * does not reach the other.
	 */
	public final static String payby1188 = "http://service.housekeeper.example:8006/businessOperations/payBy1188Card.action";
	/**国际及港澳台信息服务*/
	//获取可办理的国际长途业务信息
	public final static String BasicBuinessInro = "http://service.housekeeper.example:8006/BasicBuss/getBasicBuinessInro.action";
	//自动办理状态（opType：0 开户、1 办理、2 取消）
	public final static String autoOrderBasicBuiness = "http://service.housekeeper.example:8006/BasicBuss/autoOrderBBS.action";
	//国际长途办理信息反馈查询（资源不足、审核不通过等）
	public final static String AllBasicBusiness = "http://service.housekeeper.example:8006/BasicBuss/getAllBasicBusiness.action";
	/**
	 * Its action name, gsetBasicBusiness, appears in no other entry. paramcontrolsetphone points
	 * at setBasicBusiness on the same BasicBuss path, so the two fields reach different actions
	 * and cannot be swapped.
	 */
	public final static String BasicBusiness = "http://service.housekeeper.example:8006/BasicBuss/gsetBasicBusiness.action";
	/**
	 *   旧服务指南、智能助手
	 */
	public final static String official = "http://service.housekeeper.example:8006";
	/**
	 *   维护更新
	 */
	public final static String update_picture = "http://service.housekeeper.example:8006/wapLogin/getLoadImage.action" ;
	/**
	 * 积分兑换
	 */
	public final static String exchange = "http://service.housekeeper.example:8006/exchangeScore/getAllExchangeScore.action";
	/**
	 * Uses the same exchangeScore path as exchange, but with the getExChange action instead of
	 * getAllExchangeScore.
	 */
	public final static String exchangeconvert = "http://service.housekeeper.example:8006/exchangeScore/getExChange.action";
	
	/**
	 *  积分查询接口
	 */
	public final static String getIntegralQry = "http://service.housekeeper.example:8006/IntegralQuery/integralQuery.action";
	/**
	 *  欠费查询
	 */
	public final static String getOwing = "http://service.housekeeper.example:8006/BalanceQuery/balanceQry.action";
	/**
	 * Unlike getOwing above, which reuses the balance query action, this field targets
	 * productMessage/getOwing. The two arrears-related names therefore reach different services.
	 */
	public final static String Owing = "http://service.housekeeper.example:8006/productMessage/getOwing.action";
	/**
	 * Third name for the BalanceQuery balance action, alongside BalanceQryInfo and getOwing. All
	 * three hold the same literal.
	 */
	public final static String RestQuery = "http://service.housekeeper.example:8006/BalanceQuery/balanceQry.action";
	
	
	/**
	 *   补提交反馈意见
	 */
	public final static String sendfeedback = "http://service.housekeeper.example:8006/CustProposal/addCustProposal.action";
	/**
	 * Same complaint-type address as getComplaintTypes, just as sendfeedback above repeats
	 * addCustProposal.
	 */
	public final static String selectTypes = "http://service.housekeeper.example:8006/CustProposal/getComplaintTypes.action";
	/**
	 *   重置手机密码
	 */
	public final static String modification = "http://service.housekeeper.example:8006/BaseInfo/updatePwd.action";
	/**
	 *   重置服务密码接口
	 */
	public final static String passwordReset = "http://service.housekeeper.example:8006/productMessage/pswReset.action";
	/**
	 * Same reset action as passwordReset, so either name resolves to productMessage/pswReset.
	 */
	public final static String pswReset = "http://service.housekeeper.example:8006/productMessage/pswReset.action";
	/**
	 *   找回密码
	 */
	public final static String pawRetrieve = "http://service.housekeeper.example:8006/wapLogin/checkChangePwd.action";
	/**
	 *   可选包信息及说明
	 */
	public final static String getoptionalPackageMessage = "http://service.housekeeper.example:8006/SalesGoods/getGoodsIntr.action";

	/**
	 * Ends in a slash, unlike most entries, so text appended with plain concatenation becomes a
	 * new path segment. For example, adding "42" yields .../mobilewap/api/optionalPackets/42.
	 * newOrderOrunsubscribePackage and several later mobilewap/api entries use the same
	 * trailing-slash form.
	 */
	public static final String newGetoptionalPackageList = "http://service.housekeeper.example:8006/mobilewap/api/optionalPackets/";
	/*新订购、退订可选包*/
	public static final String newOrderOrunsubscribePackage = "http://service.housekeeper.example:8006/mobilewap/api/orders/";
	/*新藏宝阁*/
	public static final String new_official = "http://service.housekeeper.example:8006/mobilewap/api";
	/**
	 *   业务使用情况
	 */
	public final static String packageSituation = "http://service.housekeeper.example:8006/productMessage/mealUseCase.action";
	
	/**
	 *   本月账单
	 */
	public final static String details_bills_api = "http://service.housekeeper.example:8006/BillDetails/getBillDetail.action";
	
	/**
	 *   增值业务列表-全部增值业务列表
	 */
	public final static String valueAddList = "http://service.housekeeper.example:8006/productMessage/getValueAddMessage.action";
	
	/**
	 *   获取我订购的增值业务信息/退订---查询用户已经订购的增值业务
	 */
	public final static String valueAddUnsubscribe = "http://service.housekeeper.example:8006/businessOperations/handleBusiness.action";
	
	/**
	 *   上月账单
	 */
	public final static String billLastmonth = "http://service.housekeeper.example:8006/productMessage/getBillLastmonth.action";
	/**
	 * Same last-month bill address as billLastmonth. Only the case of the first letter differs
	 * between the two field names.
	 */
	public final static String BillLastmonth = "http://service.housekeeper.example:8006/productMessage/getBillLastmonth.action";
	
	/**
	 * 用户信息与上月账单
	 */
	public final static String UserMessage = "http://service.housekeeper.example:8006/productMessage/getUserMessage.action";
	/**
	 * 设置-app更新,check update
	 */
	public final static String checkIsUpdate = "http://service.housekeeper.example:8006/wapLogin/checkIsUpdate.action";
	/**
	 * 设置-app更新,get app path
	 */
	public final static String appUpdate = "http://service.housekeeper.example:8006/wapLogin/getNewApkPath.action";
	
	/**
	 * 应用商店下载地址
	 */
	public static final String estore_download_url = "http://3g.appstore.example/downclient";
	
	/**
	 * 应用商店app下载地址
	 */
	public static final String estore_app_download_url = "http://www.appstore.example/channel.php?channelid=YOUR_CHANNEL_ID";
	
	/**
	 * 应用商店api
	 * */
	public static final String estroe_api = System.getProperty("estore.api", "http://203.0.113.10:8080/api");
	/**
	 * 应用商店 package名称
	 */
	public static final String estroe_package_name = "com.eshore.ezone";
	/**
	 * 应用商店 appkey
	 */
	public static final String estroe_appkey = "YOUR_ESTORE_APP_KEY";
	
	/**
	 * 应用商店 security_key
	 */
	public static final String estroe_security_key = "YOUR_ESTORE_SECURITY_KEY";

	/**
	 * 应用商店 获取应用排行榜method名称
	 */
	public final static String estroe_api_ranking_method = "app.getTopRated";
	/**
	 *  弹屏页内容
	 */
	public static final String AdInfo = "http://service.housekeeper.example:8006/BaseInfo/getAdInfo.action";
	/**
	 *  升级内容
	 */
	public static final String app_upgraed = "http://service.housekeeper.example:8006/BaseInfo/getUpgraedInfo.action";
	/**估费推荐	 */
	public static final String cost = "http://service.housekeeper.example:8006/wapLogin/getReal.action";
	/**流量推荐	 */
	public static final String flow = "http://service.housekeeper.example:8006/wapLogin/getFlow.action";
	/**积分	 */
	public static final String score = "http://service.housekeeper.example:8006/wapLogin/getScore.action";
	/**动态积分接口	 */
	public static final String widgetapi_dynamic = "http://service.housekeeper.example:8006/wapLogin/getNewScore.action";
	/**Widget接口信息 	 */
	public static final String widgetapi = "http://service.housekeeper.example:8006/wapLogin/getConsumptionInfo.action";
	/**
	 * 积分接口  
	 * 月积分查询
	 */
	public static final String monthIntegeralQuery = "http://service.housekeeper.example:8006/IntegralQuery/integeralMonth.action";
	/**
	 * 积分接口  
	 * 月积分详细查询
	 */
	public static final String monthIntegeralDetalQuery = "http://service.housekeeper.example:8006/IntegralQuery/integeralMonthDetail.action";
	/**
	 * 积分消费详细查询
	 */
	public static final String integeralConsumer = "http://service.housekeeper.example:8006/IntegralQuery/integeralConsumer.action";
	/**
	 * 积分兑换明细查询
	 */
	public static final String integeralChargeQuery = "http://service.housekeeper.example:8006/IntegralQuery/integeralExchangeDetail.action";
	/**
	 * 积分号码查询
	 */
	public static final String integeralNmQuery = "http://service.housekeeper.example:8006/IntegralQuery/integeralNumber.action";
	/**
	 * 积分余额查询
	 */
	public static final String integeralBalanceQuery = "http://service.housekeeper.example:8006/IntegralQuery/integeralBalanceQuery.action";
	
	/**
	 * 检测余额和是否开通长途
	 */
	public static final String international = "http://service.housekeeper.example:8006/BasicBuss/checkCustmBalance.action";

	/**
	 * 检测是否开通长途
	 */
	public static final String isOpenLongPhone = "http://service.housekeeper.example:8006/BasicBuss/checkCustmBalance.action";
	
	/**
	 * 开通长途办理流程
	 */
	public static final String internationalprocess = "http://service.housekeeper.example:8006/BasicBuss/getBasicBuinessInro.action";
	
	/**
	 * 自动办理状态
	 */
	public static final String paramcontrolHandle = "http://service.housekeeper.example:8006/BasicBuss/autoOrderBBS.action";
	
	/**
	 * 办理失败设置默认递送
	 */
	public static final String paramcontrolsetphone = "http://service.housekeeper.example:8006/BasicBuss/setBasicBusiness.action";
	
	/**
	 * 获取可办理业务
	 */
	public static final String getParamcontrolListInfo = "http://service.housekeeper.example:8006/BasicBuss/getAllBasicBusiness.action";
	
	/**
	 * 获取可办理业务
	 */
	public static final String getParamcontrolInfo = "http://service.housekeeper.example:8006/BasicBuss/getBasicBuinessInro.action";
	
	/**************智能助手接口*************/
	public static final String choiceNum = "http://service.housekeeper.example:8006/api/reservation/list";
	/**
	 * Confirm counterpart to choiceNum; both sit under /api/reservation/. queryChoiceNum below
	 * uses the getPrimary .action style instead.
	 */
	public static final String orderPhone = "http://service.housekeeper.example:8006/api/reservation/confirm";
	/**
	 * History query on the getPrimary path, which systemDate also uses. It does not share the
	 * /api/reservation/ base of the two entries above.
	 */
	public static final String queryChoiceNum = "http://service.housekeeper.example:8006/getPrimary/primaryHistoryQry.action";
	
	/*天翼赠话费*/ 
	//查询天翼赠话费绑定信息接口
	public static final String GET_CREDIT_INFO = "http://service.housekeeper.example:8006/Opinion/queryCredit.action";
	//更新天翼赠话费绑定信息接口
	public static final String UP_CREDIT_INFO = "http://service.housekeeper.example:8006/Opinion/updateCredit.action";
	//上传联系人到服务器接口
	public static final String UP_LOAD_CONTACTS = "http://service.housekeeper.example:8006/Opinion/backup.action";
	//获取云端联系人接口
	public static final String DOWNLOAD_CONTACTS = "http://service.housekeeper.example:8006/Opinion/getBackup.action";
	//获取服务地区信息接口
	public static final String GET_AREA_LIST = "http://service.housekeeper.example:8006/Opinion/getArea.action";
	//根据地区获取营业厅信息列表接口
	public static final String GET_HALL_LIST = "http://service.housekeeper.example:8006/Opinion/listBusiness.action";
	//根据营业厅ID获取营业厅信息
	public static final String GET_HALL_INFO = "http://service.housekeeper.example:8006/Opinion/getBusinessinfo.action";
	//查询是否微博分享上传链接
	public static final String CHECK_WEIBO_SHARE = "http://service.housekeeper.example:8006/Opinion/check.action";
	//获取微博内容
	public static final String WEIBO_SHARE_CONTENT = "http://service.housekeeper.example:8006/Opinion/getBlogConfig.action";
	//获取图片地址
	public static final String WEIBO_SHARE_PICTURE = "http://service.housekeeper.example:8006/Opinion/getBlogImg.action";
	//添加微博分享
	public static final String ZHUCE_SHARE_INFO = "http://service.housekeeper.example:8006/Opinion/shareBlog.action";
	
	/**
	 * 确认登录
	 */
	public static final String CONFIRM_LOGIN = "http://service.housekeeper.example:8006/wapLogin/confirmLogin.action";
	
	/**
	 * 预约和约检查是否有约奖品接口
	 */
	public static final String is_gift_account_api = "http://service.housekeeper.example:8006/activity/isGiftAccount.action";
	

	/**
	 * 获取VID快速登录二维码详细情况接口
	 */
	public static final String getVIDMember = "http://service.housekeeper.example:8006/wapLogin/getVIDMember.action";
	/**
	 * 配快速登录
	 * 生成第二段号码，供号码安全登录
	 */
	public static final String quicklyLogin1 = "http://service.housekeeper.example:8006/wapLogin/quicklyLogin1.action";
	
	/** 
	 * 返话费活动接口
	 */
	public static final String get_pay_charge_api = "http://service.housekeeper.example:8006/activity/getPayChargeActivityInfo.action";
	
	
	
	
	/**
	 * 电子账单—检查邮箱
	 */
	public static final String getCustmEmail = "http://service.housekeeper.example:8006/eBill/getCustmEmail.action";
	/**
	 * 电子账单（用户号码变动后）—新增用户邮箱
	 */
	public static final String updateCustmEmailByAccNbr = "http://service.housekeeper.example:8006/eBill/updateCustmEmail.action";
	
	/**
	 * 电子账单（用户号码变动后）—取消电子账单
	 */
	public static final String unsubscribeEBillByAccNbr = "http://service.housekeeper.example:8006/eBill/unsubEBill.action";	

	/**
	 * 电子账单（用户号码变动后）—获取电子账单信息
	 */
	public static final String CustmEBillInfoByAccNbr = "http://service.housekeeper.example:8006/eBill/getCustmEBillInfo.action";
	
	/**
	 * 电子账单（用户号码变动后）—订购电子账单
	 */
	public static final String orderEBillByAccNbr = "http://service.housekeeper.example:8006/eBill/orderEBill.action";
	
	
	/**
	 * 电子账单（用户号码变动后）—更新电子账单收取时间
	 */
	public static final String updateCustmEBillCYCType = "http://service.housekeeper.example:8006/eBill/updateCustmCycType.action";

	/**
	 * 电子账单—获取邮箱
	 */
	public static final String electronicBillingEmail = "http://service.housekeeper.example:8006/eBill/getCustmEmail.action";

	/**
	 * 电子账单—订购电子账单
	 */
	public static final String electronicBillingDeal = "http://service.housekeeper.example:8006/eBill/orderEBill.action";

	/**
	 * 电子账单—获取电子账单信息
	 */
	public static final String electronicBillingList = "http://service.housekeeper.example:8006/eBill/getCustmEBillInfo.action";

	/**
	 * 电子账单—修改邮箱
	 */
	public static final String modElectronicBillEmail = "http://service.housekeeper.example:8006/eBill/updateCustmEmail.action";

	/**
	 * 电子账单—修改电子账单收取时间
	 */
	public static final String modElectronicBillInfo = "http://service.housekeeper.example:8006/eBill/updateCustmCycType.action";

	/**
	 * 电子账单—取消电子账单
	 */
	public static final String delElectronicBillEmail = "http://service.housekeeper.example:8006/eBill/unsubEBill.action";
	
	
	/************************************* 知识库 *******************************************/
	/**
	 * 获取问题列表
	 */
	public static final String questionList = "http://service.housekeeper.example:8006/knowledgeLibrary/getCategory.action";

	/**
	 * 获取问题详情
	 */
	public static final String getQuestion = "http://service.housekeeper.example:8006/knowledgeLibrary/getQuestionByContentId.action";
	
	/**
	 * 搜索问题
	 */
	public static final String searchQuestions = "http://service.housekeeper.example:8006/knowledgeLibrary/searchQuestions.action";
	
	/**
	 * 提交问题
	 */
	public static final String submitQuestion = "http://service.housekeeper.example:8006/knowledgeLibrary/getSubmitAskQues.action";
	
	/**
	 * 我要回答        quesId\ansContent\answerIp\platform
	 */
	public static final String answerContent = "http://service.housekeeper.example:8006/knowledgeLibrary/getSubmitAnswerQues.action";
	
	/**
	 * 与我相关问题
	 */
	public static final String my_question = "http://service.housekeeper.example:8006/knowledgeLibrary/getMyAskQuesList.action";
	
	/**
	 * 我的回答
	 */
	public static final String my_answer_ques = "http://service.housekeeper.example:8006/knowledgeLibrary/getMyAnswerQues.action";

	/**
	 * 我的回答列表
	 */
	public static final String know_my_answers_list_api = "http://service.housekeeper.example:8006/knowledgeLibrary/getMyAnswerQues.action";
	
	
	/**
	 * 最佳回答
	 */
	public static final String bestAnswer = "http://service.housekeeper.example:8006/knowledgeLibrary/getBestAnswer.action";
	
	/**
	 * 悬赏值升值 askId
	 */
	public static final String addScore = "http://service.housekeeper.example:8006/knowledgeLibrary/getUpdateReward.action";
	
	/**
	 * 悬赏值相关 
	 */
	public static final String addQuestion = "http://service.housekeeper.example:8006/knowledgeLibrary/getAddedAskQues.action";
	
	/**
	 * 热门问答
	 */
	public static final String hotProblem = "http://service.housekeeper.example:8006/knowledgeLibrary/getHotProblem.action";

	/**
	 * 积分信息
	 */
	public static final String userInfo = "http://service.housekeeper.example:8006/knowledgeLibrary/getUserIntegralInfo.action";
	/**业务签收**/
	public static final String handleBusiness = "http://service.housekeeper.example:8006/businessOperations/handleBusiness.action";
	/**
	 * 上传推荐号码
	 */
	public static final String UPLOAD_PHONE_NUM = "http://service.housekeeper.example:8006/api/recommend";
	/*检查分享号码状态*/
	public static final String GET_SHARE_NUMBER_CHECK = "http://service.housekeeper.example:8006/api/share/numberSratus/";
	/*分享成功上传*/
	public static final String UPLOAD_SHARE_SUCCESS_NUMBER = "http://service.housekeeper.example:8006/api/share/saveRecords";
	/*检查是否可以领取银行卡分享号码*/
	public static final String GET_SHARE_BANK_NUMBER_CHECK = "http://service.housekeeper.example:8006/mobilewap/api/unionPayShares/";
	/*分享成功上传号码*/
	public static final String UPLOAD_SHARE_BANK_SUCCESS_NUMBER = "http://service.housekeeper.example:8006/mobilewap/api/unionPayShares/";
	/*银行卡分享结果*/
	public static final String SHOW_SHARE_BANK_INFO = "http://service.housekeeper.example:8006/mobilewap/api/unionPayShares/results/";
	
	/**
	 * 这是判断活动奖品是否已经领取
	 */
	public static final String check_share_info = "http://service.housekeeper.example:8006/activity/updateLoginState.action";
	
	/**
	 * 分享有礼 
	 */
	public static final String share_info = "http://service.housekeeper.example:8006/activity/insertPushLog.action";
	/*分享内容*/
	public static final String GET_SHARE_INFO = "http://service.housekeeper.example:8006/api/share/content";
	/*分享内容银行卡分享信息*/
	public static final String GET_SHARE_BANK_INFO =  "http://service.housekeeper.example:8006/mobilewap/api/shareConfigs/1";
	/**获取短信内容*/
	public static final String SHARE_MESSAGE = "http://service.housekeeper.example:8006/activity/getShareSmsMsg.action";
	
	/**推荐有礼  time**/
	public static final String getTime = "http://service.housekeeper.example:8006/sys/getSystemTime.action";
	
	/**推荐有礼 send message**/
	public static final String sendMessage = "http://service.housekeeper.example:8006/wapLogin/sendSms.action";
	
	/**推荐有礼 校验和验证是否有领取资格**/
	public static final String smsSend = "http://service.housekeeper.example:8006/sendSms/sendSms.action";
	
	/**推荐有礼*/
	public static final String GET_MESSAGE = "http://service.housekeeper.example:8006/mobilewap/api/verifyRecommendQualification/";
	
	/**领取**/
	public static final String Recommed = "http://service.housekeeper.example:8006//activity/insertRecommendLog.action";
	
	/**推荐有礼 interface */
	public static final String RecommedNU = "http://service.housekeeper.example:8006/activity/checPurview.action";
	
	/**
	  * 获取漫游提示信息
	  * 获取漫游提示内容
	  */
	public static final String GET_ROAM_DIALOG_MESSAGE = "http://service.housekeeper.example:8006/mobilewap/api/mobileConfigItem/roam_tips";
	/**
	 * 获取活动优惠包
	 */
	public static final String GET_HUO_DONG_YOU_HUI_BAG = "http://service.housekeeper.example:8006/mobilewap/api/preferentialPacket/";
	
	/**
	 * 获取活动优惠配置项
	 */
	public static final String GET_HUO_DONG_YOUHUI_BAG = "http://service.housekeeper.example:8006/mobilewap/api/mobileConfigItem/";
	
	/**
	 * 获取红包话费信息
	 */
	public static final String OBTAIN_MSG="http://service.housekeeper.example:8006/mobilewap/api/obtainMsg/";
	

	/**
	 * 获取用户历史账单
	 */
	public static final String GET_USER_HISTORY_BILLS = "http://service.housekeeper.example:8006/mobilewap/api/getUserBill/";
	
	/**
	 * 获取增值业务列表
	 */
	public static final String getValueAddList = "http://service.housekeeper.example:8006/businessOperations/getBusOpers.action";  
	/**
	 * Same address as getValueAddList. all_value_add and orderValueAdd use other actions on the
	 * same businessOperations path.
	 */
	public static final String AllBusinessOpers = "http://service.housekeeper.example:8006/businessOperations/getBusOpers.action";
	
	/**
	 * 获取增值业务信息
	 */
	public static final String getValueAddMessage = "http://service.housekeeper.example:8006/businessOperations/BusOperInfo.action";
	
	/**
	 * 获取增值业务列表
	 */
	public static final String all_value_add = "http://service.housekeeper.example:8006/businessOperations/getAllValueAdds.action";
	/**
	 * 获取天翼赠费费用提醒列表
	 */
	public static final String GET_COST_REMIND_LIST = "http://service.housekeeper.example:8006/SFP/getServForProductsList.action";
	/**
	 * 增值业务 订购 和退订
	 */
	public static final String orderValueAdd = "http://service.housekeeper.example:8006/businessOperations/handleBusiness.action";
	/**
	 * 打开和关闭天翼赠费费用提醒
	 */
	public static final String OPEN_CLOSE_COST_REMIND_LIST = "http://service.housekeeper.example:8006/SFP/setTransactServ.action";
	
	/**
	 * 上传app数量到后台
	 */
	public static final String SUBMIT_APP_NUM = "http://service.housekeeper.example:8006/api/appShare/saveAppShare";
	
	/**
	 * 检查是否可以领取现金
	 */
	public static final String GET_APP_SHARE_INFO = "http://service.housekeeper.example:8006/api/appShare/desc";

	/**
	 * 获取联系人备份时间
	 */
	public static final String BACK_UP_CONTACT_TIME = "http://service.housekeeper.example:8006/Opinion/getOption.action";
	/**
	 * 生成积分分享记录
	 */
	public static final String shareIntegralDetalQuery = "http://service.housekeeper.example:8006/api/credit/share/generateRecord";
	
	
	/**
	 * Targets the getCustmSalesList action on the SalesGoods path, which differs from the
	 * autoSalesGoods action behind CustmSalesGoods. BusOperInfoByGoodsId below repeats the address
	 * of getValueAddMessage.
	 */
	public static final String AllSalesGoodsByAccNbr = "http://service.housekeeper.example:8006/SalesGoods/getCustmSalesList.action";// 检查号码是否有可选包
	
	/**
	 * 获取对应的业务办理方式
	 */
	public final static String BusOperInfoByGoodsId = "http://service.housekeeper.example:8006/businessOperations/BusOperInfo.action";
	
	/**
	 * 游戏积分接口  
	 * 流量游戏规则获取接口
	 */
	public static final String integer_getInfo = "http://service.housekeeper.example:8006";
}
