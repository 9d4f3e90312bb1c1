/*
 * Holds one answer to a question: its content, answer and content ids, state, and the answering
 * user's name and level, all as strings. It moves them through a Parcel. writeToParcel writes the
 * six strings in a fixed order and readeFromPachel reads them back in that same order, which is
 * the only thing tying each value to its field. CREATOR's createFromParcel goes through the
 * private constructor, while the public no-argument constructor leaves every field null for the
 * setters.
 */
package com.zalvafen.sc.housekeeper.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerBean implements Parcelable{
    private String answerContent;
    private String answerId;
    private String answerState;
    private String answerUserLevel;
    private String answerUserName;
    private String contentId;
    public AnswerBean() {
    }
    private AnswerBean(Parcel in) {
        readeFromPachel(in);
    }
    /**
     * readString returns null for a string written as null, so fields never set still round-trip
     * as null.
     */
    private void readeFromPachel(Parcel in) {
        answerContent = in.readString();
        answerId = in.readString();
        answerState = in.readString();
        answerUserLevel = in.readString();
        answerUserName = in.readString();
        contentId = in.readString();
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    public void setAnswerUserName(String answerUserName) {
        this.answerUserName = answerUserName;
    }

    public String getAnswerUserLevel() {
        return answerUserLevel;
    }

    public void setAnswerUserLevel(String answerUserLevel) {
        this.answerUserLevel = answerUserLevel;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getAnswerState() {
        return answerState;
    }

    public void setAnswerState(String answerState) {
        this.answerState = answerState;
    }

    /**
     * AllAnswer's readValue finds this CREATOR when it rebuilds nested answers and the answer
     * list.
     */
    public static final Parcelable.Creator<AnswerBean> CREATOR  = new Creator<AnswerBean>() {

        @Override
        public AnswerBean[] newArray(int size) {
            return new AnswerBean[size];
        }

        @Override
        public AnswerBean createFromParcel(Parcel source) {
            return new AnswerBean(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any reordering here must be matched in readeFromPachel, or strings land in the wrong
        // fields.
        dest.writeString(answerContent);
        dest.writeString(answerId);
        dest.writeString(answerState);
        dest.writeString(answerUserLevel);
        dest.writeString(answerUserName);
        dest.writeString(contentId);
    }
}
