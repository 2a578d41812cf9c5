/*
 * Holds two Integer values (txtAmount, txtCurrency) and six Strings (txtMerchNum, txtIndex,
 * txthttp, lng, paymentMode, signature) behind plain getters and setters. It implements
 * Serializable but not Parcelable, so it is passed through Java serialization, and each field
 * stays null until its setter is called.
 */
package com.selnenia.jamhour.data.entities;

import java.io.Serializable;

public class TransactionObject implements Serializable {

    /**
     * These are boxed Integers, so an unset value reads as null rather than 0, and unboxing it
     * into an int throws NullPointerException.
     */
    private Integer txtAmount, txtCurrency;
    private String txtMerchNum, txtIndex, txthttp, lng, paymentMode, signature;

    public Integer getTxtAmount() {
        return txtAmount;
    }

    public void setTxtAmount(Integer txtAmount) {
        this.txtAmount = txtAmount;
    }

    public Integer getTxtCurrency() {
        return txtCurrency;
    }

    public void setTxtCurrency(Integer txtCurrency) {
        this.txtCurrency = txtCurrency;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTxtIndex() {
        return txtIndex;
    }

    public void setTxtIndex(String txtIndex) {
        this.txtIndex = txtIndex;
    }

    public String getTxthttp() {
        return txthttp;
    }

    public void setTxthttp(String txthttp) {
        this.txthttp = txthttp;
    }

    public String getTxtMerchNum() {
        return txtMerchNum;
    }

    public void setTxtMerchNum(String txtMerchNum) {
        this.txtMerchNum = txtMerchNum;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
