/*
 * Parses a question-detail JSON reply into a QuestionDetail whose returnParams is an AllAnswer.
 * That AllAnswer holds the answer list, the caller's own answer, counts, flags, the question
 * itself and, when one was adopted, the best answer. constructFroms reads every value through the
 * inherited getString, pulling nested values out as JSON text and parsing them again. The object
 * is Parcelable so it can be passed between Android components, with writeToParcel and
 * readeFromPachel moving the same three fields in the same order.
 */
package com.zalvafen.sc.housekeeper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalvafen.sc.housekeeper.utility.AnalysisJson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详情 Json对象
 *
 */
public class QuestionDetail extends AnalysisJson implements Parcelable {
	private static final long serialVersionUID = 8042701781773499283L;

	private String returnCode;

	private String returnMsg;

	private AllAnswer returnParams;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public AllAnswer getReturnParams() {
		return returnParams;
	}

	public void setReturnParams(AllAnswer returnParams) {
		this.returnParams = returnParams;
	}

	/**
	 * Package-private, so outside code gets instances through constructFroms or CREATOR.
	 */
	QuestionDetail() {
	}

	QuestionDetail(Parcel in) {
		readeFromPachel(in);
	}

	public static QuestionDetail constructFroms(String jsonValue) {
		QuestionDetail qd = new QuestionDetail();
		try {
			qd.setReturnCode(getString("returnCode", new JSONObject(jsonValue)));// 获取返回码
			qd.setReturnMsg(getString("returnMsg", new JSONObject(jsonValue)));
			String ss = getString("returnParams", new JSONObject(jsonValue));
			// Any code other than "0" returns null before returnParams is parsed.
			if ("0".equals(qd.getReturnCode())) { // 判断 返回码 是否为0，是则为成功，返回valud，否则返回null
				AllAnswer allAnswer = new AllAnswer();
				ArrayList<AnswerBean> allAnswerMsgList = new ArrayList<AnswerBean>();
				JSONObject jsonObject2 = new JSONObject(ss);
				// 回答列表
				String allAnswerMsg = getString("allAnswerMsg", jsonObject2);
				// 判断 答案不能为空
				if (!allAnswerMsg.equals("")) {
					JSONArray jsonArray = new JSONArray(allAnswerMsg);
					for (int i = 0; i < jsonArray.length(); i++) {
						AnswerBean answerBean = new AnswerBean();
						JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
						answerBean.setAnswerContent(getString("content", jsonObject));
						answerBean.setAnswerId(getString("contentBlockId", jsonObject));
						answerBean.setContentId(getString("accountId", jsonObject));
						answerBean.setAnswerUserName(getString("nickName", jsonObject));
						answerBean.setAnswerState(getString("status", jsonObject));// 0回答   1 采纳
						answerBean.setAnswerUserLevel(getString("accountLevel", jsonObject));
						allAnswerMsgList.add(answerBean);
					}
					allAnswer.setAllAnswerMsgList(allAnswerMsgList);
					// 我的回答，解析失败时为空
					try {
						AnswerBean ab = new AnswerBean();
						JSONObject abObject = new JSONObject(getString("myAnswer", jsonObject2));
						ab.setAnswerContent(getString("content", abObject));
						ab.setAnswerId(getString("contentBlockId", abObject));
						ab.setContentId(getString("accountId", abObject));
						ab.setAnswerUserName(getString("nickName", abObject));
						ab.setAnswerState(getString("status", abObject));// 0回答   1 采纳
						ab.setAnswerUserLevel(getString("accountLevel", abObject));
						allAnswer.setMyAskQues(ab);
					} catch (Exception e) {
						allAnswer.setMyAskQues(null);
						e.printStackTrace();
					}
				}
				// 回答总数
				allAnswer.setAnswerCount(getString("answerCount", jsonObject2));
				// 是否采纳答案
				allAnswer.setQuestionStatus(getString("questionStatus", jsonObject2));
				// 该问题 是否是自己所提的问题
				allAnswer.setSelf(getString("self", jsonObject2));
				// 问题
				QuestionMsg qm = new QuestionMsg();
				// questionMsg is required. If it is not valid JSON, the JSONException reaches the
				// outer catch and the whole method returns null.
				JSONObject qmObject = new JSONObject(getString("questionMsg", jsonObject2));
				qm.setAccount_Last_Score(getString("account_Last_Score", qmObject));
				// 等级
				qm.setAccountLevel(getString("accountLevel", qmObject));
				qm.setClickCount(getString("clickCount", qmObject));
				qm.setContent_id(getString("content_id", qmObject));
				qm.setCreate_Time(getString("create_Time", qmObject));
				qm.setNickName(getString("nickName", qmObject));
				qm.setQuestionDetail(getString("questionDetail", qmObject));
				qm.setScore(getString("score", qmObject));
				qm.setTitle(getString("title", qmObject));
				qm.setType(getString("questionCategory", qmObject));

				allAnswer.setQuestionMsg(qm);
				// 最佳答案
				if (allAnswer.getQuestionStatus().equals("true")) {
					AnswerBean oab = new AnswerBean();
					// ss is parsed again here rather than reusing jsonObject2, though both hold
					// the same content.
					JSONObject jObject = new JSONObject(getString("bestAnswer", new JSONObject(ss)));
					oab.setAnswerContent(getString("content", jObject));
					oab.setAnswerId(getString("contentBlockId", jObject));
					oab.setContentId(getString("accountId", jObject));
					oab.setAnswerUserName(getString("nickName", jObject));
					oab.setAnswerState(getString("status", jObject));
					oab.setAnswerUserLevel(getString("accountLevel", jObject));
					allAnswer.setOptimumAskQues(oab);
				}
				qd.setReturnParams(allAnswer);
			} else {
				return null;
			}
			return qd;
		} catch (JSONException e) {
		}
		return null;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(returnCode);
		dest.writeString(returnMsg);
		// writeValue stores the AllAnswer with a type tag. It works only if AllAnswer is a type
		// Parcel supports, such as Parcelable or Serializable.
		dest.writeValue(returnParams);
	}

	public static final Parcelable.Creator<QuestionDetail> CREATOR = new Creator<QuestionDetail>() {

		@Override
		public QuestionDetail createFromParcel(Parcel source) {
			return new QuestionDetail(source);
		}

		@Override
		public QuestionDetail[] newArray(int size) {
			return new QuestionDetail[size];
		}
	};

	private void readeFromPachel(Parcel in) {
		returnCode = in.readString();
		returnMsg = in.readString();
		// The read order must match writeToParcel exactly; swapping two lines in either method
		// would put returnMsg into returnCode. The AllAnswer class loader is passed so that
		// readValue can rebuild that type.
		returnParams = (AllAnswer) in.readValue(AllAnswer.class.getClassLoader());
	}
}
