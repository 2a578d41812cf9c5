/*
 * Three subclasses fill in the abstract parts of the push classes. PushService records messages
 * and errors, GcmReceiver directs broadcasts to PushService, and Receiver uses an app ID for which
 * the stub holds no settings. Each test starts the stub server and grants READ_PHONE_STATE first.
 * The tests cover registration, changing a setting and unregistering over both http and https, a
 * refused unregistration, a message reaching onMessage, and a C2DM registration stored with no
 * settings.
 */
package com.obtalia.reloaded.push.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selnenia.jamhour.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Legacy GCM push: registration with the stub's /legacy-push/ server, its settings, unregistration. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPushTest {

    public static class PushService extends GCMIntentService {
        /**
         * Static so that the loop can choose http or https before Robolectric constructs each
         * service.
         */
        static boolean https;
        final List<String> messages = new ArrayList<>();

        @Override
        protected void onMessage(Context context, Intent intent) {
            messages.add(intent.getStringExtra("message"));
        }

        @Override
        public void onError(Context context, Exception e) {
            messages.add("erreur " + e.getMessage());
        }

        @Override
        public String getSenderID() {
            return "expediteur-1";
        }

        @Override
        public String getPackageName() {
            return RuntimeEnvironment.getApplication().getPackageName();
        }

        @Override
        public boolean isHttps() {
            return https;
        }

        @Override
        public String getAppID() {
            return "jamhour";
        }
    }

    public static class GcmReceiver extends GCMBroadcastReceiver {
        @Override
        protected String getGCMIntentServiceClassName(Context context) {
            return PushService.class.getName();
        }
    }

    /** An app the push server holds no settings for. */
    public static class Receiver extends C2DMReceiver {
        @Override
        public String getAppID() {
            return "jamhour-sans-reglages";
        }

        @Override
        public boolean isHttps() {
            return false;
        }

        @Override
        public String getSenderID() {
            return "expediteur-2";
        }
    }

    private Context context;

    @Before
    public void setUp() {
        TestHost.startServer();
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void gcmRegistrationSettingsAndUnregistration() throws Exception {
        // The whole cycle runs twice against the same stub, once over http and once over https.
        for (boolean https : new boolean[]{false, true}) {
            PushService.https = https;
            PushService service = Robolectric.buildService(PushService.class).create().get();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            // Registration finishes asynchronously, so await polls until one is stored.
            service.enable(activity);
            TestHost.await(() -> Registration.isStored(context));
            List<RegistrationSetting> settings = service.getRegistrationSettings(context);
            // For app ID "jamhour", the stub answers with three settings, of which the second is
            // on.
            assertEquals(3, settings.size());
            assertTrue(settings.get(1).isEnabled());

            // The second setting is turned off and sent. When read back, the second is off and the
            // first is still on, so only that entry changed.
            settings.get(1).enabled = false;
            assertTrue(service.updateRegistrationSettings(context, settings));
            assertFalse(service.getRegistrationSettings(context).get(1).isEnabled());
            assertTrue(service.getRegistrationSettings(context).get(0).isEnabled());

            // Removes the stored registration, so the https round starts with none stored.
            service.disable(context);
            TestHost.await(() -> !Registration.isStored(context));
        }
    }

    @Test
    public void unknownRegistrationIsRefused() {
        try {
            // The stub doesn't know this ID, so unregister throws PushException with the server's
            // message. The AssertionError on the next line isn't a PushException, so it escapes
            // the catch and fails the test.
            PushServerRegistrar.unregister(context, "LR-inconnue");
            throw new AssertionError("refusal expected");
        } catch (PushException e) {
            assertEquals("Inscription inconnue", e.getMessage());
        }
    }

    @Test
    public void gcmMessageReachesOnMessage() {
        // The receiver turns the RECEIVE broadcast into a start of the class named by
        // getGCMIntentServiceClassName. The service is then built with the recorded intent and
        // handled on the test thread.
        new GcmReceiver().onReceive(context, new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Bonjour"));
        Intent message = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        PushService service = Robolectric.buildService(PushService.class, message).create().get();
        service.onHandleIntent(message);
        assertEquals(List.of("Bonjour"), service.messages);
    }

    @Test
    public void c2dmReceiverStoresARegistrationWithoutSettings() throws Exception {
        Receiver receiver = Robolectric.buildService(Receiver.class).create().get();
        receiver.enable(context);
        Intent[] answer = new Intent[1];
        // A one-element array holds the found intent, because the lambda can't assign a local
        // variable.
        TestHost.await(() -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(C2DMessaging.ACTION_REGISTRATION, answer[0].getAction());

        receiver.onHandleIntent(answer[0]);
        assertTrue(receiver.isEnabled(context));
        // The server has no settings for this app ID, so the stored registration carries an empty
        // list.
        assertTrue(Registration.getStored(context).getRegistrationSettings().isEmpty());
    }
}
