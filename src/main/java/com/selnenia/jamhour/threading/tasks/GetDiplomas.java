/*
 * Calls ServerProxy.getDiplomas with the stored token plus the page, rows and search strings, and
 * records the outcome on a Response. Unlike the member-scoped tasks, no MEMBER_ID is sent. Status
 * 1 carries the list, while 4, 8 and 16 carry the exception in extra, with 16 used when a
 * DataException's cause is a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.DiplomasModel;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

/**
 * Loads one page of diplomas matching a search text. Network and data failures come back as
 * status codes, not as thrown exceptions.
 */
public class GetDiplomas extends BaseTask<Response<ArrayList<DiplomasModel>>> {

	public GetDiplomas(Context context) {
		super(context, new BaseTaskCommander<Response<ArrayList<DiplomasModel>>>() {

			@Override
			public Response<ArrayList<DiplomasModel>> executeAsync(Context context,
					Object... params) {
				// params must hold three Strings in order: page, rows, search.
				String page = (String) params[0];
				String rows = (String) params[1];
				String search = (String) params[2];

				// The context used here is the one passed to executeAsync, which shadows the
				// constructor's argument of the same name.
				ServerProxy serverProxy = new ServerProxy(context);
				Response<ArrayList<DiplomasModel>> response = new Response<ArrayList<DiplomasModel>>();
				try {
					ArrayList<DiplomasModel> data = serverProxy.getDiplomas(
							Config.getPref(context, "token"), page,
							rows, search);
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
					// When the cause is a MessageException, the status 8 and the wrapper set just
					// above are overwritten with 16 and the cause itself.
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
