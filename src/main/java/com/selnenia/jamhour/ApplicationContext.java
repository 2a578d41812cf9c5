/*
 * Application subclass that sets up push notifications, Fresco image loading and Stetho, and
 * exposes itself statically as a Context. The constructor stores the instance, onPreCreate
 * configures the push controller and Fresco, and onCreate adds Stetho after the base class has
 * run.
 */
package com.selnenia.jamhour;

import android.content.Context;
import android.content.res.Configuration;

import com.selnenia.core.common_resources.BaseApplication;
import com.selnenia.jamhour.push_notification_implementation.DefaultPushNotificationIoc;
import com.selnenia.jamhour.push_notification_implementation.DefaultPushNotificationReceiver;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.lib.apps2you.push_notification.ApiRequestCustomizer;
import com.lib.apps2you.push_notification.DefaultCheckVersionListener;
import com.lib.apps2you.push_notification.ProceedToApp;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.api.http_handler.RequestParams;

public class ApplicationContext extends BaseApplication implements ProceedToApp {

    private static ApplicationContext instance;

    public ApplicationContext() {
        // Set in the constructor, so getContext() returns null only before the platform has
        // instantiated the application object.
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    protected void onPreCreate() {

        // The controller's init result is registered as an application lifecycle listener; a
        // version-check listener and this object, acting as ProceedToApp, are handed to init.
        registerForApplicationLifeCycleListener(PushNotificationController.getInstance()
                .init(new DefaultPushNotificationReceiver(), new DefaultCheckVersionListener(this),
                        DefaultPushNotificationIoc.getInstance(), this));
        PushNotificationController.getInstance().setApiRequestCustomizer(new ApiRequestCustomizer() {
            @Override
            public void onAllAPIs(RequestParams params, RequestParams jsonParams) {
                // Each request the controller customizes gets the same AppVersion value in both
                // its JSON parameter set and its plain parameter set.
                jsonParams.add("AppVersion", PushNotificationController.getInstance().getApplicationVersion());
                params.add("AppVersion", PushNotificationController.getInstance().getApplicationVersion());
            }
        });
        Fresco.initialize(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
       super.onConfigurationChanged(newConfig);
    }

    @Override
    public void proceedToApp() {

    }
}
