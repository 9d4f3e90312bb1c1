/*
 * Carries one question with all of its answers, the asker's own answer and the best answer, plus
 * the answer count, status and asker id, across Android Parcels. writeToParcel and the private
 * readeFromPachel must keep the same field order: three strings, then the question message, the
 * answer list and the two AnswerBean values through writeValue and readValue. CREATOR builds
 * instances through the private Parcel constructor. The public no-argument constructor leaves
 * every field null for setters to fill.
 */
package com.zalvafen.sc.housekeeper.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AllAnswer implements Parcelable{
    private String answerCount;
    private String questionStatus;
    private String self;//发表问题者的Id
    private QuestionMsg questionMsg;
    /**
     * Kept as ArrayList, not List, because readValue rebuilds a list as an ArrayList and the read
     * side casts to it.
     */
    private ArrayList<AnswerBean> allAnswerMsgList;
    private AnswerBean myAskQues;
    private AnswerBean optimumAskQues;

    public ArrayList<AnswerBean> getAllAnswerMsgList() {
        return allAnswerMsgList;
    }

    public void setAllAnswerMsgList(ArrayList<AnswerBean> allAnswerMsgList) {
        this.allAnswerMsgList = allAnswerMsgList;
    }

    public AnswerBean getMyAskQues() {
        return myAskQues;
    }

    public void setMyAskQues(AnswerBean myAskQues) {
        this.myAskQues = myAskQues;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public QuestionMsg getQuestionMsg() {
        return questionMsg;
    }

    public void setQuestionMsg(QuestionMsg questionMsg) {
        this.questionMsg = questionMsg;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public AnswerBean getOptimumAskQues() {
        return optimumAskQues;
    }

    public void setOptimumAskQues(AnswerBean optimumAskQues) {
        this.optimumAskQues = optimumAskQues;
    }

    public AllAnswer() {
    }
    private AllAnswer(Parcel in) {
        readeFromPachel(in);
    }
    //将好的数据的类存在Parcel中
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answerCount );
        dest.writeString(questionStatus );
        dest.writeString(self );
        // writeValue records a type tag before each object, so a null field is written as null and
        // comes back as null.
        dest.writeValue(questionMsg );
        dest.writeValue(allAnswerMsgList );
        dest.writeValue( myAskQues);
        dest.writeValue( optimumAskQues);
    }
    /**
     * Reads must mirror writeToParcel exactly; taking one field out of turn shifts every later
     * value into the wrong field.
     */
    private void  readeFromPachel(Parcel in){
        answerCount = in.readString();
        questionStatus = in.readString();
        self = in.readString();
        questionMsg = (QuestionMsg)in.readValue(QuestionMsg.class.getClassLoader());
        // readValue rebuilds the list as an ArrayList, so the cast holds; the loader passed is
        // what it uses to resolve the AnswerBean elements.
        allAnswerMsgList =  (ArrayList<AnswerBean>) in.readValue(AllAnswer.class.getClassLoader());
        myAskQues = (AnswerBean) in.readValue(AnswerBean.class.getClassLoader());
        optimumAskQues = (AnswerBean) in.readValue(AnswerBean.class.getClassLoader());
    }

    /**
     * The Parcelable contract requires this static CREATOR; readValue looks it up to rebuild an
     * AllAnswer nested in another Parcel.
     */
    public static final Parcelable.Creator<AllAnswer> CREATOR = new Parcelable.Creator<AllAnswer>() {

        @Override
        public AllAnswer[] newArray(int size) {
            return new AllAnswer[size];
        }

        @Override
        public AllAnswer createFromParcel(Parcel source) {
            return new AllAnswer(source);
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
