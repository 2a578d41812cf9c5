/*
 * Fetches the details of one event for the signed-in member as a single EventDetails object.
 * executeAsync takes the event id from params[0], adds the stored token and MEMBER_ID, and records
 * the outcome on a Response. The status is 1 with data, 4 on a ConnectivityException, 8 on a
 * DataException, or 16 with the cause as extra when that cause is a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.EventDetails;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class GetEventDetails extends BaseTask<Response<EventDetails>> {

    public GetEventDetails(Context context) {
	super(context, new BaseTaskCommander<Response<EventDetails>>() {

	    @Override
	    public Response<EventDetails> executeAsync(Context context, Object... params) {
		// params[0] must be a String: an empty params array or an entry of another type throws
		// here, before the proxy is created.
		String eventId = (String) params[0];

		ServerProxy serverProxy = new ServerProxy(context);
		Response<EventDetails> response = new Response<EventDetails>();
		try {
		    EventDetails data = serverProxy.getEventDetails(
			    Config.getPref(context, "token"),
			    eventId,
			    Config.getPref(context, "MEMBER_ID"));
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
