/*
 * Holds one survey question's id and text and its list of SurveyAnswer, and parcels them in a
 * fixed order so that a Survey can parcel its questions as a typed list. Each answer is written
 * through its own writeToParcel and rebuilt with SurveyAnswer.CREATOR.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SurveyQuestion implements Parcelable {

    private String surveyQuestionID, surveyQuestion;
    private ArrayList<SurveyAnswer> surveyAnswers;

    public String getSurveyQuestionID() {
        return surveyQuestionID;
    }

    public void setSurveyQuestionID(String surveyQuestionID) {
        this.surveyQuestionID = surveyQuestionID;
    }

    public String getSurveyQuestion() {
        return surveyQuestion;
    }

    public void setSurveyQuestion(String surveyQuestion) {
        this.surveyQuestion = surveyQuestion;
    }

    public ArrayList<SurveyAnswer> getSurveyAnswers() {
        return surveyAnswers;
    }

    public void setSurveyAnswers(ArrayList<SurveyAnswer> surveyAnswers) {
        this.surveyAnswers = surveyAnswers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.surveyQuestionID);
        dest.writeString(this.surveyQuestion);
        // Nested answers are written last. Each element goes through SurveyAnswer.writeToParcel,
        // so their view_isChecked flags are lost on the way.
        dest.writeTypedList(this.surveyAnswers);
    }

    public SurveyQuestion() {
    }

    protected SurveyQuestion(Parcel in) {
        this.surveyQuestionID = in.readString();
        this.surveyQuestion = in.readString();
        // Reads the list back with SurveyAnswer's creator. A list written as null above stays
        // null.
        this.surveyAnswers = in.createTypedArrayList(SurveyAnswer.CREATOR);
    }

    public static final Parcelable.Creator<SurveyQuestion> CREATOR = new Parcelable.Creator<SurveyQuestion>() {
        @Override
        public SurveyQuestion createFromParcel(Parcel source) {
            return new SurveyQuestion(source);
        }

        @Override
        public SurveyQuestion[] newArray(int size) {
            return new SurveyQuestion[size];
        }
    };
}
