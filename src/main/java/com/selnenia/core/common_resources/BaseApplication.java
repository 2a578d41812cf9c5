/*
 * Keeps a static reference to the running application and fans out application and activity
 * lifecycle callbacks to a list of listeners. Listeners join through
 * registerForApplicationLifeCycleListener, with onPreCreate as the hook for subclasses to do so.
 * Each forwarding method iterates a snapshot of the list in registration order. The activity-level
 * methods are called by BaseActivity, and the class also owns one FragmentLifeCyclePublisher for
 * fragment events.
 */
package com.selnenia.core.common_resources;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.selnenia.core.common_resources.application_life_cycle_listener.ApplicationLifeCycleListener;
import com.selnenia.core.common_resources.fragment_life_cycle.FragmentLifeCyclePublisher;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that BaseActivity reports to: each activity callback reaches every registered
 * ApplicationLifeCycleListener, in the order they were registered.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    private final List<ApplicationLifeCycleListener> mListeners = new ArrayList<>();
    private final FragmentLifeCyclePublisher mFragmentLifeCyclePublisher = new FragmentLifeCyclePublisher();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here as well as in onCreate because attachBaseContext runs first, so getInstance
        // works from this point on. Listeners added later in onPreCreate are not yet in the list
        // and miss this callback.
        instance = this;
        for (ApplicationLifeCycleListener listener : listeners())
            listener.onAttachBaseContext(this);
    }

    /**
     * Runs onPreCreate (where subclasses register their listeners), then tells every listener that
     * the application is created.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // onPreCreate runs before the loop so the listeners it registers receive
        // onApplicationCreated.
        onPreCreate();
        for (ApplicationLifeCycleListener listener : listeners())
            listener.onApplicationCreated(this);
    }

    /**
     * Called from onCreate, with getInstance() already set.
     */
    protected void onPreCreate() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void registerForApplicationLifeCycleListener(ApplicationLifeCycleListener listener) {
        synchronized (mListeners) {
            // Null is ignored and a listener already present by equals is not added twice, so each
            // gets one call per event.
            if (listener != null && !mListeners.contains(listener))
                mListeners.add(listener);
        }
    }

    /**
     * The same publisher instance is returned for the whole life of the application.
     */
    public FragmentLifeCyclePublisher getFragmentLifeCyclePublisher() {
        return mFragmentLifeCyclePublisher;
    }

    // A copy, so a listener may register another one while being called.
    private List<ApplicationLifeCycleListener> listeners() {
        synchronized (mListeners) {
            // The lock covers only the copy, so listener callbacks run without holding it and can
            // register further listeners without blocking.
            return new ArrayList<>(mListeners);
        }
    }

    public void onCreate(BaseActivity activity, Bundle savedInstanceState, Intent intent, String language) {
        for (ApplicationLifeCycleListener listener : listeners())
            listener.onCreateActivity(activity, savedInstanceState, intent, language);
    }

    public void onDestroy(BaseActivity activity) {
        for (ApplicationLifeCycleListener listener : listeners())
            listener.onDestroyActivity(activity);
    }

    public void onSaveInstanceState(BaseActivity activity, Bundle outState, PersistableBundle outPersistentState) {
        for (ApplicationLifeCycleListener listener : listeners())
            listener.onSaveInstanceStateActivity(activity, outState, outPersistentState);
    }

    public void onRestoreInstanceState(BaseActivity activity, Bundle savedInstanceState) {
        for (ApplicationLifeCycleListener listener : listeners())
            listener.onRestoreInstanceStateActivity(activity, savedInstanceState);
    }

    public void onResume(BaseActivity activity) {
        for (ApplicationLifeCycleListener listener : listeners())
            listener.onResumeActivity(activity);
    }

    public void onPause(BaseActivity activity) {
        for (ApplicationLifeCycleListener listener : listeners())
            listener.onPauseActivity(activity);
    }

    public void onRequestPermissionsResult(BaseActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to the four-argument onPauseActivity overload that carries the permission
        // result; the one-argument onPauseActivity is not called here.
        for (ApplicationLifeCycleListener listener : listeners())
            listener.onPauseActivity(activity, requestCode, permissions, grantResults);
    }

    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        for (ApplicationLifeCycleListener listener : listeners())
            listener.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(BaseActivity activity, Intent intent) {
        for (ApplicationLifeCycleListener listener : listeners())
            listener.onNewIntent(activity, intent);
    }
}
