/*
 * Loads the list of event types using only the stored token and reports the result as a Response
 * status instead of a thrown exception, leaving any params passed to executeAsync unread. Success
 * sets status 1 with the list, and a ConnectivityException sets 4. A DataException sets 8, which
 * is raised to 16 with its cause as extra when that cause is a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.EventType;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

public class GetEventTypes extends BaseTask<Response<ArrayList<EventType>>> {

	public GetEventTypes(Context context) {
		super(context, new BaseTaskCommander<Response<ArrayList<EventType>>>() {

			@Override
			public Response<ArrayList<EventType>> executeAsync(Context context,
					Object... params) {
				ServerProxy serverProxy = new ServerProxy(context);
				Response<ArrayList<EventType>> response = new Response<ArrayList<EventType>>();
				try {
					ArrayList<EventType> data = serverProxy.getEventType(Config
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
					// This replaces the status 8 and extra set just above, so the response ends
					// with one or the other, never both.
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
