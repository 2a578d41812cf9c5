/*
 * Retrieves the events belonging to one association. executeAsync reads the association id from
 * params[0], sends it with the stored token to ServerProxy.getEventsByAssociation, and stores the
 * returned list as Response data with status 1. Failures map to status codes with the exception in
 * extra: 4 for connectivity, 8 for data, and 16 when the data error wraps a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Event;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetEventsByAssociation extends BaseTask<Response<ArrayList<Event>>> {

    public GetEventsByAssociation(Context context) {
	super(context, new BaseTaskCommander<Response<ArrayList<Event>>>() {

	    @Override
	    public Response<ArrayList<Event>> executeAsync(Context context, Object... params) {
		String associationId = (String) params[0];

		ServerProxy serverProxy = new ServerProxy(context);
		Response<ArrayList<Event>> response = new Response<ArrayList<Event>>();
		try {
		    // Unlike GetEvent, MEMBER_ID is not passed here; only the token and the association id
		    // go to the server.
		    ArrayList<Event> data = serverProxy.getEventsByAssociation(
			    Config.getPref(context, "token"),
			    associationId);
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
