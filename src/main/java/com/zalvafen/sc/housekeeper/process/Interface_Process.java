/*
 * Declares the service calls behind the online business-hall screens: login checks, points queries
 * and spending, customer email upkeep, business and package ordering, electronic bill
 * subscriptions, complaints, feedback, balance lookup and card payment. Every method throws
 * Exception, so callers must catch or propagate failures from whichever implementation backs the
 * interface. Results come back as beans from the bean package, as plain Strings, or as lists of
 * nested maps. The interface fixes no call order.
 */
package com.zalvafen.sc.housekeeper.process;

import android.content.Context;

import com.zalvafen.sc.housekeeper.bean.BalanceQryInfo;
import com.zalvafen.sc.housekeeper.bean.BasicBusiness;
import com.zalvafen.sc.housekeeper.bean.BusOperInfoByGoodsId;
import com.zalvafen.sc.housekeeper.bean.BusinessOrder;
import com.zalvafen.sc.housekeeper.bean.By1188Card;
import com.zalvafen.sc.housekeeper.bean.IntegralQry;
import com.zalvafen.sc.housekeeper.bean.OrderBasicBuiness;
import com.zalvafen.sc.housekeeper.bean.UserMessage;
import com.zalvafen.sc.housekeeper.bean.wapLogin;

import java.util.HashMap;
import java.util.List;

/**
 * Methods returning List<HashMap<String, HashMap<String, String>>> give one outer map per entry,
 * and each outer map links string keys to maps of string fields. The key names are not defined by
 * this interface.
 */
public interface Interface_Process {
	
	/** A04: 网上营业厅——非关键流程 */
	
		// 网上营业厅-1 密码检验
		public wapLogin quicklyLogin1(String accNbr,String password)throws Exception;
		
        // 网上营业厅-1 密码检验
        public HashMap quicklyLogin1(Context content)throws Exception;
		
		// 网上营业厅-2 积分余额查询--->> 查询 7aIntegrator/qryAccumulatPoints
		public List<HashMap<String,HashMap<String,String>>> integeralBalanceQuery()throws Exception;
		//网上营业厅-2 积分消费 
		public List<HashMap<String,HashMap<String,String>>> integeralConsumer(String accNbr,String password,String Points)throws Exception;
		//网上营业厅-3 集团资料维护---》根据accNbr获取客服电子信箱地址
		public String getCustmEmail(String accessNumber)throws Exception;
		//网上营业厅-3 集团资料维护---》根据accNbr更新客服电子信箱地址
		public  String updateCustmEmailByAccNbr(String accNbr,String E_Mail)throws Exception;
		//网上营业厅-4 集团电子指令管理---》根据accNbr查询客户电子指令信息
		public List<HashMap<String, HashMap<String, String>>> getAllBasicBusiness(String accNbr, String buffSrc)throws Exception;
		//网上营业厅-4 集团电子指令管理---》根据accNbr查询客户电子指令信息
		public List<HashMap<String, HashMap<String, String>>> getValueAddMessage(String buffSrc)throws Exception;
		
		//网上营业厅-4 集团电子指令管理---》根据accNbr查询客户基本业务办理状态
		public BasicBusiness setBasicBusiness(String custId,String goodsId,String accNbr,String operType,String chargePwd)throws Exception;
		
		//网上营业厅-4 集团电子指令管理---》根据accNbr查询客户电子指令信息
		public List<HashMap<String, HashMap<String, String>>> getAllSalesGoodsByAccNbr(String buffSrc)throws Exception;
		//网上营业厅-4 集团电子指令管理---》根据accNbr查询客户电子指令信息
		public List<HashMap<String, HashMap<String, String>>> getAllBusinessOpers(String accNumber, String goodsId, String custId, String buffSrc, String accessChannel)throws Exception;
		//网上营业厅-4 集团电子指令管理---》根据accNbr查询客户电子指令信息
		public 	BusOperInfoByGoodsId getBusOperInfoByGoodsId(String goodsId,String buffSrc)throws Exception;
		//网上营业厅-4 集团电子指令管理---》根据accNbr发展产品业务
		public BusinessOrder handleBusiness(String custId,String goodsId,String goodsName,String actionFlag)throws Exception;
		//网上营业厅-4 集团电子指令管理---》根据accNbr升级产品业务
		public OrderBasicBuiness autoOrderBasicBuiness( String custId ,String goodsId ,String buffSrc ,String buffSrc2)throws Exception;
		
		//网上营业厅-4.2 集团电子指令管理---》根据custId修改密码
		public String setpswReset(String newPassword1,String custId,String oldPassword,String smsControlType,String state)throws Exception;
		
		//EBill-1 查询电子发票信息
		public List<HashMap<String, HashMap<String, String>>> getCustmEBillInfoByAccNbr(String accNbr)throws Exception;
		
		//EBill-3 退订电子发票
		public String unsubscribeEBillByAccNbr(String accessNumber, String buffSrc)throws Exception;
		
		//EBill-2 订制电子发票
		public String orderEBillByAccNbr(String accessNumber, String custId, String cycType, String e_Mail,String email)throws Exception;
		
		/**
		 * Returns the complaint types as a String array for the given number and complaint type.
		 * The implementation decides the array's length.
		 */
		public String[]  getComplaintTypes(String accNbr,String complaintType)throws Exception;
		
		//中间层 接口方法
		 public BalanceQryInfo getBalanceQryInfo(String accNbr) throws Exception;
		 
		 //修改账户账单地址
		 public String validateCustmInfo(String custId, String country) throws Exception;
		 public String updateCustmEBillCYCType(String operType, String accNbr, String custId, String cycType, String email) throws Exception;
		 
		 public String getBasicBuinessInro(String basicBusinessId,String operType)throws Exception;
			
		public  String addCustProposal( String feedBackInfo ,String specialtyContent,String phoneNum1,String formTypeId,String backOutTypeId )throws Exception;
		
		/**
		 * Unlike its neighbours, returns a UserMessage bean built from a recommending phone number
		 * and a link.
		 */
		public UserMessage getUserMessage(String recommondPhone,String recommondUrl)throws Exception;
		public String initUserInfo(String channelId,String operType)throws Exception;
		public String verifyPackage(String packageId,String isUnsubscribeSales,String dueDate,String effectDate)throws Exception;
		public String modElectronicBillEmail(String dueDate,String effectDate)throws Exception;
		
		//中间层调用WPM层新接口
		public  String autoCustmSalesGoods(String accNbr,String secondChannel,String packageId,String isUnsubscribeSales)throws Exception; 
		
		/**
		 * Login variant that adds a dueDate argument to the number and password taken by
		 * quicklyLogin1, and returns the same wapLogin bean type.
		 */
		public wapLogin wapLogin1(String accNbr,String password,String dueDate)throws Exception;
		/**
		 * Takes no arguments, and unlike integeralBalanceQuery it returns an IntegralQry bean
		 * instead of nested maps.
		 */
		public IntegralQry getIntegralQry( )throws Exception ;
		//新积分
		public By1188Card payBy1188Card( String cardPin,String  effectDate)throws Exception;
}
