package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.entities.Member;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

import java.util.ArrayList;

/**
 * Fetches the attendees of the event whose id is given as the first param.
 */
public class GetAttendees extends BaseTask<Response<ArrayList<Member>>> {

    public GetAttendees(Context context) {
        super(context, new BaseTaskCommander<Response<ArrayList<Member>>>() {
            @Override
            public Response<ArrayList<Member>> executeAsync(Context context, Object... params) {
                // The event id must be passed as a String at index 0. Other params are ignored.
                String eventId = (String) params[0];

                ServerProxy proxy = new ServerProxy(context);
                Response<ArrayList<Member>> response = new Response<ArrayList<Member>>();
                ArrayList<Member> members;
                try {


                    // The stored token and the event id both go to the proxy. ConnectivityException
                    // and DataException become statuses, and other exceptions escape.
                    members = proxy.getAttendees(Config.getPref(context, "token"), eventId);

                    response.setStatus(1);
                    response.setData(members);

                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    e.printStackTrace();
                    response.setStatus(8);
                    response.setExtra(e);
                    if (e.getCause() != null) {
                        // With a MessageException cause, the status is 16 and the extra is the
                        // cause instead of the DataException.
                        if (e.getCause() instanceof MessageException) {
                            response.setStatus(16);
                            response.setExtra(e.getCause());
                        }

                    }
                }
                return response;
            }
        });
    }
}
