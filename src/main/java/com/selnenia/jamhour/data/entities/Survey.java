/*
 * Models a survey as a tree of Parcelables. The survey holds its id, its title, a list of
 * SurveyQuestion and a list of MemberAnswer, and each SurveyQuestion holds its own SurveyAnswer
 * list, so parceling a Survey writes the whole tree in one pass. Gson fills the question list from
 * JSON. writeToParcel and the Parcel constructor must keep the same field order for a copy to come
 * back intact.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Survey implements Parcelable {

    private String surveyId, surveyTitle;
    /**
     * Gson reads and writes this list under the key exactly as the annotation spells it, so
     * renaming the Java field leaves the JSON key unchanged.
     */
    @SerializedName("suerveyQuestion")
    @Expose
    private ArrayList<SurveyQuestion> surveyQuestion;
    private ArrayList<MemberAnswer> memberAnswers;

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getSurveyTitle() {
        return surveyTitle;
    }

    public void setSurveyTitle(String surveyTitle) {
        this.surveyTitle = surveyTitle;
    }

    public ArrayList<SurveyQuestion> getSurveyQuestion() {
        return surveyQuestion;
    }

    public void setSurveyQuestion(ArrayList<SurveyQuestion> surveyQuestion) {
        this.surveyQuestion = surveyQuestion;
    }

    public ArrayList<MemberAnswer> getMemberAnswers() {
        return memberAnswers;
    }

    public void setMemberAnswers(ArrayList<MemberAnswer> memberAnswers) {
        this.memberAnswers = memberAnswers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.surveyId);
        dest.writeString(this.surveyTitle);
        // Member answers are written before questions, and the Parcel constructor reads them in
        // that same order. Swapping the order on one side only would hand question data to the
        // MemberAnswer creator.
        dest.writeTypedList(this.memberAnswers);
        dest.writeTypedList(this.surveyQuestion);
    }

    public Survey() {
    }

    protected Survey(Parcel in) {
        this.surveyId = in.readString();
        this.surveyTitle = in.readString();
        // A list that was written as null comes back as null here, not as an empty list.
        this.memberAnswers = in.createTypedArrayList(MemberAnswer.CREATOR);
        this.surveyQuestion = in.createTypedArrayList(SurveyQuestion.CREATOR);
    }

    public static final Parcelable.Creator<Survey> CREATOR = new Parcelable.Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel source) {
            return new Survey(source);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };
}
