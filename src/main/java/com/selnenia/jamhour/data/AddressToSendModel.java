/*
 * The address model is only written to: it has setters and no getters. Its package-private fields
 * can be read only by code in the same package or by reflection.
 */
package com.selnenia.jamhour.data;

/**
 * Address as the profile edit sends it.
 */
public class AddressToSendModel {
    /**
     * An int flag rather than a boolean. It stays 0 unless set.
     */
    int isPublic;
    int addressTypeId;
    String district;
    String building;
    String postBox;
    String street;
    String telephone;
    String portable;
    String email;

    /**
     * The no-argument constructor leaves the ints at 0 and the strings null until they are set.
     */
    public AddressToSendModel() {
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public void setAddressTypeId(int addressTypeId) {
        this.addressTypeId = addressTypeId;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setPostBox(String postBox) {
        this.postBox = postBox;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setPortable(String portable) {
        this.portable = portable;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
