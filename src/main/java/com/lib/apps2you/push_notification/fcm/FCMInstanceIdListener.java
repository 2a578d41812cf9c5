/*
 * Reacts to Firebase token refreshes by registering the device with the push server again. Each
 * call clears the stored registration, then synchronously registers the token read at the start of
 * the call together with the app GUID; a PushException is only logged. The static counters cap
 * forced instance-id resets at maxNumberOfTrial for the life of the process.
 */
package com.lib.apps2you.push_notification.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lib.apps2you.push_notification.api.PushProxy;
import com.lib.apps2you.push_notification.exception.PushException;
import com.lib.apps2you.push_notification.local.RegistrationSharedPreference;
import com.lib.apps2you.push_notification.utils.PushUtils;

import java.io.IOException;

/**
 * a service was made especially to handle the new released tokens and then it will be used in server side
 */
public class FCMInstanceIdListener extends FirebaseInstanceIdService {


    private static String oldToken = "";// a token equal to this one forces a refresh of the instance id

    /**
     * Static, so the count survives across service instances and is never reset; after two forced
     * resets this branch is skipped.
     */
    private static int numberOfTrial = 0;
    private static int maxNumberOfTrial = 2;

    @Override
    public void onTokenRefresh() {
        String recentToken = FirebaseInstanceId.getInstance().getToken();
        if (oldToken.equalsIgnoreCase(recentToken)) {
            if (numberOfTrial < maxNumberOfTrial) {
                if (FirebaseInstanceId.getInstance().getToken() != null)
                    Log.d("ForceRefresh", "OLD Token" + FirebaseInstanceId.getInstance().getToken());
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                    FirebaseInstanceId.getInstance().getToken();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                numberOfTrial++;
            }
        }
        if (recentToken != null)
            Log.d("ForceRefresh", "New Token" + recentToken);

        // Clearing comes first, so the stored registration is cleared even when the registration
        // call below throws.
        RegistrationSharedPreference.clearRegistration(this);
        try {
            PushProxy.registerPushSync(this, recentToken, PushUtils.getAppGUID(this));
        } catch (PushException e) {
            e.printStackTrace();
            Log.e("Token Refresh", "" + e.getMessage());
        }
    }

}
