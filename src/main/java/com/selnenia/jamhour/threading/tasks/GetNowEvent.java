/*
 * Retrieves a page of events from the proxy's getNowEvents call on a background task. The five
 * caller params are combined with two stored preferences, the token and MEMBER_ID, and sent in one
 * request. The resulting list is wrapped in a Response. Connectivity and data exceptions are
 * caught and turned into status codes, with the exception stored as extra. Unchecked exceptions
 * from the casts are not caught.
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

/**
 * Background task listing one page of events from getNowEvents, sorted and filtered by event
 * type. Status 1 means success, 4 connectivity, 8 data, 16 server message.
 */
public class GetNowEvent extends BaseTask<Response<ArrayList<Event>>> {
    /**
     * The constructor only wires the commander into BaseTask. Work starts when BaseTask invokes
     * executeAsync.
     */
    public GetNowEvent(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Event>>>() {
            @Override
            public Response<ArrayList<Event>> executeAsync(Context context, Object... params) {
               // Five String params in order: date, page, rows, sort, event type id.
               // All five indices are read, so fewer params throw before any request.
               String date = (String) params[0];
               String page = (String) params[1];
               String rows = (String) params[2];
               String sort = (String) params[3];
               String eventTypeId = (String) params[4];

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Event>> actionResult = new Response<>();
                try {
                    // The order sent is token, MEMBER_ID, date, page, rows, sort, eventTypeId. The
                    // caller's date is first among its own params, and page comes before rows.
                    ArrayList<Event> events = proxy.getNowEvents(Config.getPref(context, "token"),Config.getPref(context,"MEMBER_ID"),date,page,rows,sort,eventTypeId);
                    actionResult.setStatus(1);
                    // A null or empty event list is stored unchanged with status 1.
                    actionResult.setData(events);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    actionResult.setStatus(4);
                    actionResult.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    actionResult.setStatus(8);
                    actionResult.setExtra(e);
                    // The MessageException check runs after status 8 is set. A matching cause
                    // overwrites it with 16 and replaces the extra with the cause.
                    if (e.getCause() != null && e.getCause() instanceof MessageException) {
                        actionResult.setStatus(16);
                        actionResult.setExtra(e.getCause());
                    }
                }
                return actionResult;
            }
        });
    }
}
