/*
 * Drains stored crash records on IntentService's worker thread. Each start fetches the bugs from
 * Bug.getAll, marks them all locked, and posts them one by one through BugReportServerProxy. A bug
 * the server accepts is deleted. A network failure or a rejection unlocks the bug so it stays
 * stored for a later run. Every step is logged through LogUtils.
 */
package com.obtalia.reloaded.bugreport;

import android.app.IntentService;
import android.content.Intent;

import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class BugReportService extends IntentService {

	public BugReportService() {
		super("BugReportService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		BugReportServerProxy proxy = new BugReportServerProxy(getApplication());
		ArrayList<Bug> bugs = Bug.getAll(getApplication());
		// With no stored bugs, nothing is logged or sent.
		if(bugs.size() > 0){
			LogUtils.logReportingStarted(getApplication());
			LogUtils.logFetchedBugs(getApplication(), bugs);
			// result is reused below for each delete or unlock outcome and only ever feeds
			// logging.
			boolean result = Bug.lockAll(getApplication(), true);
			LogUtils.logBugsLocked(getApplication(), result);
			for(Bug bug:bugs){
				try {
					LogUtils.logReportingBug(getApplication(), bug);
					proxy.reportBug(bug);

					LogUtils.logReportingResult(getApplication(), true, null);
					result = bug.delete(getApplication());
					LogUtils.logDeletingBug(getApplication(), bug, result);
				} catch (ConnectivityException e) {
					LogUtils.logReportingResult(getApplication(), false, e);
					result = bug.unlock(getApplication());
					LogUtils.logUnLockingBug(getApplication(), bug, result);
					e.printStackTrace();
				} catch (DataException e) {
					LogUtils.logReportingResult(getApplication(), false, e);
					result = bug.unlock(getApplication());
					LogUtils.logUnLockingBug(getApplication(), bug, result);
					e.printStackTrace();
				}
			}
			LogUtils.logReportingEnded(getApplication());
		}
	}

}
