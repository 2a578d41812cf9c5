/*
 * Collects string keys and constant values shared across the app, and reads and writes string
 * preferences in the private SharedPreferences file named by PREFS_NAME.
 */
package com.selnenia.jamhour;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {

    public static final String KEY_UPDATED = "KEY_UPDATED";
    public static final String KEY_COTISATION = "KEY_COTISATION";
    public static final String KEY_PASSWORD = "KEY_PASSWORD";
    public static final String KEY_USER_NAME = "KEY_USER_NAME";
    public static final String KEY_USER_LASTNAME = "KEY_USER_LASTNAME";
    public static final String KEY_USER_PHONE = "KEY_USER_PHONE";
    public static final String KEY_USER_EMAIL = "KEY_USER_EMAIL";
    public static final String KEY_PUSH_REGISTERED = "push_registered";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PAID = "KEY_PAID";

    public static final String KEY_SHOW_PROMO = "KEY_SHOW_PROMO";

    public static final String KEY_MEMBER_ID = "MEMBER_ID";

    public static final String TEST_MEMBER_ID = "3";


    /**
     * Both savePre and getPref open this file in private mode.
     */
    public static final String PREFS_NAME = "JAMHOUR_PREFS";
    public static final String FIRSTNAME = "firstName";
    public static final String LASTNAME = "lastName";
    public static final String MOBILE = "mobile";
    public static final String EMAIL = "email";
    public static final String PROMOTIONID = "promotionId";


    public static final String SORT_DATE = "1";
    public static final String SORT_NAME = "2";
    public static final String SORT_ATTENDEES = "3";

    public static final String SORT_FULL_TIME = "full-time";
    public static final String SORT_PART_TIME = "part-time";
    public static final String SORT_INTERSHIP = "temporary";
    public static final int ROWS_PER_PAGE = 15;

    // Stores the value given first under the key given second
    public static boolean savePre(Context context, String val, String key)
    {
        SharedPreferences pre = context.getSharedPreferences(Config.PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();

        editor.putString(key, val);

        // commit() writes synchronously on the calling thread; the method returns true in every
        // case.
        editor.commit();
        return true;
    }

    public static String getPref(Context context, String key)
    {
        SharedPreferences pre = context.getSharedPreferences(Config.PREFS_NAME, Context.MODE_PRIVATE);
        // A key that was never saved yields the empty string, not null, so a missing value looks
        // the same as a saved empty string.
        return pre.getString(key, "");
    }
}
