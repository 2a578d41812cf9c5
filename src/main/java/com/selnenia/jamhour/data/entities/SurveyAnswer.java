/*
 * Holds one answer option of a survey question, with its tallies (an int percentage, a double
 * total and a String currentTotal) and the id of a member's answer, and carries them across a
 * Parcel field by field. The view_isChecked flag lives only in memory. writeToParcel skips it, so
 * a copy rebuilt through CREATOR always starts unchecked.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class SurveyAnswer implements Parcelable {

    /**
     * Selection state kept beside the data. It is not in the parcel and resets to false each time
     * an instance is unparceled.
     */
    private boolean view_isChecked;
    private String answerID, answer, currentTotal, memberAnswerID;
    private int percentage;
    private double total;

    public boolean isView_isChecked() {
        return view_isChecked;
    }

    public void setView_isChecked(boolean view_isChecked) {
        this.view_isChecked = view_isChecked;
    }


    public String getAnswerID() {
        return answerID;
    }

    public void setAnswerID(String answerID) {
        this.answerID = answerID;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getCurrentTotal() {
        return currentTotal;
    }

    public void setCurrentTotal(String currentTotal) {
        this.currentTotal = currentTotal;
    }

    public String getMemberAnswerID() {
        return memberAnswerID;
    }

    public void setMemberAnswerID(String memberAnswerID) {
        this.memberAnswerID = memberAnswerID;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is answerID, answer, percentage, total, currentTotal, memberAnswerID. The
        // Parcel constructor must read the same sequence, because Parcel reads are positional and
        // one mismatch shifts every value after it.
        dest.writeString(this.answerID);
        dest.writeString(this.answer);
        dest.writeInt(this.percentage);
        dest.writeDouble(this.total);
        dest.writeString(this.currentTotal);
        dest.writeString(this.memberAnswerID);
    }

    public SurveyAnswer() {
    }

    protected SurveyAnswer(Parcel in) {
        this.answerID = in.readString();
        this.answer = in.readString();
        this.percentage = in.readInt();
        this.total = in.readDouble();
        this.currentTotal = in.readString();
        this.memberAnswerID = in.readString();
    }

    public static final Parcelable.Creator<SurveyAnswer> CREATOR = new Parcelable.Creator<SurveyAnswer>() {
        @Override
        public SurveyAnswer createFromParcel(Parcel source) {
            return new SurveyAnswer(source);
        }

        @Override
        public SurveyAnswer[] newArray(int size) {
            return new SurveyAnswer[size];
        }
    };
}
