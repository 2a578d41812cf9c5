/*
 * Shows the splash layout and then opens MainActivity, making sure a stored "token" preference
 * exists first. When none is stored, a GetToken request runs; a successful result is saved and
 * MainActivity opens no sooner than SPLASH_DURATION after the request began. A failed result shows
 * an indefinite Snackbar whose Retry repeats the request. When a token already exists, a delayed
 * Runnable opens MainActivity after SPLASH_DURATION. mHandler and mRunnable always hold the latest
 * pending launch, so onBackPressed can remove it and cancel a running request.
 */
package com.selnenia.jamhour;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnenia.jamhour.data.entities.Token;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.selnenia.jamhour.threading.tasks.GetToken;
import com.selnenia.jamhour.ui.main.MainActivity;
import com.google.android.material.snackbar.Snackbar;
import com.lib.apps2you.push_notification.PushNotificationController;
import com.lib.apps2you.push_notification.fcm.FCMAdditionalMethods;

public class SplashActivity extends com.selnenia.core.common_resources.BaseActivity {

    /**
     * Minimum time in milliseconds the splash stays visible. It is the full delay when a token
     * exists, and the target that a fast token request is padded up to.
     */
    public static final int SPLASH_DURATION = 2000;

    private RelativeLayout root;
    private GetToken mGetToken;
    private Runnable mRunnable;
    private Handler mHandler;
    /**
     * Set only in goToMainActivity, just before the first request starts. A Retry calls
     * generateToken directly and does not reset it, so elapsed time is measured from the first
     * attempt.
     */
    private long startTime;
    /**
     * The first onResume follows onCreate, which already handles routing, so only later resumes
     * may take the shortcut in onResume.
     */
    private boolean isFirstTimeResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        root = (RelativeLayout) findViewById(R.id.root);
        goToMainActivity();
    }


    private void printPushNotificationInfo() {
        try {
            Log.d("PUSH_NOTIFICATION", "App Guid >>>" + PushNotificationController.getInstance().getAppGuid());
            Log.d("PUSH_NOTIFICATION", "Subscriber ID >>>" + PushNotificationController.getInstance().getSubscriberID());
            Log.d("PUSH_NOTIFICATION", "FCMToken ID >>>" + FCMAdditionalMethods.getFCMToken());
        } catch (Exception e) {
            Log.d("PUSH_NOTIFICATION", "Failed to retrieve Push Info \n" + e.getMessage());
        }
    }

    private void goToMainActivity() {
        // An empty stored token means none has been saved yet, so one is fetched before
        // MainActivity opens.
        if (Config.getPref(this, "token").equals("")) {
            startTime = System.currentTimeMillis();
            generateToken();
        } else {
            mRunnable = new Runnable() {
                @Override
                public void run() {

                    // The delayed launch does nothing if another activity has become current while
                    // waiting.
                    if (!(BaseActivity.getCurrentActivity() instanceof SplashActivity))
                        return;

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            };

            // The Runnable and the Handler are kept in fields so that onBackPressed can remove
            // this pending launch.
            mHandler = new Handler();
            mHandler.postDelayed(mRunnable, SPLASH_DURATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a token is stored, any resume after the first goes straight to MainActivity and
        // skips the splash delay. Without one, the running token request (or Retry) opens it.
        if (!isFirstTimeResume && !Config.getPref(this, "token").equals("")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        isFirstTimeResume = false;
    }

    @Override
    public void onBackPressed() {
        // Cleanup runs after leaving, so that neither a queued Runnable nor a request callback can
        // still start MainActivity.
        super.onBackPressed();
        if (mHandler != null)
            mHandler.removeCallbacks(mRunnable);
        if (mGetToken != null && mGetToken.isRunning())
            mGetToken.cancelAsync();
    }

    private void generateToken() {
        // Ignores a Retry tap while a request is still in flight, so only one GetToken runs at a
        // time.
        if (mGetToken != null && mGetToken.isRunning()) return;
        mGetToken = new GetToken(SplashActivity.this);
        mGetToken.setTaskCallback(new BaseTask.BaseTaskCallback<Response<Token>>() {
            @Override
            public void onPostExecute(final Response<Token> response) {
                // Status 4 or a null response shows the generic error. Status 1 with data
                // succeeds, and status 1 without data shows the extra message. Statuses 8 and 16
                // show the extra message. Any other status does nothing.
                if (response == null || response.getStatus() == 4) {
                    setError(getResources().getString(R.string.Error));
                } else if (response.getStatus() == 1) {
                    if (response.getData() != null) {

                        // Example: a reply after 500 ms schedules the launch 1500 ms later. A
                        // reply after 2500 ms launches at once. Exactly 2000 ms is not greater
                        // than the duration, so the launch is posted with a 0 ms delay.
                        long differenceInTime = System.currentTimeMillis() - startTime;

                        if (differenceInTime > SPLASH_DURATION) {
                            launchActivity(response);
                        } else {
                            mRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    launchActivity(response);
                                }
                            };

                            mHandler = new Handler();
                            mHandler.postDelayed(mRunnable, SPLASH_DURATION - differenceInTime);
                        }
                    } else {
                        setError(response.getExtra().getMessage());
                    }
                } else if (response.getStatus() == 8) {
                    setError(response.getExtra().getMessage());
                } else if (response.getStatus() == 16) {
                    setError(response.getExtra().getMessage());
                }
            }
        });
        mGetToken.executeAsync();
    }

    private void launchActivity(Response<Token> response) {
        // The token is saved before navigating, so later starts take the delayed branch and later
        // resumes take the onResume shortcut.
        Config.savePre(SplashActivity.this, response.getData().getToken(), "token");
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    private void setError(String message) {
        // The Snackbar stays until its action is tapped. Retry goes through generateToken's
        // in-flight guard.
        Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_INDEFINITE).setAction(getResources().getString(R.string.retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generateToken();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.main_red));
        snackbar.show();
    }


    /**
     * Cancel closes the splash when isForced is true, and otherwise reruns goToMainActivity. The
     * OK listener does nothing here.
     */
    private void showForceUpdateDialog(String content, final boolean isForced) {
        CommonUtils.showAlertDialog(this,
                !isForced, "", content,
                getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isForced) {
                            finish();
                        } else {
                            goToMainActivity();
                        }
                    }
                }, null, null);
    }

    @Override
    public boolean isLauncherActivity() {
        return true;
    }

    @Override
    public String getLanguage() {
        return "3";
    }

}
