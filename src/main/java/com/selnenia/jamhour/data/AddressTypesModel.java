package com.selnenia.jamhour.data;

/**
 * Address type, and a member's address of that type in a profile. hasExtraField tells the
 * type's extra fields (1 or 2); addressHasExtraField the same for a stored address.
 */
public class AddressTypesModel {
    String addressTypeId;
    String name;
    int hasExtraField;
    String addressHasExtraField;
    String district;
    String building;
    String postBox;
    String street;
    String telephone;
    String portable;
    String email;

    public String getAddressTypeId() {
        return addressTypeId;
    }

    public String getName() {
        return name;
    }

    public int getHasExtraField() {
        return hasExtraField;
    }

    public String getAddressHasExtraField() {
        return addressHasExtraField;
    }

    public String getDistrict() {
        return district;
    }

    public String getBuilding() {
        return building;
    }

    public String getPostBox() {
        return postBox;
    }

    public String getStreet() {
        return street;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getPortable() {
        return portable;
    }

    public String getEmail() {
        return email;
    }
}
