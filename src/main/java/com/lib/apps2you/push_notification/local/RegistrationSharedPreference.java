/*
 * Stores the push server's registration, its guid plus its settings as JSON, in a private
 * preferences file, and offers generic Gson save and load helpers over the same file. store writes
 * both keys, getStored reads them back into an instance and fails when no guid was ever stored,
 * and clearRegistration removes just those two keys. The helpers write under caller-chosen keys,
 * so such a key must differ from RegistrationGuid and RegistrationSettings or it replaces the
 * registration data; clearRegistration leaves helper keys in place.
 */
package com.lib.apps2you.push_notification.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.apps2you.push_notification.R;
import com.lib.apps2you.push_notification.api.model.Registration;
import com.lib.apps2you.push_notification.exception.PushException;
import com.lib.apps2you.push_notification.get_settings.SettingHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The push server's registration of this device, kept in its own preferences file, plus the
 * library's cached objects (zones, the selected zone) stored there as JSON.
 */
public class RegistrationSharedPreference {

    private static final String PREFERENCES_NAME = "push_notification_registration";
    private static final String KEY_REGISTRATION_GUID = "RegistrationGuid";
    private static final String KEY_REGISTRATION_SETTINGS = "RegistrationSettings";

    private String registrationGuid;
    private String registrationSettings;

    private RegistrationSharedPreference(String registrationGuid, String registrationSettings) {
        this.registrationGuid = registrationGuid;
        this.registrationSettings = registrationSettings;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Throws when the reply held no registration. A registration without a guid is kept with an
     * empty one.
     */
    public static void store(Context context, Registration registration) throws PushException {
        if (registration == null) {
            throw new PushException(context.getString(R.string.error_registration_not_stored));
        }
        // apply saves asynchronously but updates the in-memory preferences at once, so a getStored
        // right after sees the new values. A null guid is stored as "", so getStored then succeeds
        // with an empty guid rather than throwing; null settings are stored as the text "null".
        getPreferences(context).edit()
                .putString(KEY_REGISTRATION_GUID, registration.getRegistrationGuid() == null ? "" : registration.getRegistrationGuid())
                .putString(KEY_REGISTRATION_SETTINGS, new Gson().toJson(registration.getRegistrationSettings()))
                .apply();
    }

    /**
     * Throws when no registration is stored.
     */
    public static RegistrationSharedPreference getStored(Context context) throws PushException {
        SharedPreferences preferences = getPreferences(context);
        String registrationGuid = preferences.getString(KEY_REGISTRATION_GUID, null);
        // Only the guid decides whether a registration exists; missing settings are read as null.
        if (registrationGuid == null) {
            throw new PushException(context.getString(R.string.error_not_registered_with_push_server));
        }
        return new RegistrationSharedPreference(registrationGuid, preferences.getString(KEY_REGISTRATION_SETTINGS, null));
    }

    public static void clearRegistration(Context context) {
        getPreferences(context).edit()
                .remove(KEY_REGISTRATION_GUID)
                .remove(KEY_REGISTRATION_SETTINGS)
                .apply();
    }

    public String getRegistrationGuid() {
        return registrationGuid;
    }

    /**
     * The settings received with the registration; empty when it came without any.
     */
    public ArrayList<SettingHeader> getRegistrationSettingsList() {
        ArrayList<SettingHeader> settings = null;
        if (registrationSettings != null) {
            // Settings saved from a null list hold the text "null", which Gson parses to null, so
            // both that case and a missing key end in the empty list below.
            settings = new Gson().fromJson(registrationSettings, new TypeToken<ArrayList<SettingHeader>>() {
            }.getType());
        }
        return settings == null ? new ArrayList<SettingHeader>() : settings;
    }

    public static <T> void putArrayOfObject(Context context, ArrayList<T> list, String key) {
        getPreferences(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static <T> ArrayList<T> getArrayList(Context context, String key, Class<T> itemClass) {
        String json = getPreferences(context).getString(key, null);
        if (json == null) return null;
        // getParameterized builds ArrayList<itemClass> at runtime, so elements come back as
        // itemClass instances instead of Gson's generic maps.
        Type type = TypeToken.getParameterized(ArrayList.class, itemClass).getType();
        return new Gson().fromJson(json, type);
    }

    public static void savePrefObject(Object object, String key, Context context) {
        getPreferences(context).edit().putString(key, new Gson().toJson(object)).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static <T> T getPrefObject(String key, Context context, Class<T> objectClass) {
        String json = getPreferences(context).getString(key, null);
        if (json == null) return null;
        // The object is rebuilt as objectClass, which need not be the class it was saved from;
        // Gson fills fields whose names match the JSON.
        return new Gson().fromJson(json, objectClass);
    }
}
