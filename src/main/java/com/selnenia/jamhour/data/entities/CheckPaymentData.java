/*
 * Maps a single JSON key, paid, to a String through Gson. It has a getter and setter and no other
 * state.
 */
package com.selnenia.jamhour.data.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckPaymentData {
    @SerializedName("paid")
    @Expose
    public String paid;

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

}
