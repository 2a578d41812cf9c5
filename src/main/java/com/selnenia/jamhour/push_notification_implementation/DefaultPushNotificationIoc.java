/*
 * Supplies the app-specific side of a push notification library through the IOC interface. When
 * the library calls onCreateNotification, the user's notifications preference is checked first.
 * showNotification then broadcasts the payload's type and value, prepares the channel, and calls
 * buildPendingIntent to point the tap intent at a screen chosen from the JSON data payload. The
 * remaining overrides report fixed answers: no location, an empty country code, the installed
 * version name, and false for each enable flag. One shared instance is reached through
 * getInstance.
 */
package com.selnenia.jamhour.push_notification_implementation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.selnenia.jamhour.ApplicationContext;
import com.selnenia.jamhour.CommonUtils;
import com.selnenia.jamhour.R;
import com.selnenia.jamhour.data.entities.Event;
import com.selnenia.jamhour.ui.Actualite.ActualiteDetailsActivity;
import com.selnenia.jamhour.ui.Emploi.DemandDetailsActivity;
import com.selnenia.jamhour.ui.Emploi.OfferDetailsActivity;
import com.selnenia.jamhour.ui.association.AssociationDetailsActivity;
import com.selnenia.jamhour.ui.events.BuyTicketEventActivity;
import com.selnenia.jamhour.ui.events.EventDetailActivity;
import com.selnenia.jamhour.ui.main.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.apps2you.push_notification.IOC;
import com.lib.apps2you.push_notification.VersionControlType;
import com.lib.apps2you.push_notification.response.Data;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Provide the needed data to the push notification interface ensuring that the inner action of the
 * logic of this service is taken care outside of it.
 */
public class DefaultPushNotificationIoc implements IOC {

    /**
     * Keys read from the JSON data payload. KEY_VALUE supplies the GUID extra broadcast in
     * showNotification.
     */
    public static final String KEY_NEWS_ID = "NewsID";
    public static final String KEY_OFFER_ID = "OfferID";
    public static final String KEY_ASSOCIATION_ID = "AssociationID";
    public static final String KEY_EVENT_ID = "EventID";
    public static final String KEY_SONDAGE_ID = "SondageID";
    public static final String KEY_IS_UPCOMMING = "IsUpcoming";
    public static final String KEY_OFFER_TYPE = "OfferType";
    public static final String KEY_TYPE = "Type";
    public static final String KEY_VALUE = "Value";

    /**
     * MESSAGE_TYPE is the key both buildPendingIntent and showNotification read to pick a route or
     * broadcast action; it has the same text as KEY_TYPE.
     */
    public static final String MESSAGE_TYPE = "Type";
    public static final String MESSAGE_TITLE = "Title";
    public static final String MESSAGE_BODY = "Body";
    public static final String MESSAGE_LINK = "Link";

    /**
     * Type codes are compared as text against the payload's Type value, so "2" routes to an event
     * screen and "1" to a news article.
     */
    public static final int TYPE_EVENT_ID = 2;
    public static final int TYPE_NEWS = 1;
    public static final int TYPE_ASSOCIATION = 3;
    public static final int TYPE_OFFER = 4;
    public static final int TYPE_SONDAGE = 5;
    public static final int TYPE_OTHER = 6;

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static DefaultPushNotificationIoc instance;

    private DefaultPushNotificationIoc() {
    }

    public static DefaultPushNotificationIoc getInstance() {
        if (instance == null) {
            instance = new DefaultPushNotificationIoc();
        }
        return instance;
    }

    /**
     * Reads a JSON list of Event stored under one SharedPreferences file and key, and converts it
     * with Gson. The TypeToken keeps the generic ArrayList<Event> type that a plain class literal
     * would lose. When nothing is stored, json is null and Gson returns null.
     */
    private ArrayList<Event> getListEvents(Context context) {
        SharedPreferences settings = context.getSharedPreferences("SHARED_PREFERRENCES_EVENTS", Context.MODE_PRIVATE);
        String json = settings.getString("SHARED_PREFERRENCES_EVENTS", null);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Event>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    @Override
    public void onCreateNotification(Intent intent, Data data) {

        // push notification enabled ?
        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(ApplicationContext.getInstance());
        // Defaults to true, so notifications are shown until the user turns the notifications
        // preference off.
        boolean enabled = SP.getBoolean("notifications", true);
        if (!enabled)
            return;

        showNotification(data, intent);

    }

    @Override
    public void buildPendingIntent(Intent intent, Data data) {
        String type;
        try {
            // Each branch parses the payload string into a new JSONObject. getString throws when a
            // key is missing; that lands in the catch and leaves the intent's class untouched,
            // while the flags below are still set.
            type = (new JSONObject(data.getDataPayload()).getString(MESSAGE_TYPE));
            // Prefixing "" turns the int constant into text, so a payload Type of "2" matches
            // TYPE_EVENT_ID.
            if (("" + type).equalsIgnoreCase("" + TYPE_EVENT_ID)) {
                String eventId = (new JSONObject(data.getDataPayload()).getString(KEY_EVENT_ID));
                String isUpcoming = (new JSONObject(data.getDataPayload()).getString(KEY_IS_UPCOMMING));
                // An IsUpcoming value of "0" opens EventDetailActivity; any other value opens
                // BuyTicketEventActivity. Both receive the id under EVENT_ID.
                if (isUpcoming.equals("0")) {
                    intent.setClass(ApplicationContext.getInstance(), EventDetailActivity.class);
                    intent.putExtra("EVENT_ID", eventId);
                } else {
                    intent.setClass(ApplicationContext.getInstance(), BuyTicketEventActivity.class);
                    intent.putExtra("EVENT_ID", eventId);

                }
            } else if (("" + type).equalsIgnoreCase("" + TYPE_NEWS)) {
                String NewsId = (new JSONObject(data.getDataPayload()).getString(KEY_NEWS_ID));
                intent.setClass(ApplicationContext.getInstance(), ActualiteDetailsActivity.class);
                intent.putExtra("NEWS_ID", NewsId);

            } else if (("" + type).equalsIgnoreCase("" + TYPE_OFFER)) {
                String offerID = (new JSONObject(data.getDataPayload()).getString(KEY_OFFER_ID));
                String oType = (new JSONObject(data.getDataPayload()).getString(KEY_OFFER_TYPE));
                // An OfferType of "1" opens OfferDetailsActivity; every other value opens
                // DemandDetailsActivity. Both receive the id under the jobId extra.
                if (oType.equals("1")) {
                    intent.setClass(ApplicationContext.getInstance(), OfferDetailsActivity.class);
                    intent.putExtra("jobId", offerID);
                }else {
                    intent.setClass(ApplicationContext.getInstance(), DemandDetailsActivity.class);
                    intent.putExtra("jobId", offerID);
                }

            }  else if (("" + type).equalsIgnoreCase("" + TYPE_ASSOCIATION)) {
                String associationId = (new JSONObject(data.getDataPayload()).getString(KEY_ASSOCIATION_ID));
                intent.setClass(ApplicationContext.getInstance(), AssociationDetailsActivity.class);
                intent.putExtra("AssociationID", associationId);

            }else if (("" + type).equalsIgnoreCase("" + TYPE_SONDAGE)) {
                String associationId = (new JSONObject(data.getDataPayload()).getString(KEY_SONDAGE_ID));
                // SondageID is handed to MainActivity under the SondageID extra rather than to a
                // separate screen.
                intent.setClass(ApplicationContext.getInstance(), MainActivity.class);
                intent.putExtra("SondageID", associationId);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applied whether or not a branch matched; a type outside the five handled codes, such as
        // TYPE_OTHER (6), keeps the class the intent arrived with. With CLEAR_TOP and SINGLE_TOP,
        // if the target activity is already in the task, the activities above it are closed and it
        // receives the intent through onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * No location is supplied; both coordinates report 0.
     */
    @Override
    public double getLatitude() {
        return 0;
    }

    @Override
    public double getLongitude() {
        return 0;
    }

    @Override
    public String getApplicationVersion() {
        // Reports the installed app's version name through CommonUtils.
        return CommonUtils.getVersionName(ApplicationContext.getContext());
    }

    @Override
    public String getCountryCode() {
        // No country code is supplied.
        return "";
    }

    /**
     * Each enable flag below answers false to the library.
     */
    @Override
    public boolean enableFormURL() {
        return false;
    }

    @Override
    public boolean enableZone() {
        return false;
    }

    @Override
    public boolean enableOnClick() {
        return false;
    }

    @Override
    public boolean enableOnView() {
        return false;
    }

    @Override
    public boolean enablePushHandlingOnLaunchActivity() {
        return false;
    }

    @Override
    public VersionControlType getVersionControlType() {
        return VersionControlType.ALL_ACTIVITIES;
    }

    /**
     * display notification
     */
    private void showNotification(Data data, Intent intent) {

        System.out.println("PushNotification >>>> 0");

        // The payload's Type becomes a broadcast action and its Value goes out as the GUID extra;
        // for example, {"Type":"1","Value":"abc"} sends action "1" with GUID "abc". A missing key
        // is logged, and the notification is still built.
        try {
            JSONObject json = new JSONObject(data.getDataPayload());
            String value = json.getString(MESSAGE_TYPE);
            String guid = json.getString(KEY_VALUE);
            ApplicationContext.getContext().sendBroadcast(new Intent(value).putExtra("GUID", guid));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The app name serves as both the channel id and the visible channel name.
        String CHANNEL_DEFAULT = ApplicationContext.getInstance().getString(R.string.app_name);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationContext.getContext(), CHANNEL_DEFAULT);

        // Channels exist only from Android O; re-creating a channel with the same id does not add
        // a second one, so this runs on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_DEFAULT, CHANNEL_DEFAULT, NotificationManager.IMPORTANCE_HIGH);
            builder.setChannelId(CHANNEL_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) ApplicationContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The millisecond clock truncated to int serves as the notification id, so each
        // notification normally gets its own id instead of replacing the previous one.
        int id = (int) System.currentTimeMillis();
        // Must run before PendingIntent.getActivity, because the pending intent captures the
        // intent's class, extras and flags at that moment.
        buildPendingIntent(intent, data);
        PendingIntent pendIntent;
        // FLAG_IMMUTABLE exists from Android M and is combined with FLAG_UPDATE_CURRENT there. The
        // request code is another millisecond value, so separate notifications get separate
        // pending intents instead of sharing extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendIntent = PendingIntent.getActivity(ApplicationContext.getContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendIntent = PendingIntent.getActivity(ApplicationContext.getContext(), (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap bitmap = null;
        // When the notification part carries an image URL, it is downloaded on the calling thread
        // before posting, so a slow server delays the notification.
        String imagePath = data.getNotification().getImage();
        if (!TextUtils.isEmpty(imagePath))
            bitmap = downloadBitmap(imagePath);

        builder.setContentTitle(data.getNotification().getTitle()).setContentText(data.getNotification().getBody());
        builder.setSmallIcon(R.mipmap.app_icon);
        builder.setAutoCancel(true);

        // With an image, the expanded view shows it as a big picture, and bigLargeIcon(null) hides
        // the large icon there; the collapsed view shows the bitmap as the large icon.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null);
            builder.setStyle(bigPictureStyle);
            // Set the large icon
            builder.setLargeIcon(bitmap);
        }

        builder.setContentIntent(pendIntent);
        builder.setTicker(data.getNotification().getBody());

        Notification notification = builder.build();
        // Default lights are cleared so the custom LED colour and timing below apply; default
        // sound is added.
        notification.defaults &= ~Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.ledARGB = 0xFF00FF00;
        notification.ledOnMS = 300; // on time : ms
        notification.ledOffMS = 1000; // off time : ms
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificManager = (NotificationManager) ApplicationContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificManager.notify(id, notification);

    }

    /**
     * Opens an HTTP connection to url and decodes the response body into a Bitmap. The stream and
     * connection are closed in finally blocks. Any exception is logged and null is returned, as it
     * is when BitmapFactory cannot decode the data, so the notification falls back to text only.
     */
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
