/*
 * Holds one answer to a survey question as answer, question and survey ids, with the question id
 * taken from the JSON key "surveyQuestion". The three strings go into a Parcel and come back out
 * in the same order: answerId, questionId, surveyId.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MemberAnswer implements Parcelable {
    private String answerId;

    /**
     * The JSON key differs from the field name, so renaming the field keeps the mapping, but
     * changing the key string breaks it.
     */
    @SerializedName("surveyQuestion")
    private String questionId;
    private String surveyId;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public MemberAnswer() {
    }


    /**
     * The read order must match writeToParcel, because swapping two reads would silently exchange
     * the ids with no error.
     */
    protected MemberAnswer(Parcel in) {
        answerId = in.readString();
        questionId = in.readString();
        surveyId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answerId);
        dest.writeString(questionId);
        dest.writeString(surveyId);
    }

    public static final Creator<MemberAnswer> CREATOR = new Creator<MemberAnswer>() {
        @Override
        public MemberAnswer createFromParcel(Parcel in) {
            return new MemberAnswer(in);
        }

        @Override
        public MemberAnswer[] newArray(int size) {
            return new MemberAnswer[size];
        }
    };
}
