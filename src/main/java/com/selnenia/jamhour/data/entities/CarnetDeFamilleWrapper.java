/*
 * Top-level holder for the list of CarnetDeFamilleCategory objects, parcelled as a single typed
 * list. Writing a wrapper nests three levels: the wrapper's list, each category's strings, and
 * each category's News list.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CarnetDeFamilleWrapper implements Parcelable{
    private ArrayList<CarnetDeFamilleCategory> listOfCategories;

    public ArrayList<CarnetDeFamilleCategory> getListOfCategories() {
        return listOfCategories;
    }

    public void setListOfCategories(ArrayList<CarnetDeFamilleCategory> listOfCategories) {
        this.listOfCategories = listOfCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.listOfCategories);
    }

    public CarnetDeFamilleWrapper() {
    }

    protected CarnetDeFamilleWrapper(Parcel in) {
        // Reading mirrors writeToParcel. Each category's CREATOR rebuilds that category along with
        // its own News list, and a null list is restored as null.
        this.listOfCategories = in.createTypedArrayList(CarnetDeFamilleCategory.CREATOR);
    }

    public static final Parcelable.Creator<CarnetDeFamilleWrapper> CREATOR = new Parcelable.Creator<CarnetDeFamilleWrapper>() {
        @Override
        public CarnetDeFamilleWrapper createFromParcel(Parcel source) {
            return new CarnetDeFamilleWrapper(source);
        }

        @Override
        public CarnetDeFamilleWrapper[] newArray(int size) {
            return new CarnetDeFamilleWrapper[size];
        }
    };
}
