/*
 * Bundles four article objects and a list of AboutUsLink items into one Parcelable value. Gson
 * fills the fields by name, except annonciations, which comes from the JSON key "ndj". The four
 * articles are parcelled with writeParcelable and the links as a typed list, and the protected
 * constructor reads them back in the same sequence.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AboutUsWrapper implements Parcelable{
    private AboutUsArticle about;
    /**
     * Without this annotation Gson would look for a key named annonciations instead.
     */
    @SerializedName("ndj")
    private AboutUsArticle annonciations;
    private AboutUsArticle ndjAmicale;
    private AboutUsArticle mutuelle;
    private ArrayList<AboutUsLink> links;

    public AboutUsArticle getMutuelle() {
        return mutuelle;
    }

    public void setMutuelle(AboutUsArticle mutuelle) {
        this.mutuelle = mutuelle;
    }

    public AboutUsArticle getAbout() {
        return about;
    }

    public void setAbout(AboutUsArticle about) {
        this.about = about;
    }

    public AboutUsArticle getAnnonciations() {
        return annonciations;
    }

    public void setAnnonciations(AboutUsArticle annonciations) {
        this.annonciations = annonciations;
    }

    public AboutUsArticle getNdjAmicale() {
        return ndjAmicale;
    }

    public void setNdjAmicale(AboutUsArticle ndjAmicale) {
        this.ndjAmicale = ndjAmicale;
    }

    public ArrayList<AboutUsLink> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<AboutUsLink> links) {
        this.links = links;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each article's class name ahead of its data. A null article is
        // written as a null marker, so a missing section comes back as null.
        dest.writeParcelable(this.about, flags);
        dest.writeParcelable(this.annonciations, flags);
        dest.writeParcelable(this.ndjAmicale, flags);
        dest.writeParcelable(this.mutuelle, flags);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null rather than an empty list.
        dest.writeTypedList(this.links);
    }

    public AboutUsWrapper() {
    }

    protected AboutUsWrapper(Parcel in) {
        // Each read passes AboutUsArticle's class loader so the class name written by
        // writeParcelable can be resolved. The four reads must stay in write order.
        this.about = in.readParcelable(AboutUsArticle.class.getClassLoader());
        this.annonciations = in.readParcelable(AboutUsArticle.class.getClassLoader());
        this.ndjAmicale = in.readParcelable(AboutUsArticle.class.getClassLoader());
        this.mutuelle = in.readParcelable(AboutUsArticle.class.getClassLoader());
        this.links = in.createTypedArrayList(AboutUsLink.CREATOR);
    }

    public static final Parcelable.Creator<AboutUsWrapper> CREATOR = new Parcelable.Creator<AboutUsWrapper>() {
        @Override
        public AboutUsWrapper createFromParcel(Parcel source) {
            return new AboutUsWrapper(source);
        }

        @Override
        public AboutUsWrapper[] newArray(int size) {
            return new AboutUsWrapper[size];
        }
    };
}
