package com.selnenia.core.common_resources;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.selnenia.core.common_resources.application_life_cycle_listener.ApplicationLifeCycleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The core library: BaseActivity reports to BaseApplication's listeners; Notifier. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommonResourcesTest {

    public static class ScreenActivity extends BaseActivity {
        @Override
        public String getLanguage() {
            return "3";
        }

        @Override
        public boolean isLauncherActivity() {
            return false;
        }
    }

    static class Recorder implements ApplicationLifeCycleListener {
        final List<String> calls = new ArrayList<>();

        public void onAttachBaseContext(BaseApplication app) { calls.add("attach"); }
        public void onApplicationCreated(BaseApplication app) { calls.add("created"); }
        public void onCreateActivity(BaseActivity a, Bundle state, Intent intent, String language) { calls.add("create " + language); }
        public void onNewIntent(BaseActivity a, Intent intent) { calls.add("newIntent " + intent.getAction()); }
        public void onResumeActivity(BaseActivity a) { calls.add("resume " + a.isForeground()); }
        public void onPauseActivity(BaseActivity a) { calls.add("pause"); }
        public void onSaveInstanceStateActivity(BaseActivity a, Bundle out, PersistableBundle p) { calls.add("save"); }
        public void onRestoreInstanceStateActivity(BaseActivity a, Bundle state) { calls.add("restore"); }
        public void onDestroyActivity(BaseActivity a) { calls.add("destroy"); }
        public void onPauseActivity(BaseActivity a, int code, String[] permissions, int[] results) { calls.add("permissions " + code); }
        public void onActivityResult(BaseActivity a, int code, int result, Intent data) { calls.add("result " + code); }
    }

    @Test
    public void activityCallbacksReachEveryRegisteredListener() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        BaseApplication.getInstance().registerForApplicationLifeCycleListener(first);
        BaseApplication.getInstance().registerForApplicationLifeCycleListener(second);

        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        controller.newIntent(new Intent("OUVRIR"));
        ScreenActivity activity = controller.get();
        activity.onRequestPermissionsResult(7, new String[]{android.Manifest.permission.CAMERA}, new int[]{0});
        controller.pause().saveInstanceState(new Bundle()).stop().destroy();

        List<String> expected = List.of("create 3", "resume true", "newIntent OUVRIR", "permissions 7", "pause", "save", "destroy");
        assertEquals(expected, first.calls);
        assertEquals(expected, second.calls);
    }

    @Test
    public void notifierReachesTheListenersOfANameButNotTheSender() {
        List<String> heard = new ArrayList<>();
        Notifier.NotifierListener<String> sender = (name, text) -> heard.add("sender " + text);
        Notifier.NotifierListener<String> other = (name, text) -> heard.add(name + " " + text);
        Notifier.getInstance().AddListener("profil", sender);
        Notifier.getInstance().AddListener("profil", other);
        Notifier.getInstance().AddListener("profil", other);
        Notifier.getInstance().Notify("profil", "modifié", sender);
        Notifier.getInstance().UnregisterAll(other);
        Notifier.getInstance().Notify("profil", "encore", null);
        assertEquals(List.of("profil modifié", "sender encore"), heard);
        Notifier.getInstance().UnregisterAll(sender);
    }
}
