/*
 * Builds and sends every push server request. Each public method gathers the identity headers from
 * getHeaders and adds its own form fields, then runs the customizer hooks. It then hands off to
 * post or postForMessage, or, for the version check, straight to send. send builds the URL and
 * starts AsyncHttpClient. post parses the JSON reply with Gson against the caller's TypeToken and
 * routes it to Success or failure; postForMessage narrows that to the reply's Message. The only
 * state shared across calls is the static Gson and the PushNotificationController singleton, read
 * at call time for language, country code, the form-encoding switch and the hooks.
 */
package com.lib.apps2you.push_notification.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.R;
import com.lib.apps2you.push_notification.api.http_handler.AsyncHttpClient;
import com.lib.apps2you.push_notification.api.http_handler.JsonHttpResponseHandler;
import com.lib.apps2you.push_notification.api.http_handler.RequestParams;
import com.lib.apps2you.push_notification.api.listener.CheckVersionListener;
import com.lib.apps2you.push_notification.api.listener.OnActionTaken;
import com.lib.apps2you.push_notification.api.listener.ResponseListener;
import com.lib.apps2you.push_notification.api.model.ApiResponse;
import com.lib.apps2you.push_notification.api.model.KeyValuePair;
import com.lib.apps2you.push_notification.api.model.Language;
import com.lib.apps2you.push_notification.api.model.PushMessage;
import com.lib.apps2you.push_notification.api.model.Registration;
import com.lib.apps2you.push_notification.api.model.Zone;
import com.lib.apps2you.push_notification.fcm.FCMAdditionalMethods;
import com.lib.apps2you.push_notification.get_settings.SettingHeader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The push server's API. Every call is a POST to R.string.push_api_url + the API's name. The
 * headers (the intercepted params) identify the app and the device: AppGuid, DeviceToken (the
 * current FCM token), Platform, Language and CountryCode; the form fields carry the call's own
 * values. Both sets pass through the controller's ApiRequestCustomizer (onAllAPIs, then the API's
 * own hook) before the request is sent. Listeners are called on the main thread; a reply whose
 * Status is not 1 reaches failure with the server's Message.
 */
public class APICalls {

    /**
     * Log tag for the URL of each call and for unreachable-server failures.
     */
    private static final String TAG = "PUSH_NOTIFICATION";

    /**
     * Appended as-is to R.string.push_api_url in send. RegisterPush serves both registerPush and
     * registerPushSync, and SetPushStatusList serves both list variants.
     */
    private static final String API_REGISTER_PUSH = "RegisterPush";
    private static final String API_UNREGISTER_PUSH = "UnRegisterPush";
    private static final String API_GET_LANGUAGES = "GetLanguages";
    private static final String API_GET_REGISTRATION_SETTINGS = "GetRegistrationSettings";
    private static final String API_SET_REGISTRATION_SETTING = "SetRegistrationSetting";
    private static final String API_SET_PUSH_STATUS = "SetPushStatus";
    private static final String API_SET_PUSH_STATUS_LIST = "SetPushStatusList";
    private static final String API_CHECK_VERSION_CONTROL = "CheckVersionControl";
    private static final String API_SET_USER_INFO = "SetUserInfo";
    private static final String API_GET_ZONES = "GetZones";
    private static final String API_SET_ZONE = "SetZone";

    /**
     * VersionStatus values of the CheckVersionControl reply.
     */
    private static final int VERSION_ALLOW_ACCESS = 1;
    /**
     * The switch in checkVersionControl matches these values. A missing VersionStatus reads as 0
     * through optInt and so falls to the failure default.
     */
    private static final int VERSION_OPTIONAL_UPDATE = 2;
    private static final int VERSION_FORCE_UPDATE = 3;
    private static final int VERSION_DENY_ACCESS = 4;

    /**
     * One Gson instance both serializes PushMessage and KeyValuePair lists into form fields and
     * parses replies in parse.
     */
    private static final Gson gson = new Gson();

    /**
     * Takes the token from its argument rather than from FCMAdditionalMethods.getFCMToken(), and
     * sends it twice: as the DeviceToken header and as a DeviceToken form field.
     */
    public static void registerPush(Context context, String fcmToken, String appGUID, ResponseListener<ApiResponse<Registration>> responseListener) {
        RequestParams headers = getHeaders(appGUID, fcmToken);
        RequestParams params = new RequestParams();
        params.add("DeviceToken", fcmToken);
        // onAllAPIs runs before the API's own hook. A value the specific hook sets for the same
        // name therefore wins, since RequestParams.add replaces a repeated name.
        controller().onAllAPIs(headers, params);
        controller().onRegisterPush(headers, params);
        post(context, API_REGISTER_PUSH, headers, params, new TypeToken<ApiResponse<Registration>>() {
        }.getType(), responseListener);
    }

    /**
     * Same endpoint, headers and fields as registerPush; only the customizer hook differs
     * (onRegisterPushSync).
     */
    public static void registerPushSync(Context context, String fcmToken, String appGUID, ResponseListener<ApiResponse<Registration>> responseListener) {
        RequestParams headers = getHeaders(appGUID, fcmToken);
        RequestParams params = new RequestParams();
        params.add("DeviceToken", fcmToken);
        controller().onAllAPIs(headers, params);
        controller().onRegisterPushSync(headers, params);
        post(context, API_REGISTER_PUSH, headers, params, new TypeToken<ApiResponse<Registration>>() {
        }.getType(), responseListener);
    }

    /**
     * The registration to remove is named by the RegistrationGuid form field, and only the reply's
     * Message reaches the listener.
     */
    public static void unRegisterPush(Context context, String registrationGuid, String appGUID, ResponseListener<String> responseListener) {
        RequestParams headers = getHeaders(appGUID, FCMAdditionalMethods.getFCMToken());
        RequestParams params = new RequestParams();
        params.add("RegistrationGuid", registrationGuid);
        controller().onAllAPIs(headers, params);
        controller().onUnRegisterPush(headers, params);
        postForMessage(context, API_UNREGISTER_PUSH, headers, params, responseListener);
    }

    /**
     * Sends no form fields of its own; the reply's Data is parsed into a list of Language. The
     * hook called is onGetLanguage.
     */
    public static void getLanguages(Context context, String appGUID, ResponseListener<ApiResponse<ArrayList<Language>>> responseListener) {
        RequestParams headers = getHeaders(appGUID, FCMAdditionalMethods.getFCMToken());
        RequestParams params = new RequestParams();
        controller().onAllAPIs(headers, params);
        controller().onGetLanguage(headers, params);
        post(context, API_GET_LANGUAGES, headers, params, new TypeToken<ApiResponse<ArrayList<Language>>>() {
        }.getType(), responseListener);
    }

    /**
     * The reply's Data is parsed as the SettingHeader tree, each header holding its SettingDetail
     * children.
     */
    public static void getRegistrationSettings(Context context, String registrationGuid, String appGUID, ResponseListener<ApiResponse<ArrayList<SettingHeader>>> responseListener) {
        RequestParams headers = getHeaders(appGUID, FCMAdditionalMethods.getFCMToken());
        RequestParams params = new RequestParams();
        params.add("RegistrationGuid", registrationGuid);
        controller().onAllAPIs(headers, params);
        controller().onGetRegistrationSettings(headers, params);
        post(context, API_GET_REGISTRATION_SETTINGS, headers, params, new TypeToken<ApiResponse<ArrayList<SettingHeader>>>() {
        }.getType(), responseListener);
    }

    /**
     * The registration is the one of the DeviceToken header.
     */
    public static void setRegistrationSetting(Context context, String appGUID, String registrationSettingID, String value, ResponseListener<String> responseListener) {
        RequestParams headers = getHeaders(appGUID, FCMAdditionalMethods.getFCMToken());
        RequestParams params = new RequestParams();
        params.add("RegistrationSettingID", registrationSettingID);
        // The value travels as text; a null value becomes an empty string in RequestParams.add.
        params.add("Value", value);
        controller().onAllAPIs(headers, params);
        controller().onSetRegistrationSettings(headers, params);
        postForMessage(context, API_SET_REGISTRATION_SETTING, headers, params, responseListener);
    }

    /**
     * The whole PushMessage becomes one JSON string field keyed by its SerializedName names, such
     * as {"MsgGuid":…,"StatusType":3,…}. Under Gson's default settings, null fields are left out.
     */
    public static void setPushStatus(Context context, String appGUID, PushMessage pushMessage, ResponseListener<String> responseListener) {
        RequestParams headers = getHeaders(appGUID, FCMAdditionalMethods.getFCMToken());
        RequestParams params = new RequestParams();
        params.add("PushMessage", gson.toJson(pushMessage));
        controller().onAllAPIs(headers, params);
        controller().onSetPushStatus(headers, params);
        postForMessage(context, API_SET_PUSH_STATUS, headers, params, responseListener);
    }

    /**
     * The list becomes one JSON array field; an empty list is sent as "[]".
     */
    public static void setPushStatusList(Context context, String appGUID, ArrayList<PushMessage> pushMessages, ResponseListener<String> responseListener) {
        RequestParams headers = getHeaders(appGUID, FCMAdditionalMethods.getFCMToken());
        RequestParams params = new RequestParams();
        params.add("PushMessages", gson.toJson(pushMessages));
        controller().onAllAPIs(headers, params);
        controller().onSetPushStatusList(headers, params);
        postForMessage(context, API_SET_PUSH_STATUS_LIST, headers, params, responseListener);
    }

    /**
     * Same endpoint and fields as setPushStatusList; only the hook (onSetPushStatusListSync)
     * differs.
     */
    public static void setPushStatusListSync(Context context, String appGUID, ArrayList<PushMessage> pushMessages, ResponseListener<String> responseListener) {
        RequestParams headers = getHeaders(appGUID, FCMAdditionalMethods.getFCMToken());
        RequestParams params = new RequestParams();
        params.add("PushMessages", gson.toJson(pushMessages));
        controller().onAllAPIs(headers, params);
        controller().onSetPushStatusListSync(headers, params);
        postForMessage(context, API_SET_PUSH_STATUS_LIST, headers, params, responseListener);
    }

    /**
     * UniqueID goes as plain text, and UserInfo as a JSON array of {"Key":…,"Value":…} objects.
     */
    public static void setUserInfo(Context context, String appGUID, String uniqueId, ArrayList<KeyValuePair> parameters, ResponseListener<String> responseListener) {
        RequestParams headers = getHeaders(appGUID, FCMAdditionalMethods.getFCMToken());
        RequestParams params = new RequestParams();
        params.add("UniqueID", uniqueId);
        params.add("UserInfo", gson.toJson(parameters));
        controller().onAllAPIs(headers, params);
        controller().onSetUserInfo(headers, params);
        postForMessage(context, API_SET_USER_INFO, headers, params, responseListener);
    }

    /**
     * Like registerPush, takes the token as an argument. The reply's Data is parsed into a list of
     * Zone.
     */
    public static void getZones(Context context, String fcmToken, String appGUID, ResponseListener<ApiResponse<ArrayList<Zone>>> responseListener) {
        RequestParams headers = getHeaders(appGUID, fcmToken);
        RequestParams params = new RequestParams();
        controller().onAllAPIs(headers, params);
        controller().onZoneRequest(headers, params);
        post(context, API_GET_ZONES, headers, params, new TypeToken<ApiResponse<ArrayList<Zone>>>() {
        }.getType(), responseListener);
    }

    /**
     * An empty zone id clears the registration's zone.
     */
    public static void setZone(Context context, String zoneId, String subscriberId, String fcmToken, String appGUID, ResponseListener<ApiResponse<Boolean>> responseListener) {
        // The reply's Data is parsed as a Boolean, and ZoneID and RegistrationGuid go as form
        // fields.
        RequestParams headers = getHeaders(appGUID, fcmToken);
        RequestParams params = new RequestParams();
        params.add("ZoneID", zoneId);
        params.add("RegistrationGuid", subscriberId);
        controller().onAllAPIs(headers, params);
        controller().onSetZoneRequest(headers, params);
        post(context, API_SET_ZONE, headers, params, new TypeToken<ApiResponse<Boolean>>() {
        }.getType(), responseListener);
    }

    /**
     * The reply's Data holds VersionStatus (1 allow, 2 optional update, 3 forced update, 4 denied)
     * and the Message to show; any other reply reaches failure.
     */
    public static void checkVersionControl(final Context context, String appId, String appVersion, String language, final CheckVersionListener checkVersionListener) {
        // appId fills the AppGuid header that the other calls fill from appGUID.
        RequestParams headers = getHeaders(appId, FCMAdditionalMethods.getFCMToken());
        // Replaces the Language header that getHeaders took from the controller; the hooks run
        // afterwards and can still change it.
        headers.add("Language", language);
        RequestParams params = new RequestParams();
        params.add("Version", appVersion);
        controller().onAllAPIs(headers, params);
        controller().onCheckVersionControl(headers, params);
        // Goes straight to send instead of post, so the reply is read as a raw JSONObject rather
        // than through Gson.
        send(context, API_CHECK_VERSION_CONTROL, headers, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, HashMap<String, String> responseHeaders, JSONObject response) {
                if (checkVersionListener == null) return;
                // Three ways to fail here: a reply that was not a JSON object (null), a Status
                // other than 1 (optInt gives 0 when absent), or no Data object. Each reports the
                // server's Message if present, else the generic error text.
                if (response == null || response.optInt("Status") != 1 || response.optJSONObject("Data") == null) {
                    checkVersionListener.failure(getFailureMessage(context, response));
                    return;
                }
                JSONObject data = response.optJSONObject("Data");
                // optString yields "" when Message is missing, so a listener can receive an empty
                // title.
                String message = data.optString("Message");
                // One OnActionTaken is shared by all four outcomes; calling it only writes a debug
                // log.
                OnActionTaken onActionTaken = new OnActionTaken() {
                    @Override
                    public void onActionTaken() {
                        Log.d(TAG, "Version control answered");
                    }
                };
                // For example, Data {"VersionStatus":2,"Message":"New version"} calls
                // optionalUpdate("New version", onActionTaken).
                switch (data.optInt("VersionStatus")) {
                    case VERSION_ALLOW_ACCESS:
                        checkVersionListener.allowAccess(message, onActionTaken);
                        break;
                    case VERSION_OPTIONAL_UPDATE:
                        checkVersionListener.optionalUpdate(message, onActionTaken);
                        break;
                    case VERSION_FORCE_UPDATE:
                        checkVersionListener.forceUpdate(message, onActionTaken);
                        break;
                    case VERSION_DENY_ACCESS:
                        checkVersionListener.denyAccess(message, onActionTaken);
                        break;
                    default:
                        // An unknown status uses the generic invalid-response text, not the
                        // server's Message.
                        checkVersionListener.failure(context.getString(R.string.error_invalid_server_response));
                }
            }

            @Override
            public void onFailure(int statusCode, HashMap<String, String> responseHeaders, String responseString, Exception e) {
                // The HTTP status and body are ignored; only the fixed unreachable message is
                // passed on.
                if (checkVersionListener != null)
                    checkVersionListener.failure(getConnectionErrorMessage(context, e));
            }
        });
    }

    /**
     * Looked up on every use rather than cached, so each request reads the controller's settings
     * at the time of the call.
     */
    private static PushNotificationController controller() {
        return PushNotificationController.getInstance();
    }

    /**
     * New params for each request, so a hook's header changes affect only that request.
     * CountryCode is sent empty, without calling getCountryCode, while the controller has no
     * application context.
     */
    private static RequestParams getHeaders(String appGUID, String fcmToken) {
        RequestParams headers = new RequestParams();
        headers.add("AppGuid", appGUID);
        headers.add("DeviceToken", fcmToken);
        headers.add("Platform", "Android");
        headers.add("Language", controller().getLanguage());
        headers.add("CountryCode", controller().getApplicationContext() == null ? "" : controller().getCountryCode());
        return headers;
    }

    /**
     * Posts and hands the whole parsed reply of type to the listener.
     */
    private static <T> void post(final Context context, String api, RequestParams headers, RequestParams params, final Type type, final ResponseListener<T> responseListener) {
        // Shared by every Gson-parsed call; success and failure both go to the same listener,
        // which may be null.
        send(context, api, headers, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, HashMap<String, String> responseHeaders, JSONObject response) {
                if (responseListener == null) return;
                // parse gives null for a null or unparseable reply. That, or a Status other than
                // 1, goes to failure with the reply's Message or the generic text.
                ApiResponse<?> apiResponse = parse(response, type);
                if (apiResponse == null || !apiResponse.isSuccess()) {
                    responseListener.failure(getFailureMessage(context, response));
                } else {
                    // The unchecked cast holds only because each caller passes a TypeToken for the
                    // same type as T. For example, registerPush pairs ApiResponse<Registration>
                    // with ResponseListener<ApiResponse<Registration>>.
                    @SuppressWarnings("unchecked")
                    T result = (T) apiResponse;
                    responseListener.Success(result);
                }
            }

            @Override
            public void onFailure(int statusCode, HashMap<String, String> responseHeaders, String responseString, Exception e) {
                if (responseListener != null)
                    responseListener.failure(getConnectionErrorMessage(context, e));
            }
        });
    }

    /**
     * Posts and hands only the reply's Message to the listener.
     */
    private static void postForMessage(final Context context, String api, RequestParams headers, RequestParams params, final ResponseListener<String> responseListener) {
        // Parses Data as Object, so any Data shape is accepted and then dropped; only Message is
        // forwarded.
        post(context, api, headers, params, new TypeToken<ApiResponse<Object>>() {
        }.getType(), new ResponseListener<ApiResponse<Object>>() {
            @Override
            public void Success(ApiResponse<Object> result) {
                if (responseListener != null)
                    responseListener.Success(result.getMessage());
            }

            @Override
            public void failure(String message) {
                if (responseListener != null)
                    responseListener.failure(message);
            }
        });
    }

    private static void send(Context context, String api, RequestParams headers, RequestParams params, JsonHttpResponseHandler handler) {
        // No separator is inserted between the base URL and the API name, so the resource string
        // has to end with one.
        String url = context.getString(R.string.push_api_url) + api;
        Log.d(TAG, "Calling " + url);
        // The form-encoding flag passed to AsyncHttpClient is true only when the controller has an
        // application context and getEnableFormURL() returns true.
        new AsyncHttpClient().post(context, url, params, headers, controller().getApplicationContext() != null && controller().getEnableFormURL(), handler);
    }

    /**
     * Gson reads the reply's text against the full generic type. A parsing exception is printed
     * and turned into null, which post reports as failure.
     */
    private static ApiResponse<?> parse(JSONObject response, Type type) {
        if (response == null) return null;
        try {
            return gson.fromJson(response.toString(), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getFailureMessage(Context context, JSONObject response) {
        // optString with a null fallback returns null when Message is absent. For example,
        // {"Status":0,"Message":"Invalid app"} yields "Invalid app", while {"Status":0} yields
        // R.string.error_invalid_server_response.
        String message = response == null ? null : response.optString("Message", null);
        return message == null || message.isEmpty() ? context.getString(R.string.error_invalid_server_response) : message;
    }

    private static String getConnectionErrorMessage(Context context, Exception e) {
        // Every transport failure maps to the same text; the exception itself is only logged.
        Log.d(TAG, "Push server unreachable: " + e);
        return context.getString(R.string.error_push_server_unreachable);
    }
}
