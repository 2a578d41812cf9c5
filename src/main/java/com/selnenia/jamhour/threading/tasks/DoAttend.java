/*
 * Registers attendance at an event on the server in the background and returns the Boolean reply
 * in a Response. The stored token and member id go with the event id, and each failure kind maps
 * to its own status code.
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

public class DoAttend extends BaseTask<Response<Boolean>> {
    public DoAttend(Context context) {
        super(context, new BaseTaskCommander<Response<Boolean>>() {
            @Override
            public Response<Boolean> executeAsync(Context context, Object... params) {
                // Only params[0] is read, as the event id, and it must be a String.
                String eventId = (String) params[0];

                ServerProxy proxy = new ServerProxy(context);
                Response<Boolean> response = new Response<>();
                try {
                    // Status 1 with the Boolean is set only if doAttend returns without throwing.
                    Boolean result = proxy.doAttend(Config.getPref(context, "token"), Config.getPref(context, "MEMBER_ID"), eventId);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // Status 8 holds the DataException, unless its cause is a MessageException,
                    // which gives status 16 with that cause.
                    response.setStatus(8);
                    response.setExtra(e);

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
