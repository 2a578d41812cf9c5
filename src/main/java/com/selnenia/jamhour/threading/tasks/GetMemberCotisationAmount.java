/*
 * Retrieves the current cotisation entries for a member id supplied at execution, using the stored
 * token, and records the outcome on a Response. The list returned by
 * ServerProxy.getMemberCotisationAmount becomes the data with status 1. A ConnectivityException
 * yields 4, a DataException yields 8, and one whose cause is a MessageException yields 16 with the
 * cause as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.CurrentCotisation;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetMemberCotisationAmount extends
		BaseTask<Response<ArrayList<CurrentCotisation>>> {

	public GetMemberCotisationAmount(Context context) {
		super(context, new BaseTaskCommander<Response<ArrayList<CurrentCotisation>>>() {

			@Override
			public Response<ArrayList<CurrentCotisation>> executeAsync(
					Context context, Object... params) {

				// params[0] must be the member id as a String; unlike GetEventDetails, the id is
				// not read from the MEMBER_ID preference, so the caller chooses which member is
				// queried.
				String memberId = (String) params[0];

				ServerProxy serverProxy = new ServerProxy(context);
				Response<ArrayList<CurrentCotisation>> response = new Response<ArrayList<CurrentCotisation>>();
				try {
					ArrayList<CurrentCotisation> data = serverProxy
							.getMemberCotisationAmount(Config.getPref(context,
									"token"), memberId);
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
