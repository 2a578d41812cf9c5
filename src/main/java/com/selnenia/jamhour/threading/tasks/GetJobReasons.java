/*
 * Loads the job reasons list using only the stored token, and executeAsync ignores its params. The
 * proxy's result becomes the Response data with status 1. A ConnectivityException gives 4, a
 * DataException gives 8, and a DataException caused by a MessageException gives 16 with that cause
 * placed in extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.JobReason;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetJobReasons extends BaseTask<Response<ArrayList<JobReason>>> {

	public GetJobReasons(Context context) {
		super(context, new BaseTaskCommander<Response<ArrayList<JobReason>>>() {

			@Override
			public Response<ArrayList<JobReason>> executeAsync(
					Context context, Object... params) {
				ServerProxy serverProxy = new ServerProxy(context);
				Response<ArrayList<JobReason>> response = new Response<ArrayList<JobReason>>();
				try {
					// The token preference is looked up when executeAsync runs, not when the task
					// is constructed.
					ArrayList<JobReason> data = serverProxy.getJobReasons(Config
							.getPref(context, "token"));
					response.setStatus(1);
					response.setData(data);
				} catch (ConnectivityException e) {
					e.printStackTrace();
					response.setStatus(4);
					response.setExtra(e);
				} catch (DataException e) {
					e.printStackTrace();
					response.setStatus(8);
					response.setExtra(e);
					// Status 16 with the cause as extra replaces the status 8 and wrapper set just
					// above.
					if (e.getCause() != null && e.getCause() instanceof MessageException) {
						response.setStatus(16);
						response.setExtra(e.getCause());
					}
				}
				return response;
			}
		});
	}

}
