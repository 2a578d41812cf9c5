/*
 * Handles FCM token refresh. It drops the stored registration, then re-registers with the backend
 * using the app GUID and current language, and syncs the new token. A PushException from either
 * call is only logged, which leaves the stored registration cleared.
 */
package com.lib.apps2you.push_notification;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lib.apps2you.push_notification.api.PushProxy;
import com.lib.apps2you.push_notification.exception.PushException;
import com.lib.apps2you.push_notification.fcm.FCMAdditionalMethods;
import com.lib.apps2you.push_notification.local.RegistrationSharedPreference;
import com.lib.apps2you.push_notification.utils.PushUtils;

public class FCMService extends FirebaseInstanceIdService {

	public FCMService() {
		super();
	}

	//Called if InstanceID token is updated.
	@Override
	public void onTokenRefresh() {

		String regGCMId = FirebaseInstanceId.getInstance().getToken();
		// Cleared before the register calls run, so a failure below leaves no stored registration
		// behind.
		RegistrationSharedPreference.clearRegistration(this);
		try {
			String appGUID = PushUtils.getAppGUID(this);
			String language = PushNotificationController.getInstance().getLanguage();
			// register takes the token from FCMAdditionalMethods, while registerPushSync takes the
			// one read above.
			PushProxy.register(this, FCMAdditionalMethods.getFCMToken(), appGUID, language);
			PushProxy.registerPushSync(this, regGCMId, appGUID);

		} catch (PushException e) {
			e.printStackTrace();
			Log.e("Token Refresh", "" + e.getMessage());
		}
	}
}
