/*
 * Installs a process-wide crash handler that records each uncaught exception through Bug and
 * restarts BugReportService so stored records get sent. When email reporting is enabled in
 * resources, it also shows a modal dialog offering to email the crash before the process exits.
 * init must run with a context whose resources define the br_ values; it starts the service
 * immediately and wraps whatever default handler was already set. The dialog runs on its own
 * Looper thread, and both of its buttons end with System.exit.
 */
package com.obtalia.reloaded.bugreport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.obtalia.reloaded.R;

public class BugReport {

	/**
	 * Initialize report by passing an application context
	 * @param context The application context. Cannot be null
	 */
	public static final void init(final Context context)
	{
		// Starting the service at init lets bugs stored by an earlier crash be sent at launch.
		startReporting(context);
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			// Captured when the handler object is built, so with reporting disabled the crash
			// still reaches the handler that was installed before init.
			final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			final boolean enableReporting = context.getResources().getBoolean(R.bool.br_enable_email_reporting);

			public void uncaughtException(Thread thread, Throwable ex) {
				int appId = context.getResources().getInteger(R.integer.br_app_id);
				// The bug is inserted before the service is restarted so that the service run can
				// find it among the stored bugs.
				Bug bug = Bug.build(context, context.getClass(), thread, ex, appId);
				bug.insert(context);
				startReporting(context);

				if(enableReporting) {
					Log.e("AndroidRuntime", "FATAL EXCEPTION: " +bug.getThreadName());
					Log.e("AndroidRuntime", bug.getStacktrace());
					// With reporting on, the previous default handler is never called; the process
					// ends only through the dialog's System.exit calls.
					showCrashDialog(context, bug.getId());
				}else {
					defaultHandler.uncaughtException(thread, ex);
				}
			}
		});
	}

	private static void startReporting(Context context) {
		Intent bugReportService = new Intent(context, BugReportService.class);
		context.startService(bugReportService);
	}

	private static void sendEmail(Context context, String body){

		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email.
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra( Intent.EXTRA_EMAIL, context.getResources().getStringArray(R.array.br_reporting_emails) );
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.br_report_email_subject));
		sendIntent.setType("message/rfc822");
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context such
		// as the application context.
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(sendIntent);
	}

	public static void showCrashDialog(final Context context, final long id)
	{
		Thread t = new Thread(){
			@Override
			public void run() {
				try {
					// A fresh thread needs its own Looper before AlertDialog.Builder and show can
					// be used on it; Looper.loop below then blocks this thread while the dialog is
					// up.
					Looper.prepare();

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					boolean enableReporting = context.getResources().getBoolean(R.bool.br_enable_email_reporting);
					builder.setTitle(
							(enableReporting)?
									context.getResources().getString(R.string.br_crash_dialog_title_reporting):
									context.getResources().getString(R.string.br_crash_dialog_title_default)
							);
					builder.create();
					builder.setNegativeButton(
							context.getResources().getString(R.string.br_crash_dialog_negative_button_reporting), 
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									System.exit(0);
								}

							});
					builder.setPositiveButton(
							(enableReporting)?
							context.getResources().getString(R.string.br_crash_dialog_positive_button_reporting):
							context.getResources().getString(R.string.br_crash_dialog_positive_button_default), 
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// An id of -1 or lower means there is no stored bug to send,
									// but the app still exits.
									if(id > -1){
										Bug bug = Bug.get(context, id);
										if(bug != null){
											sendEmail(context, bug.toString());
										}
									}
									System.exit(0);
								}

							}
							);

					builder.setMessage(
							(enableReporting)?
									context.getResources().getString(R.string.br_crash_dialog_message_reporting):
									context.getResources().getString(R.string.br_crash_dialog_message_default)
							);
					// Not cancelable, so the user must press one of the two buttons, and each of
					// them exits the process.
					builder.setCancelable(false);
					builder.show();
					Looper.loop();
					Looper.getMainLooper().quit();
				} catch (Exception e) {
					// Any failure while building or showing the dialog exits with status 1 instead
					// of leaving the crashed process running.
					System.exit(1);
				}
			}
		};
		t.start();
	}
}
