/*
 * Fetches one page of demands for the signed-in member and wraps the outcome in a Response instead
 * of throwing. The constructor hands BaseTask a commander whose executeAsync reads the stored
 * token and MEMBER_ID preferences and calls ServerProxy.getDemands. It then maps the result to a
 * status code: 1 with data on success, 4 for a ConnectivityException, 8 for a DataException, or 16
 * when that DataException wraps a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Demand;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetDemands extends BaseTask<Response<ArrayList<Demand>>> {

    public GetDemands(Context context) {
	super(context, new BaseTaskCommander<Response<ArrayList<Demand>>>() {

	    @Override
	    public Response<ArrayList<Demand>> executeAsync(
		    Context context, Object... params) {
		// params must hold four Strings in this order: page, rows, sort, type.
		// A missing or non-String entry throws before any request is sent.
		String page = (String) params[0];
		String rows = (String) params[1];
		String sort = (String) params[2];
		String type = (String) params[3];

		// A new proxy is built on each run, so nothing from an earlier request is kept between
		// executions.
		ServerProxy serverProxy = new ServerProxy(context);
		Response<ArrayList<Demand>> response = new Response<ArrayList<Demand>>();
		try {
		    ArrayList<Demand> data = serverProxy.getDemands(
			    Config.getPref(context, "token"),
			    Config.getPref(context, "MEMBER_ID"),
			    page, rows, sort, type);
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
		    // This check runs after status 8 is set, so it overrides both status and extra, and
		    // the caller receives the unwrapped cause instead of the DataException.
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
