/*
 * Serves as the abstract base for activities: each lifecycle callback it overrides is forwarded to
 * the BaseApplication singleton, with the subclass's getLanguage() value passed in at creation.
 * Permission requests go through PermissionGrantingProvider, and their results go first to
 * BaseApplication and then back to that provider. On the first resume a back stack listener is
 * registered, so whenever the fragment back stack changes, the fragment now on top is announced to
 * the lifecycle publisher and told it is back on top, if it is a core BaseFragment. It also offers
 * OK-only message dialogs, a single progress dialog, and a reflective lookup of the resumed
 * activity.
 */
package com.selnenia.core.common_resources;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selnenia.core.common_resources.fragment_life_cycle.BaseFragment;
import com.selnenia.core.common_resources.fragment_life_cycle.FragmentLifeCyclePublisher;
import com.selnenia.core.common_resources.permission.OnPermissionReceived;
import com.selnenia.core.common_resources.permission.PermissionGrantingProvider;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog progress;
    /**
     * True between onResume and onPause; it is set before the BaseApplication callback in both, so
     * isForeground() already reflects the new state while that callback runs.
     */
    private boolean isForeground = false;
    /**
     * Guards attachFragmentToLifeCycle so that one back stack listener is registered per activity
     * instance.
     */
    private boolean backStackListenerAttached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Runs after super.onCreate, so BaseApplication receives a created activity, its launch
        // intent and the subclass's language.
        BaseApplication.getInstance().onCreate(this, savedInstanceState, intent, getLanguage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded only after super.onDestroy has finished.
        BaseApplication.getInstance().onDestroy(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BaseApplication.getInstance().onSaveInstanceState(this, outState, null);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        BaseApplication.getInstance().onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        Log.d("BaseActivity", getClass().getName() + " OnResume");
        isForeground = true;
        BaseApplication.getInstance().onResume(this);
        // Only the first resume registers the back stack listener; later resumes keep that one.
        attachFragmentToLifeCycle();
        // super.onResume comes last, after the application callback and the listener setup.
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d("BaseActivity", getClass().getName() + " OnPause");
        isForeground = false;
        BaseApplication.getInstance().onPause(this);
        super.onPause();
    }

    protected void showMessage(Context context, String title, String message) {
        final AlertDialog dialog =
                new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The OK button only dismisses; callers that need to react to the click use the listener
        // overload below.
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void showMessage(Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {
        final AlertDialog dialog =
                new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", onClickListener);
        dialog.show();
    }

    protected void showMessageNonDismissable(Context context, String title, String message, DialogInterface.OnClickListener onClickListener) {
        final AlertDialog dialog =
                new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // With cancel and outside-touch both disabled, the OK button is the only way to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", onClickListener);
        dialog.show();
    }

    public void requestPermission(String permission, OnPermissionReceived onPermissionReceived) {
        // The system's answer comes back through onRequestPermissionsResult, which hands it to
        // this same provider.
        PermissionGrantingProvider.getInstance().askForPermission(this, permission, onPermissionReceived);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // BaseApplication sees the result before the provider does.
        BaseApplication.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        PermissionGrantingProvider.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void showLoading(String title, String content) {
        // Closes any previous dialog first, since the field holds only one reference and a
        // replaced dialog could no longer be dismissed through it.
        dismissLoading();
        progress = ProgressDialog.show(this, title,
                content, true);
    }

    private void attachFragmentToLifeCycle() {
        if (getSupportFragmentManager() == null || backStackListenerAttached)
            return;
        backStackListenerAttached = true;
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (getSupportFragmentManager() == null)
                    return;
                // Each back stack change resolves the top fragment again; only core BaseFragment
                // instances are notified, the publisher first and then the fragment itself.
                // com.selnenia.jamhour.BaseFragment extends plain Fragment, so fragments built
                // only on it get neither call.
                Fragment currentFragment = getCurrentTopFragment(getSupportFragmentManager());
                if (currentFragment != null && (currentFragment instanceof BaseFragment)) {
                    BaseApplication.getInstance().getFragmentLifeCyclePublisher().notifyOnFragmentBackToStack((BaseFragment) currentFragment);
                    ((BaseFragment) currentFragment).onFragmentBackToTop();
                }
            }
        });
    }


    /**
     * With a back stack, the top entry's name is used as a fragment tag, so a fragment is found
     * only if its tag equals that name; for example, addToBackStack("detail") together with tag
     * "detail" finds it. With an empty back stack, the first non-hidden fragment in getFragments()
     * order is returned, or null if there is none.
     */
    public static Fragment getCurrentTopFragment(FragmentManager supportFragmentManager) {
        int backstackCount = supportFragmentManager.getBackStackEntryCount();
        if (backstackCount > 0) {
            String topFragmentTag = supportFragmentManager.getBackStackEntryAt(backstackCount - 1)
                    .getName();
            Fragment topFragment = supportFragmentManager.findFragmentByTag(topFragmentTag);
            return topFragment;
        } else {
            List<Fragment> fragments = supportFragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment != null && !fragment.isHidden()) {
                        // Return the first visible fragment
                        return fragment;
                    }
                }
            }
        }

        return null;
    }

    public void dismissLoading() {
        // Does nothing if no dialog was ever shown; the reference is kept after dismissing.
        if (progress != null)
            progress.dismiss();
    }

    /**
     * Reads the platform's internal activity records by reflection and returns the activity of the
     * first record, in map order, whose paused flag is false. Returns null when every record is
     * paused, when that unpaused activity is not a BaseActivity, or when one of the listed
     * reflection exceptions is caught and printed.
     */
    public static BaseActivity getCurrentActivity() {
        BaseActivity activity = null;
        try {
            @SuppressLint("PrivateApi") Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentActivityThread");

            Object activityThread = method.invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");

            activitiesField.setAccessible(true);
            // The field value is cast to ArrayMap and then read only through the Map interface.
            Map activities = (ArrayMap) activitiesField.get(activityThread);

            for (Object record : activities.values()) {
                Class recordClass = record.getClass();

                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    // If the unpaused activity is not a BaseActivity, null is returned.
                    Object current = activityField.get(record);
                    activity = current instanceof BaseActivity ? (BaseActivity) current : null;
                    return activity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("BaseActivity", getClass().getName() + " onActivityResult");
        // Forwarded before super, unlike onCreate; BaseLogin's override runs its login callback
        // before calling this method.
        BaseApplication.getInstance().onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("BaseActivity", getClass().getName() + " onNewIntent");
        BaseApplication.getInstance().onNewIntent(this, intent);
        super.onNewIntent(intent);
    }


    public boolean isForeground() {
        return isForeground;
    }

    /**
     * Passed to BaseApplication on every onCreate.
     */
    public abstract String getLanguage();

    public abstract boolean isLauncherActivity();
}
