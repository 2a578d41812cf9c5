package com.lib.apps2you.push_notification.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * A language the push server can send its messages in.
 */
public class Language {

    @SerializedName("LanguageID")
    private String languageId;

    @SerializedName("Name")
    private String name;

    @SerializedName("Code")
    private String code;
}
