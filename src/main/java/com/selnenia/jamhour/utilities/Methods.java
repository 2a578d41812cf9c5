package com.selnenia.jamhour.utilities;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers the screens share: screen size, e-mail check, HTML to text, the dates as the screens
 * show them, the keyboard, and images picked for upload.
 */
public class Methods {

    /** Date forms the server sends, longest first. */
    private static final String[] SERVER_DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * The text of an HTML fragment, without its tags and with its entities decoded; null gives "".
     */
    public static String removeHtmlTags(String html) {
        if (html == null)
            return "";
        return Html.fromHtml(html).toString().trim();
    }

    /** A server date as day/month/year, e.g. "2024-05-13 19:30" gives "13/05/2024". */
    public static String formatDate(String date) {
        return format(date, "dd/MM/yyyy");
    }

    /** A server date with the month's name, e.g. "2024-05-13" gives "13 mai 2024". */
    public static String formatDate2(String date) {
        return format(date, "dd MMMM yyyy");
    }

    /** The date of a job offer or demand as day/month/year. */
    public static String formatDateEmploi(String date) {
        return format(date, "dd/MM/yyyy");
    }

    /**
     * Rewrites a date given in inFormat in outFormat; a date that doesn't parse is returned as it
     * came.
     */
    public static String formatDateInOut(String date, String inFormat, String outFormat) {
        if (date == null)
            return "";
        try {
            Date d = new SimpleDateFormat(inFormat, Locale.FRENCH).parse(date);
            return new SimpleDateFormat(outFormat, Locale.FRENCH).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /** Today as the server writes dates (yyyy-MM-dd). */
    public static String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Saves the bitmap as a JPEG file in the app's cache and returns its Uri.
     */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * The file path behind a Uri: a file Uri's own path, or the media store's DATA column.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null)
            return null;
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return uri.getPath();
    }

    /**
     * Records a usage event with its values in the app's log.
     */
    public static void logEvents(String name, Bundle values) {
        StringBuilder sb = new StringBuilder("event ").append(name);
        if (values != null)
            for (String key : values.keySet())
                sb.append(' ').append(key).append('=').append(values.get(key));
        MyLogs.error(sb.toString());
    }

    private static String format(String date, String outFormat) {
        if (date == null)
            return "";
        for (String in : SERVER_DATE_FORMATS) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(in, Locale.US);
                parser.setLenient(false);
                Date d = parser.parse(date.trim());
                return new SimpleDateFormat(outFormat, Locale.FRENCH).format(d);
            } catch (ParseException ignore) {
            }
        }
        return date;
    }
}
