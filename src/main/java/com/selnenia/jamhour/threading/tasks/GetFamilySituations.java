/*
 * Fetches the family situation list with the stored token and wraps the outcome in a Response,
 * without reading any params. Status 1 carries the list, 4 marks a ConnectivityException, 8 a
 * DataException, and 16 a DataException whose cause is a MessageException. In each failure case
 * the matching exception, or that cause, is stored as extra.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.FamilySituationsModel;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetFamilySituations extends BaseTask<Response<ArrayList<FamilySituationsModel>>> {

	public GetFamilySituations(Context context) {
		super(context, new BaseTaskCommander<Response<ArrayList<FamilySituationsModel>>>() {

			@Override
			public Response<ArrayList<FamilySituationsModel>> executeAsync(
					Context context, Object... params) {
				// A fresh proxy and response are built for each run, so repeated executions share
				// no state through them.
				ServerProxy serverProxy = new ServerProxy(context);
				Response<ArrayList<FamilySituationsModel>> response = new Response<ArrayList<FamilySituationsModel>>();
				try {
					ArrayList<FamilySituationsModel> data = serverProxy
							.getFamilySituations(Config.getPref(context,
									"token"));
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
					// The cause check comes after status 8 so that it can override it, and a
					// DataException with no cause keeps status 8.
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
