/*
 * Declares the callbacks BaseApplication forwards: two for the application itself,
 * onAttachBaseContext then onApplicationCreated, and the rest for a BaseActivity's lifecycle,
 * results and new intents.
 */
package com.selnenia.core.common_resources.application_life_cycle_listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.selnenia.core.common_resources.BaseActivity;
import com.selnenia.core.common_resources.BaseApplication;

/**
 * Receives the application and activity callbacks that BaseApplication forwards to every
 * registered listener.
 */
public interface ApplicationLifeCycleListener {

    void onAttachBaseContext(BaseApplication baseApplication);

    /**
     * Sent from BaseApplication.onCreate after onPreCreate, so only listeners registered by then
     * receive it.
     */
    void onApplicationCreated(BaseApplication baseApplication);

    void onCreateActivity(BaseActivity baseActivity, Bundle savedInstanceState, Intent intent, String language);

    void onNewIntent(BaseActivity baseActivity, Intent intent);

    void onResumeActivity(BaseActivity baseActivity);

    /**
     * The two onPauseActivity overloads differ only by parameters; an implementation tells a plain
     * pause from a permission result by which one is called.
     */
    void onPauseActivity(BaseActivity baseActivity);

    void onSaveInstanceStateActivity(BaseActivity baseActivity, Bundle outState, PersistableBundle outPersistentState);

    void onRestoreInstanceStateActivity(BaseActivity baseActivity, Bundle savedInstanceState);

    void onDestroyActivity(BaseActivity baseActivity);

    /**
     * The permission result callback; it carries the name onPauseActivity.
     */
    void onPauseActivity(BaseActivity baseActivity, int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(BaseActivity baseActivity, int requestCode, int resultCode, Intent data);
}
