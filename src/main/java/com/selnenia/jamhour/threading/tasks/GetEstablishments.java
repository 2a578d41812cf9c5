/*
 * Fetches the establishments list with the stored token and reports the outcome through a Response
 * status rather than an exception, and no params are read. Success sets status 1 and the list. A
 * ConnectivityException sets 4, a DataException sets 8, and a DataException whose cause is a
 * MessageException ends at 16 with that cause as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.EstablishmentsModel;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetEstablishments extends
		BaseTask<Response<ArrayList<EstablishmentsModel>>> {

	public GetEstablishments(Context context) {
		super(context, new BaseTaskCommander<Response<ArrayList<EstablishmentsModel>>>() {

			@Override
			public Response<ArrayList<EstablishmentsModel>> executeAsync(
					Context context, Object... params) {
				ServerProxy serverProxy = new ServerProxy(context);
				Response<ArrayList<EstablishmentsModel>> response = new Response<ArrayList<EstablishmentsModel>>();
				try {
					ArrayList<EstablishmentsModel> data = serverProxy
							.getEstablishments(Config.getPref(context,
									"token"));
					// Status 1 is reached only if getEstablishments returns without throwing.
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
					// This is checked after status 8 so that the more specific MessageException
					// cause replaces the generic data failure.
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
