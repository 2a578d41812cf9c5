/*
 * Static helpers that read the app's version name and build an alert dialog whose buttons appear
 * only when given text.
 */
package com.selnenia.jamhour;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class CommonUtils {
    public static String getVersionName(Context context){

        PackageInfo pInfo = null;
        try {
            // Flags 0 asks for no extra package details; a lookup failure is printed and leaves
            // pInfo null.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (
                PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pInfo != null ){
            return pInfo.versionName;
        }else {
            // The fallback is a single space, not null or an empty string.
            return " ";
        }
    }

    public static void showAlertDialog(Context context,
                                       boolean Cancelable,
                                       String Title,
                                       String Body,
                                       String PositiveButtonText,
                                       DialogInterface.OnClickListener PositiveListener,
                                       String NegativeButtonText,
                                       DialogInterface.OnClickListener NegativeListener,
                                       String NeutralButtonText,
                                       DialogInterface.OnClickListener NeutralListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(Cancelable);
        builder.setTitle(Title);
        builder.setMessage(Body);

        // A null or empty label leaves that button out, so null text for all three shows a dialog
        // with no buttons, which the user can close only if Cancelable is true.
        if (PositiveButtonText != null && !PositiveButtonText.equals(""))
            builder.setPositiveButton(PositiveButtonText, PositiveListener);

        if (NegativeButtonText != null && !NegativeButtonText.equals(""))
            builder.setNegativeButton(NegativeButtonText, NegativeListener);

        if (NeutralButtonText != null && !NeutralButtonText.equals(""))
            builder.setNeutralButton(NeutralButtonText, NeutralListener);
        builder.create();
        // show() builds and displays the dialog itself; the dialog is not returned to the caller.
        builder.show();

    }
}
