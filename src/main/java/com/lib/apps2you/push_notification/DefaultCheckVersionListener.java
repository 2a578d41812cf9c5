/*
 * Turns version-check outcomes into UI. Allowing access, or a failed check in SPLASH_ONLY mode,
 * runs the ProceedToApp callback. Update outcomes show a non-cancelable update dialog, and a
 * denial shows a lock dialog. Dialogs are built on the current BaseActivity, and nothing is shown
 * when there is none. Each dialog button reports to OnActionTaken before acting, and forced or
 * locked paths end the process with System.exit(0).
 */
package com.lib.apps2you.push_notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.selnenia.core.common_resources.BaseActivity;
import com.lib.apps2you.push_notification.api.listener.CheckVersionListener;
import com.lib.apps2you.push_notification.api.listener.OnActionTaken;

public class DefaultCheckVersionListener implements CheckVersionListener {

	/**
	 * Callback run when the user may continue; it may be null, in which case continuing does
	 * nothing (see proceedToApp()).
	 */
	private ProceedToApp proceedToApp;

	public DefaultCheckVersionListener(ProceedToApp proceedToApp) {
		this.proceedToApp = proceedToApp;
	}

	@Override
	public void allowAccess(String title, OnActionTaken onActionTaken) {
		// The action is reported before proceeding, so the listener's callback runs ahead of
		// ProceedToApp.
		onActionTaken.onActionTaken();
		proceedToApp();
	}

	@Override
	public void forceUpdate(String title, OnActionTaken onActionTaken) {
		showUpdateDialog(title, true, onActionTaken);
	}

	@Override
	public void optionalUpdate(String title, OnActionTaken onActionTaken) {
		showUpdateDialog(title, false, onActionTaken);
	}

	@Override
	public void denyAccess(String title, OnActionTaken onActionTaken) {
		BaseActivity baseActivity = BaseActivity.getCurrentActivity();
		if (baseActivity == null) {
			return;
		}
		showLockDialog(title, baseActivity, onActionTaken);
	}

	@Override
	public void failure(String message) {
		// A failed check lets the user through only when version control is SPLASH_ONLY; for any
		// other type the failure is ignored and nothing continues.
		if (PushNotificationController.getInstance().getVersionControlType() != VersionControlType.SPLASH_ONLY) {
			return;
		}
		proceedToApp();
	}


	private void showUpdateDialog(String message, boolean isForced, OnActionTaken onActionTaken) {


		// With no current activity the method returns early, so no dialog appears and
		// OnActionTaken is never called.
		final BaseActivity activity = BaseActivity.getCurrentActivity();
		if (activity == null) {
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setTitle(activity.getString(R.string.version_control_warning));
		alertDialog.setMessage(message);

		// Non-cancelable, so back presses or outside taps cannot dismiss it; the user must pick a
		// button.
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				activity.getString(R.string.version_control_update), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						onActionTaken.onActionTaken();
						goToPlayStore(activity);
						// A forced update ends the process after starting the store activity; an
						// optional update only finishes the current activity inside goToPlayStore.
						if (isForced) {
							System.exit(0);
						}
					}
				});
		//cancel logic
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.version_control_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						onActionTaken.onActionTaken();
						// Cancel on a forced update exits the process; on an optional update it
						// continues into the app, like allowAccess.
						if (isForced) {
							System.exit(0);
						} else {
							proceedToApp();
						}
					}
				});
		alertDialog.show();
	}


	private void proceedToApp() {

		if (proceedToApp != null) {
			this.proceedToApp.proceedToApp();
		}
	}


	private void goToPlayStore(BaseActivity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The store link uses the application context's package name, e.g. package com.example.app
		// gives details?id=com.example.app.
		intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +
				PushNotificationController.getInstance().getApplicationContext()
						.getPackageName()));
		activity.startActivity(intent);
		activity.finish();
	}

	private void showLockDialog(String message, BaseActivity baseActivity, OnActionTaken onActionTaken) {

		AlertDialog alertDialog = new AlertDialog.Builder(baseActivity).create();
		alertDialog.setTitle(baseActivity.getString(R.string.version_control_warning));
		alertDialog.setMessage(message);

		// Only an OK button is added, and it exits the process, so a denied user has no path into
		// the app.
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				baseActivity.getString(R.string.version_control_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						onActionTaken.onActionTaken();
						System.exit(0);
					}
				});
		alertDialog.show();
	}
}
