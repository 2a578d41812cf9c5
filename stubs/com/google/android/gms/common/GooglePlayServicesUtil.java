// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil: on this
// host the services are always present, so the check answers SUCCESS. Only the members the app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Any code other than SUCCESS is one the user can fix (install or update). */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode != ConnectionResult.SUCCESS;
    }

    /** A dialog telling the user that Play services must be installed or updated. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Services Google Play")
                .setMessage("Les services Google Play doivent être installés ou mis à jour (code " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
