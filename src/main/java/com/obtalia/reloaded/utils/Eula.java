/*
 * Shows an accept/reject license dialog until it has been accepted, and records acceptance in the
 * default shared preferences under the package name plus a fixed suffix. euh_la checks for that
 * key and either shows the dialog or reports acceptance at once. The dialog is built on a new
 * thread that prepares its own Looper, and each button reports to the listener on the activity's
 * UI thread. Rejecting finishes the activity without storing anything, so the dialog appears again
 * on the next check.
 */
package com.obtalia.reloaded.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.obtalia.reloaded.R;

public class Eula {

	public static final String EULA_PREF_KEY = "_eula.pref.key";

	/**
	 * Any language value other than ENGLISH selects the Arabic strings.
	 */
	public static final int ENGLISH = 1;

	public static final int ARABIC = 2;

	public static void euh_la(final Activity activity, final int language,
			final EulaListener listener) {
		// Only the presence of the key is checked, not its stored boolean value.
		String preferenceKey = activity.getPackageName() + EULA_PREF_KEY;
		if (!PreferenceManager.getDefaultSharedPreferences(activity).contains(
				preferenceKey)) {
			showEulaDialog(activity, language, listener);
		} else {
			// When the key already exists, the listener is called synchronously on the caller's
			// thread.
			listener.onEulaAccepted();
		}
	}

	public static void showEulaDialog(final Activity activity,
			final int language, final EulaListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					// Gives this background thread a Looper so the dialog can be created and
					// handled here.
					Looper.prepare();

					String title = activity
							.getString(language == ENGLISH ? R.string.eula_diag_title_en
									: R.string.eula_diag_title_ar);
					// Falls back to the app name when the localized title is empty; if that lookup
					// throws, the empty title is kept.
					if (TextUtils.isEmpty(title))
						try {
							title = activity.getString(R.string.app_name);
						} catch (Exception e) {
						}

					String description = activity
							.getString(language == ENGLISH ? R.string.eula_diag_desc_en
									: R.string.eula_diag_desc_ar);

					String accept = activity
							.getString(language == ENGLISH ? R.string.eula_diag_accept_en
									: R.string.eula_diag_accept_ar);

					String reject = activity
							.getString(language == ENGLISH ? R.string.eula_diag_reject_en
									: R.string.eula_diag_reject_ar);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle(title);
					builder.setMessage(description);
					// Back presses cannot dismiss the dialog, so the user must pick a button.
					builder.setCancelable(false);

					builder.setNegativeButton(reject,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

									// close the app now...
									activity.finish();

									// report it on the UI Thread
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											listener.onEulaRejected();
										}
									});
								}
							});

					builder.setPositiveButton(accept,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// commit it to shared preferences
									PreferenceManager
											.getDefaultSharedPreferences(
													activity)
											.edit()
											.putBoolean(
													activity.getPackageName()
															+ EULA_PREF_KEY,
													true).commit();
									dialog.dismiss();
									// report it on the UI Thread
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											listener.onEulaAccepted();
										}
									});
								}
							});

					AlertDialog alert = builder.create();
					alert.show();
					// Blocks this thread while messages are processed; the line after it runs only
					// once the loop exits.
					Looper.loop();
					Looper.getMainLooper().quit();
				} catch (Exception e) {
				}
			}
		}.start();
	}

	public interface EulaListener {
		void onEulaRejected();

		void onEulaAccepted();
	}
}
