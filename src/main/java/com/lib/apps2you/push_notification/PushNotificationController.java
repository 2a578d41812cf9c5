/*
 * Singleton that plugs into the app's activity lifecycle to run push registration, zone selection,
 * version checks and notification-tap handling. Callers obtain it with getInstance and must call
 * init before the callbacks fire, because most paths call the stored IOC or use the stored
 * context. On the launcher activity, onCreateActivity fetches zones and schedules delayed, retried
 * registration. onResumeActivity resets the retry counter and may run a version check. Every
 * intent passes through getDataFromIntent; a non-null result is either rerouted through a pending
 * intent or reported as clicked, and is always handed to the receiver. The payload key names are
 * mutable statics, so the setters change them for the whole process.
 */
package com.lib.apps2you.push_notification;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.core.common_resources.BaseApplication;
import com.selnenia.core.common_resources.application_life_cycle_listener.ApplicationLifeCycleListener;
import com.lib.apps2you.push_notification.api.APICalls;
import com.lib.apps2you.push_notification.api.PushProxy;
import com.lib.apps2you.push_notification.api.http_handler.RequestParams;
import com.lib.apps2you.push_notification.api.listener.CheckVersionListener;
import com.lib.apps2you.push_notification.api.listener.ResponseListener;
import com.lib.apps2you.push_notification.api.model.ApiResponse;
import com.lib.apps2you.push_notification.api.model.Zone;
import com.lib.apps2you.push_notification.exception.PushException;
import com.lib.apps2you.push_notification.fcm.FCMAdditionalMethods;
import com.lib.apps2you.push_notification.get_settings.SettingHeader;
import com.lib.apps2you.push_notification.local.RegistrationSharedPreference;
import com.lib.apps2you.push_notification.response.Data;
import com.lib.apps2you.push_notification.response.Notification;
import com.lib.apps2you.push_notification.utils.PushUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationController implements ApplicationLifeCycleListener {

    public static final String KEY_IMAGE = "image";
    /**
     * These non-final statics are the extra and JSON key names used when reading notification
     * intents. The setters further down reassign them, and the new values are seen by every reader
     * in the process.
     */
    public static String KEY_TITLE = "title";
    public static String KEY_BODY = "body";
    public static String KEY_DATA_PAYLOAD = "DataPayload";
    public static String KEY_PUSH_ID = "PushID";
    public static String PUSH_VERSION_1 = "1";
    public static String PUSH_VERSION_2 = "2";
    public static String KEY_PUSH_VERSION = "PushVersion";
    public static String KEY_IS_BROADCAST = "IsBroadcast";
    public static String KEY_CLOSE_ON_CLICK = "CloseOnClick";
    public static String KEY_REF_ID = "RefId";
    public static String RECEIVED_NOTIFICATION = "RECEIVED_NOTIFICATION";
    /**
     * This holds the same text as KEY_PUSH_ID but is a separate field. Changing one through its
     * setter leaves the other unchanged.
     */
    public static String MESSAGE_PUSH_ID = "PushID";
    public static String MESSAGE_IS_BROADCAST = "IsBroadcast";
    public static String MESSAGE_NOTIFICATION_OBJECT = "notification";

    public static String KEY_TITLE_OLD = "Title";
    public static String KEY_BODY_OLD = "Body";
    public static String MESSAGE_NOTIFICATION_OBJECT_OLD = "Notification";


    //Member Variables
    private static PushNotificationController instance;
    /**
     * Counts attempts made by the delayed runnable in checkPushServices. onResumeActivity resets
     * it to 0, so each resume allows a fresh run of up to NUMBER_OF_REGISTRATION_TRIAL attempts.
     */
    private int numberOfRegistrationTrial = 0;
    public boolean isForceRegister;
    private ApiRequestCustomizer apiRequestCustomizer;
    private String language;
    private CheckVersionListener checkVersionListener;
    private PushNotificationReceiver pushNotificationReceiver;
    private Context context;
    private IOC ioc;
    /**
     * These defaults are replaced by string resources when the singleton is first created. A
     * resource that does not parse falls back to the same numbers, 5 and 1000.
     */
    private static int NUMBER_OF_REGISTRATION_TRIAL = 5;
    private static int TRIAL_INTERVAL_IN_MILLISECONDS = 1000;

    /**
     * The first call needs BaseApplication.getInstance() to exist, because it reads the two
     * resources. Later calls skip the resource read entirely.
     */
    public static PushNotificationController getInstance() {
        if (instance == null) {
            instance = new PushNotificationController();
            NUMBER_OF_REGISTRATION_TRIAL = tryParseInteger(BaseApplication.getInstance().getString(R.string.number_of_registration_trial), 5);
            TRIAL_INTERVAL_IN_MILLISECONDS = tryParseInteger(BaseApplication.getInstance().getString(R.string.trial_interval_in_milliseconds), 1000);
        }
        return instance;
    }

    /**
     * Catches every exception, not only format errors. For example, "abc", null and " 7" (with a
     * space) all return defaultVal, while "7" returns 7.
     */
    private static int tryParseInteger(String value, int defaultVal) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultVal;
        }

    }

    public void setApiRequestCustomizer(ApiRequestCustomizer apiRequestCustomizer) {
        this.apiRequestCustomizer = apiRequestCustomizer;
    }

    /**
     * When nothing was set, an anonymous subclass with no overrides is created once and kept. This
     * relies on every ApiRequestCustomizer method having a default body, and it means the on*
     * hooks below never see a null customizer.
     */
    public ApiRequestCustomizer getApiRequestCustomizer() {
        if (apiRequestCustomizer == null) {
            apiRequestCustomizer = new ApiRequestCustomizer() {
            };
        }
        return apiRequestCustomizer;
    }

    /**
     * Initializes the controller with the PushNotificationReceiver, CheckVersionListener, IOC and context
     *
     * @param pushNotificationReceiver
     * @param checkVersionListener
     */
    public PushNotificationController init(PushNotificationReceiver pushNotificationReceiver, CheckVersionListener checkVersionListener, IOC ioc, Context context) {
        this.checkVersionListener = checkVersionListener;
        this.pushNotificationReceiver = pushNotificationReceiver;
        this.ioc = ioc;
        this.context = context;
        return instance;
    }

    /**
     * this method handle onReceiving Intent from activity if the notification object exist
     */
    private void onReceivingIntent(BaseActivity baseActivity, Intent intent) {
        Data data = getDataFromIntent(intent);
        if (data != null) {
            // check if this is launch activity so that we will go to app to handle the screen
            //we if the ioc will handle the pending intent or not
            if (baseActivity.isLauncherActivity() && !ioc.enablePushHandlingOnLaunchActivity()) {
                Intent newIntent = PushControllerFcm.PushReceiver.getInstance().getPendingIntent(data);
                baseActivity.startActivity(newIntent);
                baseActivity.finish(); //finish the base activity
            } else if (getInstance() == null || getInstance().getEnableOnClick()) {
                PushProxy.addStatusClickedPushNotification(BaseApplication.getInstance(), data.getPushID(), data.getIsBroadcast() /*IsBroadcast*/, data.getRefId(), data.getPushVersion());

            }


            pushNotificationReceiver.onPushNotificationReceived(intent);
        }
    }

    @Override
    public void onNewIntent(BaseActivity baseActivity, Intent intent) {
        onReceivingIntent(baseActivity, intent);
    }

    /**
     * Needs a current activity only to read its language, and throws a plain Exception otherwise.
     * Registration is posted for later, so checkZone starts before it. The retry counter is not
     * reset here, so if the limit was already reached since the last resume, the scheduled run
     * returns without registering.
     */
    public void forceRegisterPush() throws Exception {
        if (BaseActivity.getCurrentActivity() == null) {
            throw new Exception("No Activity active");
        }
        String language = BaseActivity.getCurrentActivity().getLanguage();
        checkPushServices(getApplicationContext(), language);
        checkZone();
    }

    @Override
    public void onCreateActivity(BaseActivity baseActivity, Bundle savedInstanceState, Intent intent, String language) {

        this.language = language;

        // Only the launcher activity triggers zone fetch and registration. A null or blank
        // language becomes "1"; for example, " " trims to "" and is replaced.
        if (baseActivity != null && baseActivity.isLauncherActivity()) {
            try {
                checkZone();
                checkPushServices(baseActivity, !(language == null || language.trim().equalsIgnoreCase("")) ? language
                        : "1");
            } catch (PushException e) {
                e.printStackTrace();
            }
        }

        // Runs for every activity, so a notification intent delivered to any screen is handled.
        onReceivingIntent(baseActivity, intent);
    }


    /**
     * Silently does nothing until init has supplied the IOC.
     */
    public void createNotification(Intent intent, Data data) {
        if (ioc == null) return;
        ioc.onCreateNotification(intent, data);
    }


    /**
     * Picks the nearest cached zone whose diameter covers the given point. With no cached zones it
     * only starts a fetch and returns, so the caller must call again once the zones are stored.
     */
    public void setMyzone(double lat, double lng) {
        Location myZone = new Location("");
        myZone.setLatitude(lat);
        myZone.setLongitude(lng);

        ArrayList<Zone> zones = RegistrationSharedPreference.getArrayList(getApplicationContext(), "ZONES", Zone.class);
        if(zones == null || zones.isEmpty()){
            checkZone();
            return;
        }

        Zone zoneFounded = null;
        // The starting value is never compared, because the null check on zoneFounded
        // short-circuits until the first match. When two in-range zones are equally distant, the
        // earlier one is kept, since the comparison is strict.
        float lastDistance = 0;
        for (Zone zone : zones) {
            Location zoneLocation = new Location("");
            zoneLocation.setLatitude(zone.getLatitude());
            zoneLocation.setLongitude(zone.getLongitude());
            float distance = myZone.distanceTo(zoneLocation);
            // Distances are in metres and are compared with the zone diameter. A null zoneFounded
            // means no match yet. Example: zone A is 300 m away with diameter 500, and zone B is
            // 120 m away with diameter 100. A is chosen because B is out of range.
            if ((zoneFounded == null || distance < lastDistance) && distance <= zone.getDiameter()) {
                zoneFounded = zone;
                lastDistance = distance;
            }
        }

        // When no zone covers the point, nothing is sent and any previously saved selection stays
        // in place.
        if (zoneFounded != null) {
            setZone(zoneFounded);
        }
    }

    /**
     * Skipped when the IOC disables zones. A zone is sent only when its identity differs from the
     * one saved under "ZoneSelected", and the save happens only on Success, so a failed call lets
     * the next setMyzone try again.
     */
    private void setZone(final Zone zoneFounded) {

        if(!ioc.enableZone()) return;;

        String id = zoneFounded != null ? zoneFounded.getIdentity() : "";

        Zone savedZone = RegistrationSharedPreference.getPrefObject("ZoneSelected", getApplicationContext(), Zone.class);
        // A saved zone with a null identity makes equals return false, so the request is sent.
        if (savedZone != null && (id.equals(savedZone.getIdentity()))) {
            return;
        }


        try {
            APICalls.setZone(getApplicationContext(), id, getSubscriberID(), FCMAdditionalMethods.getFCMToken(), PushUtils.getAppGUID(getApplicationContext()), new ResponseListener<ApiResponse<Boolean>>() {
                @Override
                public void Success(ApiResponse<Boolean> apiObject) {
                    RegistrationSharedPreference.savePrefObject(zoneFounded, "ZoneSelected", getApplicationContext());
                }

                @Override
                public void failure(String errorMessage) {

                }
            });
        } catch (PushException e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when zones are disabled. On success the cached "ZONES" list is replaced by the
     * server's list; on failure the previous cache is kept, and a PushException from the token or
     * GUID lookup is only printed.
     */
    private void checkZone() {

        if(!ioc.enableZone()) return;

        try {
            APICalls.getZones(getApplicationContext(), FCMAdditionalMethods.getFCMToken(), PushUtils.getAppGUID(getApplicationContext()), new ResponseListener<ApiResponse<ArrayList<Zone>>>() {
                @Override
                public void Success(ApiResponse<ArrayList<Zone>> apiObject) {
                    RegistrationSharedPreference.putArrayOfObject(getApplicationContext(), apiObject.getData(), "ZONES");
                }

                @Override
                public void failure(String errorMessage) {

                }
            });
        } catch (PushException e) {
            e.printStackTrace();
        }

    }

    /**
     * Check if user already subscribed
     *
     * @param activity              Activity to be able to register to fcm or get the guid
     * @param finalLanguage         the language to check if we subscribe on another language
     * @throws PushException
     */
    private void checkPushServices(final Context activity, final String finalLanguage) throws PushException {
        // registration is delayed and retried until the FCM token is available
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (numberOfRegistrationTrial >= NUMBER_OF_REGISTRATION_TRIAL) return;
                    numberOfRegistrationTrial++;
                    if (!FCMAdditionalMethods.isUserSubscribedToFCM()) {
                        throw new PushException("error_not_registered_with_fcm");
                    }
                    final String appGuid = PushUtils.getAppGUID(getApplicationContext());
                    RegistrationSharedPreference stored = RegistrationSharedPreference.getStored(activity);
                    final String subscriberId = stored.getRegistrationGuid();
                    PushProxy.register(
                            getApplicationContext(),
                            FCMAdditionalMethods.getFCMToken(),
                            appGuid,
                            finalLanguage);
                } catch (PushException e) {
                    try {
                        checkPushServices(getApplicationContext(), finalLanguage);
                    } catch (PushException e1) {
                        e1.printStackTrace();
                    }
                }

            }
        }, TRIAL_INTERVAL_IN_MILLISECONDS);
    }


    /**
     * Each setter writes the static field through the instance, so the new key applies
     * process-wide. Each returns this so the setters can be chained.
     */
    public PushNotificationController setMESSAGE_PUSH_ID(String MESSAGE_PUSHID) {
        this.MESSAGE_PUSH_ID = MESSAGE_PUSHID;
        return this;
    }

    public PushNotificationController setMESSAGE_IS_BROADCAST(String MESSAGE_ISBROADCAST) {
        this.MESSAGE_IS_BROADCAST = MESSAGE_ISBROADCAST;
        return this;
    }

    public PushNotificationController setMESSAGE_NOTIFICATION_OBJECT(String MESSAGE_NOTIFICATIONOBJECT) {
        this.MESSAGE_NOTIFICATION_OBJECT = MESSAGE_NOTIFICATIONOBJECT;
        return this;
    }

    public PushNotificationController setPushVersion1(String PUSH_VERSION1) {
        this.PUSH_VERSION_1 = PUSH_VERSION1;
        return this;
    }

    public PushNotificationController setPushVersion2(String PUSH_VERSION2) {
        this.PUSH_VERSION_2 = PUSH_VERSION2;
        return this;
    }

    public PushNotificationController setReceivedNotification(String RECEIVEDNOTIFICATION) {
        this.RECEIVED_NOTIFICATION = RECEIVEDNOTIFICATION;
        return this;
    }

    public PushNotificationController setKeyCloseOnClick(String KEYCLOSEONCLICK) {
        this.KEY_CLOSE_ON_CLICK = KEYCLOSEONCLICK;
        return this;
    }

    public PushNotificationController setKeyDataPayload(String KEYDATAPAYLOAD) {
        this.KEY_DATA_PAYLOAD = KEYDATAPAYLOAD;
        return this;
    }

    public PushNotificationController setKeyPushId(String KEYPUSHID) {
        this.KEY_PUSH_ID = KEYPUSHID;
        return this;
    }

    public PushNotificationController setKeyIsBroadcast(String KEYISBROADCAST) {
        this.KEY_IS_BROADCAST = KEYISBROADCAST;
        return this;
    }

    public PushNotificationController setKeyTitle(String KEYTITLE) {
        this.KEY_TITLE = KEYTITLE;
        return this;
    }

    public PushNotificationController setKeyBody(String KEYBODY) {
        this.KEY_BODY = KEYBODY;
        return this;
    }


    // List Of API

    public void getRegistrationSettings(Context activity, String lang, ResponseListener<ApiResponse<ArrayList<SettingHeader>>> settingResult) throws PushException {
        String applicationGUID = PushUtils.getAppGUID(activity);
        APICalls.getRegistrationSettings(activity,
                RegistrationSharedPreference.getStored(activity).getRegistrationGuid(), applicationGUID, settingResult);
    }

    public void setRegistrationSetting(Context context, String settingHeaderID, boolean enabled, ResponseListener<String> responseResult) throws PushException {
        String applicationGUID = PushUtils.getAppGUID(context);

        // The flag is sent as the text "1" or "0".
        APICalls.setRegistrationSetting(context, applicationGUID, settingHeaderID, "" + (enabled ? 1 : 0), responseResult);
    }


    /**
     * Reads preferences through the BaseApplication instance rather than the context given to
     * init.
     */
    public String getSubscriberID() throws PushException {
        RegistrationSharedPreference stored = RegistrationSharedPreference.getStored(BaseApplication.getInstance());
        return stored.getRegistrationGuid();
    }

    public String getAppGuid() throws PushException {
        return PushUtils.getAppGUID(BaseApplication.getInstance());
    }

    public void changeLanguage(String language) throws PushException {
        // register again with the new language
        checkPushServices(BaseApplication.getInstance(), language);
    }

    public void setPendingIntent(Intent intent, Data Object) {
        ioc.buildPendingIntent(intent, Object);
    }

    @Override
    public void onResumeActivity(BaseActivity baseActivity) {
        // Resetting here lets the next checkPushServices call make a full set of attempts.
        numberOfRegistrationTrial = 0;

        // With ALL_ACTIVITIES every resumed activity checks the version; otherwise only the
        // launcher does.
        if (ioc.getVersionControlType() == VersionControlType.ALL_ACTIVITIES
                || baseActivity.isLauncherActivity()) {
            checkVersionControl(baseActivity);
        }
    }

    /**
     * The remaining lifecycle callbacks are intentionally empty.
     */
    @Override
    public void onAttachBaseContext(BaseApplication baseApplication) {
    }

    @Override
    public void onSaveInstanceStateActivity(BaseActivity baseActivity, Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public void onPauseActivity(BaseActivity baseActivity) {
    }

    @Override
    public void onRestoreInstanceStateActivity(BaseActivity baseActivity, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyActivity(BaseActivity baseActivity) {
    }

    @Override
    public void onPauseActivity(BaseActivity baseActivity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onActivityResult(BaseActivity baseActivity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onApplicationCreated(BaseApplication baseApplication) {
    }

    /**
     * Sends the push_app_id resource, the IOC's app version and the activity's language. The
     * result goes to the listener given to init.
     */
    public void checkVersionControl(BaseActivity baseActivity) {
        APICalls.checkVersionControl(getApplicationContext()
                , getApplicationContext().getString(R.string.push_app_id), ioc.getApplicationVersion()
                , baseActivity.getLanguage(), checkVersionListener);
    }

    /**
     * Recognises three layouts in priority order: a serialized Data under RECEIVED_NOTIFICATION; a
     * "notification" JSON string; or a bare data payload. A null intent, or one matching none of
     * these, yields null.
     */
    public Data getDataFromIntent(Intent intent) {
        Data data = null;
        //check if base request has extra containing notification object from push notification
        if (intent != null && intent.hasExtra(RECEIVED_NOTIFICATION)) {
            data = (Data) intent.getSerializableExtra(RECEIVED_NOTIFICATION);
        } else if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("notification")) {
            data = new Data();

            String messageTitleString = "";
            String messageBodyString = "";
            // The JSON is parsed once for each field. If the title parses but the body fails, the
            // title is kept and the body stays empty.
            try {
                messageTitleString = (String) new JSONObject(intent.getExtras().getString("notification")).get("title");
                messageBodyString = (String) new JSONObject(intent.getExtras().getString("notification")).get("body");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Notification notification = new Notification(messageTitleString, messageBodyString, "");
            // A missing extra becomes the text "null", which parses to false. Only "true", in any
            // letter case, gives true.
            Boolean isCloseOnClick = Boolean.parseBoolean("" + intent.getExtras().get(KEY_CLOSE_ON_CLICK));
            String pushId = intent.getExtras().getString("PushID");
            // Only the exact text "1", in any case, gives 1. A missing value or anything else,
            // such as "2", gives 0.
            Integer isBroadcast = ("" + intent.getExtras().get("IsBroadcast")).equalsIgnoreCase("1") ? 1 : 0; // 0 or 1
            String dataPayload = intent.getStringExtra(KEY_DATA_PAYLOAD);

            data.setNotification(notification);
            data.setCloseOnClick(isCloseOnClick);
            data.setDataPayload(dataPayload);
            data.setPushID(pushId);
            data.setIsBroadcast(isBroadcast);
        } else if (intent != null && intent.getExtras() != null && intent.getExtras().getSerializable(KEY_DATA_PAYLOAD) != null) {
            data = new Data();
            String data_payload = (String) intent.getExtras().getSerializable(PushNotificationController.KEY_DATA_PAYLOAD);
            String push_id = (String) intent.getExtras().getSerializable(PushNotificationController.KEY_PUSH_ID);
            String is_broadcast = (String) intent.getExtras().getSerializable("IsBroadcast");
            data.setDataPayload(data_payload);
            data.setPushID(push_id);
            // In this format IsBroadcast is read as a numeric String. A missing or non-numeric
            // value gives 0.
            data.setIsBroadcast(tryParseInteger(is_broadcast, 0));
        }

        return data;
    }

    /**
     * These getters forward to the IOC, so they require init to have run first.
     */
    public boolean getEnableOnClick() {
        return ioc.enableOnClick();
    }

    public boolean getEnableOnView() {
        return ioc.enableOnView();
    }

    public boolean getEnableFormURL() {
        return ioc.enableFormURL();
    }

    protected VersionControlType getVersionControlType() {
        return ioc.getVersionControlType();
    }

    public String getLanguage() {
        return language;
    }

    public String getCountryCode() {
        return ioc.getCountryCode();
    }

    /**
     * Each hook forwards both parameter sets to the customizer from getApiRequestCustomizer.
     * Because of that, the hooks work even before any customizer has been set.
     */
    public void onAllAPIs(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onAllAPIs(interceptedRequestParams, requestParams);
    }

    public void onRegisterPush(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onRegisterPush(interceptedRequestParams, requestParams);
    }

    public void onZoneRequest(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onZoneRequest(interceptedRequestParams, requestParams);
    }

    public void onSetZoneRequest(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onSetZoneRequest(interceptedRequestParams, requestParams);
    }

    public void onRegisterPushSync(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onRegisterPushSync(interceptedRequestParams, requestParams);
    }

    public void onUnRegisterPush(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onUnRegisterPush(interceptedRequestParams, requestParams);
    }

    public void onGetLanguage(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onGetLanguage(interceptedRequestParams, requestParams);
    }

    public void onGetRegistrationSettings(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onGetRegistrationSettings(interceptedRequestParams, requestParams);
    }

    public void onSetRegistrationSettings(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onSetRegistrationSettings(interceptedRequestParams, requestParams);
    }

    public void onSetPushStatus(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onSetPushStatus(interceptedRequestParams, requestParams);
    }

    public void onSetPushStatusList(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onSetPushStatusList(interceptedRequestParams, requestParams);
    }

    public void onSetPushStatusListSync(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onSetPushStatusListSync(interceptedRequestParams, requestParams);
    }

    public void onCheckVersionControl(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onCheckVersionControl(interceptedRequestParams, requestParams);
    }

    public void onSetUserInfo(RequestParams interceptedRequestParams, RequestParams requestParams) {
        getApiRequestCustomizer().onSetUserInfo(interceptedRequestParams, requestParams);
    }

    public String getApplicationVersion() {
        // Unlike the other IOC-backed getters, this one tolerates a missing IOC and returns an
        // empty string.
        return ioc == null? "" :ioc.getApplicationVersion();
    }

    /**
     * Returns the context stored by init, which is null before init. Zone, registration and
     * version-check calls depend on it.
     */
    public Context getApplicationContext() {
        return context;
    }

    /**
     * Writes to standard output. If any of the three lookups throws a PushException, the remaining
     * lines are skipped and only its message is printed.
     */
    public void printPushNotificationInfo() {

        try {
            System.out.println("PUSH_NOTIFICATION >>>>>>>>>>App Guid >>>" + PushNotificationController.getInstance().getAppGuid());
            System.out.println("PUSH_NOTIFICATION >>>>>>>>>>Subscriber ID >>>" + PushNotificationController.getInstance().getSubscriberID());
            System.out.println("PUSH_NOTIFICATION >>>>>>>>>>App Guid >>>FCMToken ID >>>" + FCMAdditionalMethods.getFCMToken());

        } catch (PushException e) {
            System.out.println("PUSH_NOTIFICATION >>>>>>>>>>Failed to retrieve Push Info \n" + e.getMessage());
        }
    }
}
