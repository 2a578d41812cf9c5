package com.lib.apps2you.push_notification;

import com.lib.apps2you.push_notification.api.http_handler.RequestParams;

/**
 * Lets the host app add parameters to the push API calls. Every request first passes through
 * onAllAPIs, then through the hook of its own API. interceptedRequestParams are sent as request
 * headers, requestParams as the request's form fields. Each hook leaves both sets unchanged unless
 * the app overrides it.
 */
public abstract class ApiRequestCustomizer {

    public void onAllAPIs(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onRegisterPush(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onZoneRequest(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onSetZoneRequest(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onRegisterPushSync(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onUnRegisterPush(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onGetLanguage(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onGetRegistrationSettings(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onSetRegistrationSettings(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onSetPushStatus(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onSetPushStatusList(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onSetPushStatusListSync(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onCheckVersionControl(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }

    public void onSetUserInfo(RequestParams interceptedRequestParams, RequestParams requestParams) {
    }
}
