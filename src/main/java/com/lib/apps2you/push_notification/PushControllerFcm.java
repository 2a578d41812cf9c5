/*
 * Receives FCM messages and hands each one to a lazily created PushReceiver singleton. The
 * receiver picks a parser from the major part of the PushVersion data field: an absent or blank
 * value selects the legacy parser, and otherwise the value is compared with the two version
 * constants. If the parsed Data has a push ID and the controller is missing or on-view tracking is
 * on, a received status is reported. An Intent carrying the Data is then built, passed to the
 * controller to set up, and handed to createNotification. Any parsing exception is logged and the
 * message is dropped.
 */
package com.lib.apps2you.push_notification;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lib.apps2you.push_notification.api.PushProxy;
import com.lib.apps2you.push_notification.response.Data;
import com.lib.apps2you.push_notification.response.Notification;

import org.json.JSONException;
import org.json.JSONObject;

public class PushControllerFcm extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage message) {
        PushReceiver.getInstance().handleOnMessageReceive(message, this);
    }


    public static class PushReceiver {
        private static PushReceiver instance;

        private PushReceiver() {

        }

        /**
         * Created on the first call and reused afterwards.
         */
        public static PushReceiver getInstance() {
            if (instance == null) {
                instance = new PushReceiver();
            }
            return instance;
        }

        private void handleOnMessageReceive(RemoteMessage message, PushControllerFcm pushControllerFcm) {
            Data data = null;
            try {
                Log.d("PushNotification", "1");
                String pushVersion = "";
                if (message.getData().get("PushVersion") != null && !message.getData().get
                        ("PushVersion").trim().equalsIgnoreCase("")) {
                    // Keeps only the text before the first dot, e.g. "2.1" becomes "2".
                    pushVersion = message.getData().get("PushVersion").split("\\.")[0];
                }
                if (TextUtils.isEmpty(pushVersion)) {
                    data = onOldPushReceived(message);
                } else if (pushVersion.trim().equalsIgnoreCase(PushNotificationController.PUSH_VERSION_1)) {
                    data = onPushVersion_1_Received(message);
                } else if (pushVersion.trim().equalsIgnoreCase(PushNotificationController.PUSH_VERSION_2)) {
                    data = onPushVersion_2_Received(message);
                }
                // A version matching neither constant leaves data null, so the message is dropped
                // below.
                Log.d("PushNotification", "2");
            } catch (Exception e) {
                // Any exception while parsing, such as a non-numeric is-broadcast value or missing
                // notification JSON, leaves data null.
                e.printStackTrace();
                if (e.getMessage() != null) {
                    Log.d("PushNotification", "" + e.getMessage());
                }
            }
            if (data == null) {
                Log.d("PushNotification", "Data Null");
                return;
            }
            if (data.getPushID() != null) {
                Log.d("PushNotification", "Push ID Null");
                if (PushNotificationController.getInstance() == null || PushNotificationController.getInstance().getEnableOnView()) {
                    PushProxy.addStatusReceivedPushNotificationSync(pushControllerFcm, data.getPushID(), data.getIsBroadcast(), data.getRefId(), data.getPushVersion());
                }
            }
            // onPushReceived has an empty body, so only onMessage has an effect here.
            onPushReceived(message);
            onMessage(data);
        }

        private Data onPushVersion_1_Received(RemoteMessage message) throws JSONException {
            String title = "";
            String body = "";
            String image = "";
            String refId = "";
            String pushVersion = "";
            // Version 1 reads title and body from a JSON string stored under the old
            // notification-object key; a missing key or field throws, which drops the message.
            title = new JSONObject(message.getData().get(PushNotificationController.MESSAGE_NOTIFICATION_OBJECT_OLD)).getString(PushNotificationController.KEY_TITLE);
            body = new JSONObject(message.getData().get(PushNotificationController.MESSAGE_NOTIFICATION_OBJECT_OLD)).getString(PushNotificationController.KEY_BODY);
            try {
                // The image is optional; if it cannot be read it stays "".
                image = new JSONObject(message.getData().get(PushNotificationController.MESSAGE_NOTIFICATION_OBJECT_OLD)).getString("image");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                refId = message.getData().get(PushNotificationController.KEY_REF_ID);
                pushVersion = message.getData().get(PushNotificationController.KEY_PUSH_VERSION);
            } catch (Exception ex) {

            }
            // is-broadcast goes through Integer.parseInt, so a missing or non-numeric value throws
            // and the whole message is dropped.
            return new Data()
                    .setCloseOnClick(Boolean.parseBoolean(message.getData().get(PushNotificationController.KEY_CLOSE_ON_CLICK)))
                    .setDataPayload(message.getData().get(PushNotificationController.KEY_DATA_PAYLOAD))
                    .setPushID(message.getData().get(PushNotificationController.KEY_PUSH_ID))
                    .setIsBroadcast(Integer.parseInt(message.getData().get(PushNotificationController.KEY_IS_BROADCAST)))
                    .setPushVersion(pushVersion == null ? "" : pushVersion)
                    .setRefId(refId == null ? "" : refId)
                    .setNotification(new Notification(title, body, image == null ? "" : image));
        }

        private Data onPushVersion_2_Received(RemoteMessage message) throws JSONException {
            String title = "";
            String body = "";
            // Nothing in version 2 sets image, so its notification always gets "".
            String image = "";
            String refId = "";
            String pushVersion = "";
            int badge = 0;
            // Version 2 takes title and body from the FCM notification part; getNotification()
            // returns null for data-only messages, and the exception that follows drops the
            // message.
            title = message.getNotification().getTitle();
            body = message.getNotification().getBody();
            try {
                // The badge comes from a "badge" field in a JSON string under the "notification"
                // data key; any failure leaves it at 0.
                badge = Integer.parseInt(new JSONObject(message.getData().get("notification")).getString("badge"));
            } catch (Exception e) {
            }
            try {
                refId = message.getData().get(PushNotificationController.KEY_REF_ID);
                pushVersion = message.getData().get(PushNotificationController.KEY_PUSH_VERSION);
            } catch (Exception ex) {

            }
            return new Data()
                    .setCloseOnClick(Boolean.parseBoolean(message.getData().get(PushNotificationController.KEY_CLOSE_ON_CLICK)))
                    .setDataPayload(message.getData().get(PushNotificationController.KEY_DATA_PAYLOAD))
                    .setPushID(message.getData().get(PushNotificationController.KEY_PUSH_ID))
                    .setIsBroadcast(Integer.parseInt(message.getData().get(PushNotificationController.KEY_IS_BROADCAST)))
                    .setPushVersion(pushVersion == null ? "" : pushVersion)
                    .setRefId(refId == null ? "" : refId)
                    .setNotification(new Notification(title, body, image == null ? "" : image, badge));
        }

        private Data onOldPushReceived(RemoteMessage message) throws JSONException {

            // Legacy pushes keep only title, body and the data payload; no push ID, ref ID,
            // version or broadcast flag is set here.
            String title = message.getNotification().getTitle();
            String body = message.getNotification().getBody();
            Data data = new Data().setNotification(new Notification(title, body, ""));
            if (message.getData() != null) {
                data.setDataPayload(message.getData().get(PushNotificationController.KEY_DATA_PAYLOAD));
            }
            return data;
        }


        private void onPushReceived(RemoteMessage message) {
        }

        public void onMessage(Data data) {
            // Builds the intent first so the controller has already set it up before
            // createNotification receives it.
            Intent intent = getPendingIntent(data);
            PushNotificationController.getInstance().createNotification(intent, data);
        }

        public Intent getPendingIntent(Data data) {
            Intent intent = new Intent();
            // The Data travels as an extra under RECEIVED_NOTIFICATION, and the controller's
            // setPendingIntent gets this same Intent before it is returned.
            intent.putExtra(PushNotificationController.RECEIVED_NOTIFICATION, data);
            PushNotificationController.getInstance().setPendingIntent(intent, data);
            return intent;
        }
    }
}
