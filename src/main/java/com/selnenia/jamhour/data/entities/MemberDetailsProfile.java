/*
 * Models a member's profile as it arrives in JSON. It has 33 flat string fields for identity,
 * contact, promotion and country data and per-field visibility flags. It also has nested lists of
 * addresses, universities, professions, schools and children, plus single activity, remark and
 * family objects. Gson fills the nested parts through the keys in their SerializedName
 * annotations, and the accessors return the stored references directly. Passing a profile through
 * a Parcel carries only the strings, and their Parcel order departs from the declaration order at
 * appMemberId.
 */
package com.selnenia.jamhour.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnenia.jamhour.data.ActivitiesObjectModel;
import com.selnenia.jamhour.data.AddressTypesModel;
import com.selnenia.jamhour.data.EnfantsObjectModel;
import com.selnenia.jamhour.data.ProfObjectModel;
import com.selnenia.jamhour.data.RemarksObjectModel;
import com.selnenia.jamhour.data.ScolaireObjectModel;
import com.selnenia.jamhour.data.UniObjectModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Member profile as read from JSON. Only the 33 flat string fields travel through a Parcel. The
 * nested lists and objects declared further down are filled from JSON alone.
 */
public class MemberDetailsProfile implements Parcelable {
    private String memberId;
    private String firstName;
    private String middleName;
    private String lastName;
    private String profileImage;
    private String dob;
    private String birthLocation;
    private String nationality;
    private String registrationNumber;
    private String location;
    private String caza;
    private String promotionId;
    private String email;
    private String mobile;
    private String idImage1;
    private String idImage2;
    private String codeAmicale;
    private String isActive;
    private String countryId;
    /**
     * This field is declared twentieth but is written and read last, 33rd, in the Parcel. The
     * Parcel order therefore cannot be read off the declarations, so check both Parcel methods
     * when adding a field.
     */
    private String appMemberId;
    private String promoYear;
    private String countryName;
    private String associationId;
    private String memberAppAvailable;
    private String image;
    /**
     * These visibility flags are strings, not booleans, and this class stores and parcels them
     * exactly as they arrive without interpreting their values.
     */
    private String civilite;
    private String isPublicNaissance;
    private String isPublicIdentity;
    private String isPublicCode;
    private String isPublicAssociation;
    private String isPublicResidence;
    private String isPublicEmail;
    private String isPublicMobile;

    /**
     * Every flat accessor only gets or sets its field. Nothing validates or converts the value, so
     * a null from JSON or from a Parcel passes straight through.
     */
    public String getIsPublicAssociation() {
        return isPublicAssociation;
    }

    public void setIsPublicAssociation(String isPublicAssociation) {
        this.isPublicAssociation = isPublicAssociation;
    }

    public String getIsPublicResidence() {
        return isPublicResidence;
    }

    public void setIsPublicResidence(String isPublicResidence) {
        this.isPublicResidence = isPublicResidence;
    }

    public String getIsPublicEmail() {
        return isPublicEmail;
    }

    public void setIsPublicEmail(String isPublicEmail) {
        this.isPublicEmail = isPublicEmail;
    }

    public String getIsPublicMobile() {
        return isPublicMobile;
    }

    public void setIsPublicMobile(String isPublicMobile) {
        this.isPublicMobile = isPublicMobile;
    }

    public String getIsPublicNaissance() {
        return isPublicNaissance;
    }

    public void setIsPublicNaissance(String isPublicNaissance) {
        this.isPublicNaissance = isPublicNaissance;
    }

    public String getIsPublicIdentity() {
        return isPublicIdentity;
    }

    public void setIsPublicIdentity(String isPublicIdentity) {
        this.isPublicIdentity = isPublicIdentity;
    }

    public String getIsPublicCode() {
        return isPublicCode;
    }

    public void setIsPublicCode(String isPublicCode) {
        this.isPublicCode = isPublicCode;
    }

    /**
     * Each annotated field binds to the JSON key shown rather than to its field name, so a Java
     * name such as uniObjectArray for "universities" can change without affecting parsing. None of
     * these nested fields is written to a Parcel.
     */
    @Expose
    @SerializedName("addresses")
    ArrayList<AddressTypesModel> addressTypesModel;

    @Expose
    @SerializedName("universities")
    ArrayList<UniObjectModel> uniObjectArray;

    @Expose
    @SerializedName("professions")
    ArrayList<ProfObjectModel> professionObjectArray;


    /**
     * Unlike the lists around it, this field is a single ActivitiesObjectModel despite the Array
     * suffix in its name, so the JSON value under "activities" must be an object, not an array.
     */
    @Expose
    @SerializedName("activities")
    ActivitiesObjectModel activitiesObjectArray;

    /**
     * This is also a single object, read from the singular key "remark".
     */
    @Expose
    @SerializedName("remark")
    RemarksObjectModel remarksObjectModels;

    @Expose
    @SerializedName("schools")
    ArrayList<ScolaireObjectModel> scolaireObjectArray;

    @Expose
    @SerializedName("children")
    ArrayList<EnfantsObjectModel> enfantsResponseObjectArray;

    /**
     * FamilySituationsResponseModel has no import, so it resolves to a type in this same package.
     */
    @Expose
    @SerializedName("family")
    FamilySituationsResponseModel familySituationsResponseModel;




    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * profile. It is null when the JSON had no "addresses" value or when the object was rebuilt
     * from a Parcel.
     */
    public ArrayList<AddressTypesModel> getAddressTypesModel() {
        return addressTypesModel;
    }

    public void setAddressTypesModel(ArrayList<AddressTypesModel> addressTypesModel) {
        this.addressTypesModel = addressTypesModel;
    }

    public ArrayList<UniObjectModel> getUniObjectArray() {
        return uniObjectArray;
    }

    public void setUniObjectArray(ArrayList<UniObjectModel> uniObjectArray) {
        this.uniObjectArray = uniObjectArray;
    }

    public ArrayList<ProfObjectModel> getProfessionObjectArray() {
        return professionObjectArray;
    }

    public void setProfessionObjectArray(ArrayList<ProfObjectModel> professionObjectArray) {
        this.professionObjectArray = professionObjectArray;
    }

    /**
     * The getter and setter names differ from the field name. Gson goes by the field and its
     * annotation, not by these method names.
     */
    public ActivitiesObjectModel getActivitiesObject() {
        return activitiesObjectArray;
    }

    public void setActivitiesObject(ActivitiesObjectModel activitiesObjectArray) {
        this.activitiesObjectArray = activitiesObjectArray;
    }

    public RemarksObjectModel getRemarksObjectModels() {
        return remarksObjectModels;
    }

    public void setRemarksObjectModels(RemarksObjectModel remarksObjectModels) {
        this.remarksObjectModels = remarksObjectModels;
    }

    public ArrayList<ScolaireObjectModel> getScolaireObjectArray() {
        return scolaireObjectArray;
    }

    public void setScolaireObjectArray(ArrayList<ScolaireObjectModel> scolaireObjectArray) {
        this.scolaireObjectArray = scolaireObjectArray;
    }

    public ArrayList<EnfantsObjectModel> getEnfantsResponseObjectArray() {
        return enfantsResponseObjectArray;
    }

    public void setEnfantsResponseObjectArray(ArrayList<EnfantsObjectModel> enfantsResponseObjectArray) {
        this.enfantsResponseObjectArray = enfantsResponseObjectArray;
    }

    /**
     * Like every nested accessor in this class, this returns null on a copy rebuilt from a Parcel.
     */
    public FamilySituationsResponseModel getFamilySituationsResponseModel() {
        return familySituationsResponseModel;
    }

    public void setFamilySituationsResponseModel(FamilySituationsResponseModel familySituationsResponseModel) {
        this.familySituationsResponseModel = familySituationsResponseModel;
    }


    public String getCivilite() {
        return civilite;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    public String getAppMemberId() {
        return appMemberId;
    }

    public void setAppMemberId(String appMemberId) {
        this.appMemberId = appMemberId;
    }

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getBirthLocation() {
        return birthLocation;
    }

    public void setBirthLocation(String birthLocation) {
        this.birthLocation = birthLocation;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCaza() {
        return caza;
    }

    public void setCaza(String caza) {
        this.caza = caza;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdImage1() {
        return idImage1;
    }

    public void setIdImage1(String idImage1) {
        this.idImage1 = idImage1;
    }

    public String getIdImage2() {
        return idImage2;
    }

    public void setIdImage2(String idImage2) {
        this.idImage2 = idImage2;
    }

    public String getCodeAmicale() {
        return codeAmicale;
    }

    public void setCodeAmicale(String codeAmicale) {
        this.codeAmicale = codeAmicale;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getPromoYear() {
        return promoYear;
    }

    public void setPromoYear(String promoYear) {
        this.promoYear = promoYear;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getMemberAppAvailable() {
        return memberAppAvailable;
    }

    public void setMemberAppAvailable(String memberAppAvailable) {
        this.memberAppAvailable = memberAppAvailable;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The no-argument constructor leaves every field null, and a profile built by hand is filled
     * through the setters.
     */
    public MemberDetailsProfile() {
    }


    /**
     * Reads follow writeToParcel one for one, 33 strings in the same order. A new field must go in
     * at the same position in both methods, since a mismatch shifts every later value with no
     * error. The nested lists and objects are not read here, so they stay null on a copy rebuilt
     * from a Parcel.
     */
    protected MemberDetailsProfile(Parcel in) {
        // readString returns null where writeString was given null, so an unset field stays null
        // after the round trip.
        memberId = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        profileImage = in.readString();
        dob = in.readString();
        birthLocation = in.readString();
        nationality = in.readString();
        registrationNumber = in.readString();
        location = in.readString();
        caza = in.readString();
        promotionId = in.readString();
        email = in.readString();
        mobile = in.readString();
        idImage1 = in.readString();
        idImage2 = in.readString();
        codeAmicale = in.readString();
        isActive = in.readString();
        countryId = in.readString();
        promoYear = in.readString();
        countryName = in.readString();
        associationId = in.readString();
        memberAppAvailable = in.readString();
        image = in.readString();
        civilite = in.readString();
        isPublicNaissance = in.readString();
        isPublicIdentity = in.readString();
        isPublicCode = in.readString();
        isPublicAssociation = in.readString();
        isPublicResidence = in.readString();
        isPublicEmail = in.readString();
        isPublicMobile = in.readString();
        // appMemberId closes the sequence here, matching its last place in writeToParcel rather
        // than its declared position.
        appMemberId = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only case the Parcelable
     * contract marks through this value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeString has a matching readString at the same position in the Parcel
        // constructor, and the flags argument is not used.
        dest.writeString(memberId);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeString(profileImage);
        dest.writeString(dob);
        dest.writeString(birthLocation);
        dest.writeString(nationality);
        dest.writeString(registrationNumber);
        dest.writeString(location);
        dest.writeString(caza);
        dest.writeString(promotionId);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(idImage1);
        dest.writeString(idImage2);
        dest.writeString(codeAmicale);
        dest.writeString(isActive);
        dest.writeString(countryId);
        dest.writeString(promoYear);
        dest.writeString(countryName);
        dest.writeString(associationId);
        dest.writeString(memberAppAvailable);
        dest.writeString(image);
        dest.writeString(civilite);
        dest.writeString(isPublicNaissance);
        dest.writeString(isPublicIdentity);
        dest.writeString(isPublicCode);
        dest.writeString(isPublicAssociation);
        dest.writeString(isPublicResidence);
        dest.writeString(isPublicEmail);
        dest.writeString(isPublicMobile);
        // appMemberId is written last, after isPublicMobile, and the constructor also reads it
        // last.
        dest.writeString(appMemberId);
    }

    /**
     * Android rebuilds parcelled profiles through a public static field that must be named
     * CREATOR. Renaming it or narrowing its visibility stops Parcel readers from finding it.
     */
    public static final Creator<MemberDetailsProfile> CREATOR = new Creator<MemberDetailsProfile>() {
        @Override
        public MemberDetailsProfile createFromParcel(Parcel in) {
            return new MemberDetailsProfile(in);
        }

        @Override
        public MemberDetailsProfile[] newArray(int size) {
            // Returns an array of the requested length with every slot null, which the caller
            // fills.
            return new MemberDetailsProfile[size];
        }
    };
}
