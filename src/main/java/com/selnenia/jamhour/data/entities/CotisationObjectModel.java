package com.selnenia.jamhour.data.entities;

import java.util.ArrayList;

/**
 * Cotisation status of a member for a year: amount due, paid flag (0 unpaid), the payment
 * page link, and the history of past years.
 */
public class CotisationObjectModel {
    private String amount;
    private int paid;
    private String transactionLink;
    private String amountFormatted;
    private ArrayList<History> history;

    public String getAmount() {
        return amount;
    }

    public int getPaid() {
        return paid;
    }

    public String getTransactionLink() {
        return transactionLink;
    }

    public String getAmountFormatted() {
        return amountFormatted;
    }

    public ArrayList<History> getHistory() {
        return history;
    }
}
