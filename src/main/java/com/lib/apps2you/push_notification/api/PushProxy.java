/*
 * Static entry points that send push-notification requests to APICalls with the app GUID read
 * through PushUtils, and keep local state in step with the answers. Registration results are saved
 * with RegistrationSharedPreference and cleared after a successful unregister. Several calls first
 * read the stored registration GUID, which fails with PushException when nothing is stored, so
 * they send nothing before registration. Push statuses are queued in PushMessagePreferences. The
 * queue is emptied before a batch is sent and refilled from that batch on failure, so a later call
 * can retry it. The isRegistered variants start a registration only when no stored registration is
 * found.
 */
package com.lib.apps2you.push_notification.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.R;
import com.lib.apps2you.push_notification.api.listener.CheckVersionListener;
import com.lib.apps2you.push_notification.api.listener.ResponseListener;
import com.lib.apps2you.push_notification.api.model.ApiResponse;
import com.lib.apps2you.push_notification.api.model.KeyValuePair;
import com.lib.apps2you.push_notification.api.model.Language;
import com.lib.apps2you.push_notification.api.model.PushMessage;
import com.lib.apps2you.push_notification.api.model.Registration;
import com.lib.apps2you.push_notification.exception.PushException;
import com.lib.apps2you.push_notification.fcm.FCMAdditionalMethods;
import com.lib.apps2you.push_notification.local.PushMessagePreferences;
import com.lib.apps2you.push_notification.local.RegistrationSharedPreference;
import com.lib.apps2you.push_notification.utils.PushUtils;

import java.io.IOException;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class PushProxy {

    /**
     * Log tag for the received and clicked status traces.
     */
    private static final String PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    /**
     * Set to true when the four-argument register starts, and back to false in both its success
     * and failure callbacks.
     */
    private static boolean isRegistrationInProgress = false;

    /**
     * Registers through APICalls.registerPushSync and saves the returned registration on success.
     * A failure and a failed save are only dropped or printed, and the caller gets no result
     * either way.
     */
    public static void registerPushSync(final Context mContext, final String fcm, String appGUID) {
        APICalls.registerPushSync(mContext, fcm, appGUID, new ResponseListener<ApiResponse<Registration>>() {
            @Override
            public void Success(ApiResponse<Registration> result) {
                // With a null context nothing is saved, because the preference store needs a
                // Context.
                if (mContext != null) {
                    try {
                        RegistrationSharedPreference.store(mContext, result.getData());
                    } catch (PushException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String message) {
                //ignore
            }
        });
    }

    /**
     * Unlike the listener variant, a success answer may ask for a new FCM token instead of being
     * saved. The caller learns nothing about the outcome.
     */
    public static void register(final Context mContext, String fcm, String appGUID, String uniqueID) {
        isRegistrationInProgress = true;
        APICalls.registerPush(mContext, fcm, appGUID, new ResponseListener<ApiResponse<Registration>>() {
            @Override
            public void Success(ApiResponse<Registration> result) {
                isRegistrationInProgress = false;
                if (mContext != null) {
                    try {
                        // A force-refresh flag of "1", matched without regard to case, skips
                        // saving this registration. Instead the Firebase instance ID is deleted
                        // and a token is requested again on a background thread, because
                        // deleteInstanceId is blocking network I/O and must not run on the main
                        // thread. Any other value, including null, takes the save branch.
                        if ("1".equalsIgnoreCase(result.getData().isForceRefreshToken())) {
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    try {
                                        // The old token is read here only so it can be logged
                                        // before the instance ID is deleted.
                                        if (FirebaseInstanceId.getInstance().getToken() != null) {
                                            Log.d("ForceRefresh", "OLD Token" + FirebaseInstanceId.getInstance().getToken());
                                        }
                                        // The controller flag is raised before the deletion, so it
                                        // is already set when the new token is produced.
                                        PushNotificationController.getInstance().isForceRegister = true;
                                        FirebaseInstanceId.getInstance().deleteInstanceId();
                                        FirebaseInstanceId.getInstance().getToken();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    return null;
                                }
                            }.execute();


                        } else {
                            RegistrationSharedPreference.store(mContext, result.getData());
                        }
                    } catch (PushException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String message) {

                // The server message is dropped; only the in-progress flag is reset.
                isRegistrationInProgress = false;
            }
        });
    }

    /**
     * On success the registration is saved and the server message is passed on. If saving throws,
     * the listener gets the exception message as a failure. With a null context the listener is
     * never called.
     */
    public static void register(final Context mContext, String fcm, String appGUID, String uniqueID, final ResponseListener<String> responseListener) {
        APICalls.registerPush(mContext, fcm, appGUID, new ResponseListener<ApiResponse<Registration>>() {
            @Override
            public void Success(ApiResponse<Registration> result) {
                if (mContext != null) {
                    try {
                        RegistrationSharedPreference.store(mContext, result.getData());
                        if (responseListener != null)
                            responseListener.Success(result.getMessage());
                    } catch (PushException e) {
                        e.printStackTrace();
                        if (responseListener != null)
                            responseListener.failure(e.getMessage());
                    }
                }
            }

            @Override
            public void failure(String message) {
                if (responseListener != null)
                    responseListener.failure(message);
            }
        });
    }

    /**
     * The app GUID and the stored registration GUID are read before the request. If either read
     * throws PushException, no request is made and the error is only printed. On success the
     * stored registration is cleared, and a server failure is ignored.
     */
    public static void unRegister(final Context mContext) {
        try {
            String appGUID = PushUtils.getAppGUID(mContext);
            APICalls.unRegisterPush(mContext, RegistrationSharedPreference.getStored(mContext).getRegistrationGuid(), appGUID, new ResponseListener<String>() {
                @Override
                public void Success(String result) {
                    if (mContext != null) {
                        RegistrationSharedPreference.clearRegistration(mContext);
                    }
                }

                @Override
                public void failure(String message) {
                }
            });
        } catch (PushException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored registration is cleared before the listener hears of success. So by the time the
     * caller reacts, a later isRegistered call already sees no registration. A missing
     * registration or app GUID reaches the listener as a failure, and no request is sent.
     */
    public static void unRegister(final Context mContext, final ResponseListener<String> responseListener) {
        try {
            String appGUID = PushUtils.getAppGUID(mContext);
            APICalls.unRegisterPush(mContext, RegistrationSharedPreference.getStored(mContext).getRegistrationGuid(), appGUID, new ResponseListener<String>() {
                @Override
                public void Success(String result) {
                    if (mContext != null) {
                        RegistrationSharedPreference.clearRegistration(mContext);
                    }
                    if (responseListener != null)
                        responseListener.Success(result);
                }

                @Override
                public void failure(String message) {
                    if (responseListener != null)
                        responseListener.failure(message);
                }
            });
        } catch (PushException e) {
            e.printStackTrace();
            if (responseListener != null)
                responseListener.failure(e.getMessage());
        }
    }

    /**
     * If the app GUID cannot be read, the exception is printed and the listener receives a failure.
     * The same applies to updateRegistrationSettings and setUserInfo. In checkVersionControl the
     * listener is never called in that case.
     */
    public static void getLanguages(Context mContext, ResponseListener<ApiResponse<ArrayList<Language>>> responseListener) {
        try {
            APICalls.getLanguages(mContext, PushUtils.getAppGUID(mContext), responseListener);
        } catch (PushException e) {
            e.printStackTrace();
            if (responseListener != null)
                responseListener.failure(e.getMessage());
        }
    }

    public static void updateRegistrationSettings(final Context mContext, String type,
                                                  String value, final ResponseListener<String> responseListener) {
        try {
            APICalls.setRegistrationSetting(mContext, PushUtils.getAppGUID(mContext), type, value, new ResponseListener<String>() {
                @Override
                public void Success(String result) {
                    // The listener is told of success before the stored registration is read. A
                    // PushException from that read is only printed and cannot reach the listener
                    // any more.
                    if (responseListener != null) {
                        responseListener.Success(result);
                    }
                    try {
                        RegistrationSharedPreference.getStored(mContext).getRegistrationSettingsList();
                    } catch (PushException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(String message) {
                    if (responseListener != null) {
                        responseListener.failure(message);
                    }
                }
            });
        } catch (PushException e) {
            e.printStackTrace();
            if (responseListener != null)
                responseListener.failure(e.getMessage());
        }
    }

    /**
     * Sends one status, but only when a registration is stored. A success clears the whole stored
     * queue, not just this message, and a failure leaves the queue as it was.
     */
    public static void sendPushStatus(final Context mContext, PushMessage pushMessage) {
        try {
            String appGUID = PushUtils.getAppGUID(mContext);
            // Fails with PushException when no registration is stored
            RegistrationSharedPreference.getStored(mContext).getRegistrationGuid();
            APICalls.setPushStatus(mContext, appGUID, pushMessage, new ResponseListener<String>() {
                @Override
                public void Success(String result) {
                    if (mContext != null) {
                        PushMessagePreferences.clearStoredMessages(mContext);
                    }
                }

                @Override
                public void failure(String message) {
                }
            });


        } catch (PushException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike sendPushStatus, the queue is cleared before the request rather than after success. On
     * failure every message of the sent batch is added back. Messages queued while the request
     * runs stay in the queue as well.
     */
    private static void sendPushStatusList(final Context mContext, final ArrayList<PushMessage> pushMessageArrayList) {
        try {
            String appGUID = PushUtils.getAppGUID(mContext);
            // Fails with PushException when no registration is stored
            RegistrationSharedPreference.getStored(mContext).getRegistrationGuid();
            if (mContext != null) {
                PushMessagePreferences.clearStoredMessages(mContext);
            }
            APICalls.setPushStatusList(mContext, appGUID, pushMessageArrayList, new ResponseListener<String>() {
                @Override
                public void Success(String result) {
                }

                @Override
                public void failure(String message) {
                    // Re-adds the batch in its original order, after any messages queued
                    // meanwhile.
                    for (PushMessage pushMessage : pushMessageArrayList) {
                        PushMessagePreferences.addPushMessage(mContext, pushMessage);
                    }
                }
            });


        } catch (PushException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only when the queue holds messages. For example, an empty list means no request and no
     * change to the stored queue.
     */
    public static void checkSendPushStatusList(Context mContext) {
        ArrayList<PushMessage> pushMessageArrayList = PushMessagePreferences.getPushMessages(mContext);
        if (pushMessageArrayList.size() != 0)
            sendPushStatusList(mContext, pushMessageArrayList);
    }

    public static void checkVersionControl(Context mContext, String appVersion, String platform, CheckVersionListener checkVersionListener) {
        try {
            APICalls.checkVersionControl(mContext, PushUtils.getAppGUID(mContext), appVersion, platform, checkVersionListener);
        } catch (PushException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller's listener goes straight to APICalls, so server success and failure reach it
     * unchanged.
     */
    public static void setUserInfo(Context mContext, String uniqueId, ArrayList<KeyValuePair> parameters, ResponseListener<String> sendUserInfoListener) {
        try {
            APICalls.setUserInfo(mContext, PushUtils.getAppGUID(mContext), uniqueId, parameters, sendUserInfoListener);
        } catch (PushException e) {
            e.printStackTrace();
            if (sendUserInfoListener != null)
                sendUserInfoListener.failure(e.getMessage());
        }
    }


    /**
     * Synchronized on PushProxy.class, so two received-status calls cannot interleave their add,
     * read, clear and send of the queue. The other methods here are not synchronized, so this does
     * not guard against checkSendPushStatusList. For example, with two older messages queued,
     * adding this one sends three, and a failure puts all three back.
     */
    public static synchronized void addStatusReceivedPushNotificationSync(final Context mContext, String msgGuid, int status, String customJson, String receivedTime) {

        if (msgGuid != null)
            Log.d(PUSH_NOTIFICATION, "AddStatusViewed>>>" + msgGuid);
        // Stays an empty string when no registration is stored. The status is still queued and
        // sent with that value.
        String registrationGuid = "";
        try {
            registrationGuid = RegistrationSharedPreference.getStored(mContext).getRegistrationGuid();
        } catch (PushException e) {
            e.printStackTrace();
        }


        // Status type 3 marks this path. The clicked path builds the same message with 4, and both
        // stamp the current time in milliseconds.
        PushMessage pushMessage = new PushMessage(msgGuid, 3, status, APICallsUtils.getCurrentTimeInMilliSecs(), customJson, receivedTime, registrationGuid);
        PushMessagePreferences.addPushMessage(mContext, pushMessage);
        final ArrayList<PushMessage> pushMessages = PushMessagePreferences.getPushMessages(mContext);
        // The queue is emptied before sending. The local pushMessages list then becomes the only
        // copy until success or re-queueing.
        PushMessagePreferences.clearStoredMessages(mContext);

        if (pushMessages.size() != 0)
            try {
                APICalls.setPushStatusListSync(mContext, PushUtils.getAppGUID(mContext), pushMessages, new ResponseListener<String>() {
                    @Override
                    public void Success(String result) {

                    }

                    @Override
                    public void failure(String message) {
                        // Put the unsent messages back so they can be retried later
                        for (PushMessage pushMessage : pushMessages) {
                            PushMessagePreferences.addPushMessage(mContext, pushMessage);
                        }
                    }
                });
            } catch (PushException e) {
                e.printStackTrace();
                // A PushException here comes from reading the app GUID, before any request is
                // made. The batch is put back so it is not lost.
                for (PushMessage queuedMessage : pushMessages) {
                    PushMessagePreferences.addPushMessage(mContext, queuedMessage);
                }
            }

    }

    /**
     * Not synchronized, unlike the received path. Clearing and re-queueing happen inside
     * sendPushStatusList rather than here.
     */
    public static void addStatusClickedPushNotification(Context mContext, String msgGuid, int status, String customJson, String receivedTime) {
        if (msgGuid != null)
            Log.d(PUSH_NOTIFICATION, "AddStatusClicked>>>" + msgGuid);
        String registrationGuid = "";
        try {
            registrationGuid = RegistrationSharedPreference.getStored(mContext).getRegistrationGuid();
        } catch (PushException e) {
            e.printStackTrace();
        }

        PushMessage pushMessage = new PushMessage(msgGuid, 4, status, APICallsUtils.getCurrentTimeInMilliSecs(), customJson, receivedTime, registrationGuid);
        PushMessagePreferences.addPushMessage(mContext, pushMessage);

        // The clicked status is queued first and then the whole queue is sent asynchronously. The
        // queue is emptied when the send starts and put back if the server rejects it.
        checkSendPushStatusList(mContext);
    }



    /**
     * Throws to the caller when the user is not subscribed to FCM or the app GUID cannot be read.
     * Only a missing stored registration is caught, and it starts the four-argument register with
     * the current FCM token. When a registration is stored, nothing happens.
     */
    public static void isRegistered(Context mContext, String userUniqueID) throws PushException {

        if (!FCMAdditionalMethods.isUserSubscribedToFCM())
            throw new PushException(mContext.getString(R.string.error_not_registered_with_fcm));


        final String appGUID = PushUtils.getAppGUID(mContext);


        try {
            RegistrationSharedPreference.getStored(mContext).getRegistrationGuid();

        } catch (PushException e) {
            // Registration is started before the caught exception is printed. The PushException
            // here only signals that nothing is stored.
            register(mContext, FCMAdditionalMethods.getFCMToken(), appGUID, userUniqueID);
            e.printStackTrace();
        }

    }

    /**
     * An existing registration is reported through failure with "Already Registered", so callers
     * must tell it apart from real errors by the message. A missing registration hands the
     * listener to the five-argument register, which reports that request's outcome.
     */
    public static void isRegistered(Context mContext, String userUniqueID, final ResponseListener<String> responseListener) throws PushException {
        if (!FCMAdditionalMethods.isUserSubscribedToFCM())
            throw new PushException(mContext.getString(R.string.error_not_registered_with_fcm));

        final String appGUID = PushUtils.getAppGUID(mContext);

        try {
            RegistrationSharedPreference.getStored(mContext).getRegistrationGuid();
            if (responseListener != null) {
                responseListener.failure("Already Registered");
            }

        } catch (PushException e) {
            register(mContext, FCMAdditionalMethods.getFCMToken(), appGUID, userUniqueID, responseListener);
            e.printStackTrace();
        }

    }

    /**
     * Here the stored-registration read is not caught, so a missing registration throws
     * PushException to the caller. Registration starts only when a stored registration exists and
     * its GUID equals the empty string.
     */
    public static void isRegisteredNew(Context mContext, String userUniqueID) throws PushException {

        if (!FCMAdditionalMethods.isUserSubscribedToFCM())
            throw new PushException(mContext.getString(R.string.error_not_registered_with_fcm));


        final String appGUID = PushUtils.getAppGUID(mContext);
        String pushReferenceNumber = RegistrationSharedPreference.getStored(mContext).getRegistrationGuid();
        if (pushReferenceNumber.equals("")) {
            register(mContext, FCMAdditionalMethods.getFCMToken(), appGUID, userUniqueID);
        }

    }


}
