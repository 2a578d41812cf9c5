/*
 * Loads events for one event id, which is fixed when the task is constructed rather than passed at
 * execution, so the params given to executeAsync are ignored. The id goes to ServerProxy.getEvent
 * together with the stored token and MEMBER_ID. The result, or the caught failure, is then
 * recorded on a Response with status 1, 4, 8 or 16.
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

public class GetEvent extends BaseTask<Response<ArrayList<Event>>> {

    public GetEvent(Context context, final String eventId) {
	super(context, new BaseTaskCommander<Response<ArrayList<Event>>>() {

	    @Override
	    public Response<ArrayList<Event>> executeAsync(Context context, Object... params) {
		ServerProxy serverProxy = new ServerProxy(context);
		Response<ArrayList<Event>> response = new Response<ArrayList<Event>>();
		try {
		    // The argument order here is token, member id, event id, which differs from
		    // GetEventDetails, where the event id comes before the member id.
		    ArrayList<Event> data = serverProxy.getEvent(
			    Config.getPref(context, "token"), 
			    Config.getPref(context, "MEMBER_ID"),
			    eventId);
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
