/*
 * Carries one ticket holder's personal details. Gson maps the annotated name, promotion, mobile,
 * email and formerAmicale fields; initFromPref fills a fresh instance from stored preferences; and
 * writeToParcel with the Parcel constructor moves it across a Parcel. It is also Serializable, so
 * it can travel through Java serialization. formerAmicale, the only nullable number, is framed
 * with a presence byte so that null survives the round trip.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.Config;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketUserInfo implements Parcelable, java.io.Serializable {

    private String ticketName;

    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("formerAmicale")
    @Expose
    private Integer formerAmicale;
    @SerializedName("promotionId")
    @Expose
    private String promotionId;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("email")
    @Expose
    private String email;

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    /**
     * Must read in the same order writeToParcel writes: first name, last name, nullable
     * formerAmicale, promotion id, mobile, email, ticket name.
     */
    protected TicketUserInfo(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        if (in.readByte() == 0) {
            formerAmicale = null;
        } else {
            formerAmicale = in.readInt();
        }
        promotionId = in.readString();
        mobile = in.readString();
        email = in.readString();
        ticketName = in.readString();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getFormerAmicale() {
        return formerAmicale;
    }

    public void setFormerAmicale(Integer formerAmicale) {
        this.formerAmicale = formerAmicale;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Builds an instance from five preference keys, each read through Config.getPref with the
     * application context. formerAmicale and ticketName are not set here and stay null.
     */
    public static TicketUserInfo initFromPref() {

        TicketUserInfo ticketUserInfo = new TicketUserInfo();
        ticketUserInfo.setFirstName(Config.getPref(ApplicationContext.getContext(), "firstName"));
        ticketUserInfo.setLastName(Config.getPref(ApplicationContext.getContext(), "lastName"));
        ticketUserInfo.setEmail(Config.getPref(ApplicationContext.getContext(), "email"));
        ticketUserInfo.setMobile(Config.getPref(ApplicationContext.getContext(), "mobile"));
        ticketUserInfo.setPromotionId(Config.getPref(ApplicationContext.getContext(), "promotionId"));

        return ticketUserInfo;
    }

    public TicketUserInfo() {
    }

    /**
     * Sets every field except ticketName, which stays null until setTicketName is called.
     */
    public TicketUserInfo(String firstName, String lastName, Integer formerAmicale, String promotionId, String mobile, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.formerAmicale = formerAmicale;
        this.promotionId = promotionId;
        this.mobile = mobile;
        this.email = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        // A one-byte flag precedes the value. Null writes only byte 0, while 3 writes byte 1
        // followed by int 3. The constructor reads the byte first to decide whether an int
        // follows.
        if (formerAmicale == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(formerAmicale);
        }
        dest.writeString(promotionId);
        dest.writeString(mobile);
        dest.writeString(email);
        // ticketName is written last, matching the final read in the Parcel constructor.
        dest.writeString(ticketName);
    }

    public static final Parcelable.Creator<TicketUserInfo> CREATOR = new Parcelable.Creator<TicketUserInfo>() {
        @Override
        public TicketUserInfo createFromParcel(Parcel in) {
            return new TicketUserInfo(in);
        }

        @Override
        public TicketUserInfo[] newArray(int size) {
            return new TicketUserInfo[size];
        }
    };
}
