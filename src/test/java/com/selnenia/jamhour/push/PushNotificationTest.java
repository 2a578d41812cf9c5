/*
 * Drives the push library against the push server and checks what reaches the app: device
 * registration at launch and again after a token refresh, one notification per payload type with
 * the screen its tap opens, how a tap intent is read back, the version-check answers, and a
 * setting switched off on the server. Helpers read the stored registration GUID, fetch the
 * registration settings, and pick the token-refresh intent out of the services the application
 * started. Each step waits on a condition with TestHost.await, so a test depends on the
 * asynchronous answer arriving, not on a fixed delay.
 */
package com.selnenia.jamhour.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lib.apps2you.push_notification.FCMService;
import com.lib.apps2you.push_notification.PushControllerFcm;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.api.APICalls;
import com.lib.apps2you.push_notification.api.PushProxy;
import com.lib.apps2you.push_notification.api.listener.CheckVersionListener;
import com.lib.apps2you.push_notification.api.listener.OnActionTaken;
import com.lib.apps2you.push_notification.api.listener.ResponseListener;
import com.lib.apps2you.push_notification.api.model.ApiResponse;
import com.lib.apps2you.push_notification.fcm.FCMAdditionalMethods;
import com.lib.apps2you.push_notification.get_settings.SettingDetail;
import com.lib.apps2you.push_notification.get_settings.SettingHeader;
import com.lib.apps2you.push_notification.local.RegistrationSharedPreference;
import com.lib.apps2you.push_notification.response.Data;
import com.lib.apps2you.push_notification.utils.PushUtils;
import com.selnenia.jamhour.SplashActivity;
import com.selnenia.jamhour.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** The push jobs against the stub push server (/push/): registration, messages and taps, version check, settings. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Every helper and test uses this one Application, so the started services, broadcasts and
     * notifications they inspect all belong to it.
     */
    private final Application app = (Application) TestHost.context();

    /**
     * An exception while reading counts the same as nothing stored, so the wait loops treat it as
     * not registered yet.
     */
    private String storedRegistration() {
        try {
            return RegistrationSharedPreference.getStored(app).getRegistrationGuid();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The answer arrives through a Listener, which turns a failure answer into an AssertionError;
     * an answer whose data is null would never end the wait.
     */
    private ArrayList<SettingHeader> readSettings() throws Exception {
        AtomicReference<ArrayList<SettingHeader>> settings = new AtomicReference<>();
        PushNotificationController.getInstance().getRegistrationSettings(app, "3", new Listener<ApiResponse<ArrayList<SettingHeader>>>() {
            @Override
            public void Success(ApiResponse<ArrayList<SettingHeader>> result) {
                settings.set(result.getData());
            }
        });
        TestHost.await(() -> settings.get() != null);
        return settings.get();
    }

    /** The token announcement the stand-in made goes to the app's token-refresh service (the host runs it). */
    private void deliverTokenRefresh() {
        // Each pass drains every service start recorded so far, keeping the last token-refresh
        // intent and dropping the others, and repeats until one has been seen.
        AtomicReference<Intent> refresh = new AtomicReference<>();
        TestHost.await(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; )
                if ("com.google.firebase.INSTANCE_ID_EVENT".equals(next.getAction()))
                    refresh.set(next);
            return refresh.get() != null;
        });
        // The refresh intent must be addressed to FCMService, the service the application resolves
        // for that action.
        assertEquals(FCMService.class.getName(), refresh.get().getComponent().getClassName());
    }

    @Test
    public void launcherRegistersTheDeviceAndATokenRefreshRegistersItAgain() throws Exception {
        // the launcher asks for the token; its first token reaches the token-refresh service, which
        // registers, and the launcher's retries then register again
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the launcher's first token has been announced to the refresh service before
        // looking for a stored registration.
        deliverTokenRefresh();
        TestHost.await(() -> storedRegistration() != null);
        String first = storedRegistration();
        // Two setting headers come back for the registration just stored.
        assertEquals(2, readSettings().size()); // the server knows the stored registration

        // getToken's value is unused: after the delete, the call makes a new token and announces
        // it, which starts the refresh service again.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        FirebaseInstanceId.getInstance().getToken();
        deliverTokenRefresh();
        // The wait ends only once a registration GUID different from the first has been stored.
        TestHost.await(() -> storedRegistration() != null && !first.equals(storedRegistration()));
    }

    @Test
    public void eachTypeShowsANotificationWhoseTapOpensItsScreen() {
        String ui = "com.selnenia.jamhour.ui.";
        // Example: event 8 with IsUpcoming "1" must open BuyTicketEventActivity, while event 7
        // with "0" opens EventDetailActivity; offers 12 and 13 differ only by OfferType.
        String[][] cases = { // payload, screen, extra, value
                {"{\"Type\":\"1\",\"NewsID\":\"31\",\"Value\":\"g-31\"}", ui + "Actualite.ActualiteDetailsActivity", "NEWS_ID", "31"},
                {"{\"Type\":\"2\",\"EventID\":\"7\",\"IsUpcoming\":\"0\"}", ui + "events.EventDetailActivity", "EVENT_ID", "7"},
                {"{\"Type\":\"2\",\"EventID\":\"8\",\"IsUpcoming\":\"1\"}", ui + "events.BuyTicketEventActivity", "EVENT_ID", "8"},
                {"{\"Type\":\"3\",\"AssociationID\":\"4\"}", ui + "association.AssociationDetailsActivity", "AssociationID", "4"},
                {"{\"Type\":\"4\",\"OfferID\":\"12\",\"OfferType\":\"1\"}", ui + "Emploi.OfferDetailsActivity", "jobId", "12"},
                {"{\"Type\":\"4\",\"OfferID\":\"13\",\"OfferType\":\"2\"}", ui + "Emploi.DemandDetailsActivity", "jobId", "13"},
                {"{\"Type\":\"5\",\"SondageID\":\"9\"}", ui + "main.MainActivity", "SondageID", "9"},
        };
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String[] c : cases) {
            // Clearing before each case lets size() == 1 count only this message's notification.
            manager.cancelAll();
            // the host hands the message to the app's MESSAGING_EVENT service
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                    .putExtra("from", "expediteur").putExtra("PushVersion", "2").putExtra("PushID", "push-" + c[3])
                    .putExtra("IsBroadcast", "0").putExtra("DataPayload", c[0])
                    .putExtra("gcm.notification.title", "Titre " + c[3]).putExtra("gcm.notification.body", "Texte " + c[3]);
            // First checks that the application routes the messaging action to PushControllerFcm,
            // then starts that service directly with the same intent.
            ResolveInfo service = app.getPackageManager().resolveService(message, 0);
            assertEquals(PushControllerFcm.class.getName(), service.serviceInfo.name);
            Robolectric.buildService(PushControllerFcm.class, message).create().startCommand(0, 1);
            TestHost.await(() -> shadowOf(manager).size() == 1);

            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("Titre " + c[3], notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Texte " + c[3], notification.extras.getString(Notification.EXTRA_TEXT));
            // getSavedIntent gives the intent wrapped by the notification's PendingIntent, that
            // is, what a tap would start.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(c[1], tap.getComponent().getClassName());
            // The id is carried under a different extra key for each screen, so the key comes from
            // the case row.
            assertEquals(c[3], tap.getStringExtra(c[2]));
            // The push id put on the incoming message must still be readable from the tap intent.
            Data data = PushNotificationController.getInstance().getDataFromIntent(tap);
            assertEquals("push-" + c[3], data.getPushID());
        }
        // the news payload's Type is broadcast with its GUID
        boolean broadcast = false;
        // Only the news case carries a Value, so the only broadcast that can match has action "1",
        // its Type, and GUID "g-31".
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            broadcast |= "1".equals(sent.getAction()) && "g-31".equals(sent.getStringExtra("GUID"));
        assertTrue(broadcast);
    }

    @Test
    public void tapFromTheSystemTrayReadsBodyAndCloseOnClick() {
        // The notification extra holds the title and body as JSON, and CloseOnClick and
        // IsBroadcast arrive as strings.
        Intent tap = new Intent().putExtra("notification", "{\"title\":\"Titre\",\"body\":\"Texte\"}")
                .putExtra("CloseOnClick", "true").putExtra("PushID", "push-1").putExtra("IsBroadcast", "1")
                .putExtra("DataPayload", "{\"Type\":\"1\",\"NewsID\":\"31\"}");
        Data data = PushNotificationController.getInstance().getDataFromIntent(tap);
        assertEquals("Titre", data.getNotification().getTitle());
        assertEquals("Texte", data.getNotification().getBody());
        assertTrue(data.isCloseOnClick());
        // The string "1" is read back as the Integer 1.
        assertEquals(Integer.valueOf(1), data.getIsBroadcast());

        // a tap that carries only the data payload: no broadcast flag reads as 0
        Data bare = PushNotificationController.getInstance().getDataFromIntent(new Intent()
                .putExtra("PushID", "push-2").putExtra("DataPayload", "{\"Type\":\"1\",\"NewsID\":\"31\"}"));
        assertEquals("push-2", bare.getPushID());
        assertEquals(Integer.valueOf(0), bare.getIsBroadcast());
    }

    @Test
    public void versionCheckAnswerReachesItsListener() {
        // Each version is paired with the listener method the server's answer must reach, from 1.0
        // allowed down to 0.1 refused.
        String[][] cases = {{"1.0", "allowAccess"}, {"0.9", "optionalUpdate"}, {"0.5", "forceUpdate"}, {"0.1", "denyAccess"}};
        for (String[] c : cases) {
            AtomicReference<String> answer = new AtomicReference<>();
            APICalls.checkVersionControl(app, app.getString(com.lib.apps2you.push_notification.R.string.push_app_id), c[0], "3",
                    new CheckVersionListener() {
                        public void allowAccess(String t, OnActionTaken a) { answer.set("allowAccess"); }
                        public void forceUpdate(String t, OnActionTaken a) { answer.set("forceUpdate"); }
                        public void optionalUpdate(String t, OnActionTaken a) { answer.set("optionalUpdate"); }
                        // The denial text is appended, so the check below compares by prefix.
                        public void denyAccess(String t, OnActionTaken a) { answer.set("denyAccess:" + t); }
                        public void failure(String message) { answer.set("failure"); }
                    });
            TestHost.await(() -> answer.get() != null);
            // A failure answer is recorded as "failure", which matches no expected name, and the
            // assertion message then shows the version and what came back.
            assertTrue(c[0] + " -> " + answer.get(), answer.get().startsWith(c[1]));
        }
    }

    @Test
    public void settingSwitchedOnTheServerReadsBackSwitched() throws Exception {
        // the first token's refresh service clears and registers on its own: it is let finish first
        String token = FCMAdditionalMethods.getFCMToken();
        // Lets the refresh service finish its own registration first, so the explicit register
        // below does not overlap it.
        TestHost.await(() -> storedRegistration() != null);
        // Registers again with the same token and the application's GUID, then waits for a stored
        // registration.
        PushProxy.register(app, token, PushUtils.getAppGUID(app), "3");
        TestHost.await(() -> storedRegistration() != null);

        AtomicReference<String> switched = new AtomicReference<>();
        // The setting with id "12" is switched off, and the wait ends once the Success answer
        // arrives.
        PushNotificationController.getInstance().setRegistrationSetting(app, "12", false, new Listener<String>() {
            @Override
            public void Success(String result) {
                switched.set(result);
            }
        });
        TestHost.await(() -> switched.get() != null);

        SettingHeader header = readSettings().get(0);
        for (SettingDetail detail : header.getSettings())
            assertEquals(detail.getName(), detail.getRegistrationSettingID().equals("12") ? 0 : 1, detail.getValue());
        // The header's own value stays 1 with one of its details off.
        assertEquals(1, header.getValue());
    }

    /** Fails the test on a failure answer. */
    private abstract static class Listener<T> implements ResponseListener<T> {
        @Override
        public void failure(String message) {
            // The failure message becomes the assertion's message.
            throw new AssertionError(message);
        }
    }
}
