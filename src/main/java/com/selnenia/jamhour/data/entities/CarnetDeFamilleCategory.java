/*
 * Groups a list of News items under a category id and name. It implements Parcelable so a whole
 * category, news included, can be passed through a Parcel, with each News written and rebuilt
 * through News.CREATOR.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CarnetDeFamilleCategory implements Parcelable{
    private String categoryID;
    private String categoryName;
    private ArrayList<News> listOfNews;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<News> getListOfNews() {
        return listOfNews;
    }

    public void setListOfNews(ArrayList<News> listOfNews) {
        this.listOfNews = listOfNews;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryID);
        dest.writeString(this.categoryName);
        // writeTypedList writes the list size and then each element without class names. The
        // reader must therefore know the element type, which is why the constructor passes
        // News.CREATOR.
        dest.writeTypedList(this.listOfNews);
    }

    public CarnetDeFamilleCategory() {
    }

    protected CarnetDeFamilleCategory(Parcel in) {
        this.categoryID = in.readString();
        this.categoryName = in.readString();
        // A null listOfNews comes back as null, not as an empty list.
        this.listOfNews = in.createTypedArrayList(News.CREATOR);
    }

    public static final Parcelable.Creator<CarnetDeFamilleCategory> CREATOR = new Parcelable.Creator<CarnetDeFamilleCategory>() {
        @Override
        public CarnetDeFamilleCategory createFromParcel(Parcel source) {
            return new CarnetDeFamilleCategory(source);
        }

        @Override
        public CarnetDeFamilleCategory[] newArray(int size) {
            return new CarnetDeFamilleCategory[size];
        }
    };
}
