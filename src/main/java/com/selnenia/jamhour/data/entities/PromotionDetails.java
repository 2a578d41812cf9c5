/*
 * Bundles a promotion's member list, description, events and a string named promotionImagePdf, and
 * moves them through a Parcel as typed lists and strings in one fixed order. Two accessor pairs,
 * getListMembers/setListMembers and getMemberDetails/setMemberDetails, read and write the same
 * memberDetails field, so a list set through one pair is what the other returns.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PromotionDetails implements Parcelable {
    private ArrayList<Member> memberDetails;
    private String promotionDesc;
    private ArrayList<Event> events;

    private String promotionImagePdf;

    public String getPromotionImagePdf() {
        return promotionImagePdf;
    }

    public void setPromotionImagePdf(String promotionImagePdf) {
        this.promotionImagePdf = promotionImagePdf;
    }

    public ArrayList<Member> getListMembers() {
        return memberDetails;
    }

    public void setListMembers(ArrayList<Member> listMembers) {
        this.memberDetails = listMembers;
    }

    public String getPromotionDesc() {
        return promotionDesc;
    }

    public void setPromotionDesc(String promotionDesc) {
        this.promotionDesc = promotionDesc;
    }

    /**
     * Returns the same list as getListMembers, only typed as List; use the other getter when
     * ArrayList methods are needed.
     */
    public List<Member> getMemberDetails() {
        return memberDetails;
    }

    public void setMemberDetails(ArrayList<Member> memberDetails) {
        this.memberDetails = memberDetails;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    public PromotionDetails() {
    }


    /**
     * createTypedArrayList rebuilds each element with Member.CREATOR or Event.CREATOR. A list that
     * writeTypedList wrote as null comes back null, and an empty list comes back empty.
     */
    protected PromotionDetails(Parcel in) {
        memberDetails = in.createTypedArrayList(Member.CREATOR);
        promotionDesc = in.readString();
        events = in.createTypedArrayList(Event.CREATOR);
        promotionImagePdf = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is members, description, events, then the PDF string, and it must
        // match the constructor's reads exactly.
        dest.writeTypedList(memberDetails);
        dest.writeString(promotionDesc);
        dest.writeTypedList(events);
        dest.writeString(promotionImagePdf);
    }

    public static final Creator<PromotionDetails> CREATOR = new Creator<PromotionDetails>() {
        @Override
        public PromotionDetails createFromParcel(Parcel in) {
            return new PromotionDetails(in);
        }

        @Override
        public PromotionDetails[] newArray(int size) {
            return new PromotionDetails[size];
        }
    };
}
