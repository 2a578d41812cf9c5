/*
 * Tells the server that the logged-in member will not attend an event, and turns the result or
 * failure into a status-coded Response. The first argument to executeAsync must be the event ID as
 * a String. The token and member ID come from stored preferences, and the outcome is status 1 with
 * the Boolean result, 4 for a connectivity failure, 8 for a data failure, or 16 when the data
 * failure wraps a MessageException.
 */
package com.selnenia.jamhour.threading.tasks;

import android.content.Context;

import com.selnenia.jamhour.Config;
import com.selnenia.jamhour.data.exceptions.MessageException;
import com.selnenia.jamhour.data.server.ServerProxy;
import com.selnenia.jamhour.threading.BaseTask;
import com.selnenia.jamhour.threading.Response;
import com.obtalia.reloaded.networking.exceptions.ConnectivityException;
import com.obtalia.reloaded.networking.exceptions.DataException;

public class DoNotAttend extends BaseTask<Response<Boolean>> {

    public DoNotAttend(Context context) {
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... objects) {
                String eventID  = (String) objects[0];
                Boolean result = null;
                ServerProxy server = new ServerProxy(context);
                Response<Boolean> response = new Response<>();

                try {
                    // Status 1 is set only after the server call returns, so any exception below
                    // leaves the status at the value its catch block sets.
                    result = server.doNotAttend(Config.getPref(context, "token"),
                            Config.getPref(context, "MEMBER_ID"), eventID);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    response.setStatus(8);
                    response.setExtra(e);
                    // A MessageException cause overrides status 8 with 16 and replaces the extra
                    // with that cause, so callers can reach its message directly.
                    if (e.getCause() != null) {
                        if (e.getCause() instanceof MessageException) {
                            response.setStatus(16);
                            response.setExtra(e.getCause());
                        } else {
                            e.printStackTrace();
                        }
                    }
                }


                return response;
            }
        });
    }

}
