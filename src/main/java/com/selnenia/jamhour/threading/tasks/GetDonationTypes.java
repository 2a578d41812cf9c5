/*
 * Loads the list of donation types using only the stored token, and executeAsync reads no params,
 * so any that are passed are ignored. The server call's result becomes the Response data with
 * status 1. A ConnectivityException maps to 4 and a DataException to 8, or to 16 when its cause is
 * a MessageException, with the exception stored as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.DonationType;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetDonationTypes extends
		BaseTask<Response<ArrayList<DonationType>>> {

	public GetDonationTypes(Context context) {
		super(context, new BaseTaskCommander<Response<ArrayList<DonationType>>>() {

			@Override
			public Response<ArrayList<DonationType>> executeAsync(Context context,
					Object... params) {
				ServerProxy serverProxy = new ServerProxy(context);
				Response<ArrayList<DonationType>> response = new Response<ArrayList<DonationType>>();
				try {
					// The token is read from preferences each time executeAsync runs, not captured
					// when the task is built.
					ArrayList<DonationType> data = serverProxy.getDonationType(Config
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
