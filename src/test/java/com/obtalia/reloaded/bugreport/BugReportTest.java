/*
 * Puts a recording handler in place as the default before BugReport.init, so the crash handler
 * BugReport installs can be checked to pass the crash on to it. The test then checks that exactly
 * one bug is stored and that BugReportService was started. It runs that service on the test
 * thread, checks the store is empty, and finds the sent bug in the stub's list by its message. The
 * finally block puts back whatever default handler was set before the test.
 */
package com.obtalia.reloaded.bugreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obtalia.reloaded.networking.HttpDownload;
import com.selnenia.jamhour.TestHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** A crash is stored by BugReport's handler, then BugReportService sends it to the stub's /bugreport/ and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class BugReportTest {

    @Test
    public void crashIsStoredThenReportedAndDeleted() throws Exception {
        TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Throwable> runtimeHandler = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // BugReport.init runs after this line, so its handler wraps this recorder, which stands in
        // for the runtime's handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> runtimeHandler.set(e));
        try {
            BugReport.init(app);
            // nanoTime makes the message unique, so the search of the stub's list finds this run's
            // bug even if earlier runs left bugs there.
            IllegalStateException crash = new IllegalStateException("Plantage de test " + System.nanoTime());
            // The handler is called directly with a named thread, so no thread actually dies and
            // the thread name can be checked later.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("travail"), crash);
            // e-mail reporting is off (br_enable_email_reporting): the runtime's handler still gets the crash
            assertSame(crash, runtimeHandler.get());
            assertEquals(1, Bug.getAll(app).size());

            // Robolectric records the start of the service instead of running it, so the test can
            // run the service itself with the same intent.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(BugReportService.class.getName(), started.getComponent().getClassName());
            // onHandleIntent runs on the test thread, so the report has been sent and deleted by
            // the time the next line runs.
            Robolectric.buildIntentService(BugReportService.class, started).create().get().onHandleIntent(started);

            assertTrue(Bug.getAll(app).isEmpty());
            JSONArray stored = new JSONArray(new HttpDownload("http://127.0.0.1:" + TestHost.PORT + "/bugreport/bugs")
                    .startSync().getStringData());
            JSONObject bug = null;
            for (int i = 0; i < stored.length(); i++)
                if (stored.getJSONObject(i).optString("crashMessage").equals(crash.getMessage()))
                    bug = stored.getJSONObject(i);
            assertEquals("travail", bug.getString("threadName"));
            assertEquals(app.getPackageName(), bug.getString("packageName"));
            assertTrue(bug.getString("stacktrace").contains("IllegalStateException"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
