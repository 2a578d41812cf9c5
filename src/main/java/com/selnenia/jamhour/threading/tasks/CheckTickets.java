/*
 * Checks ticket counts for an event on the server in the background and returns the server's
 * string reply in a Response. The stored token and member id go with the four params, and each
 * failure kind maps to its own status code.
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

public class CheckTickets extends BaseTask<Response<String>> {
    public CheckTickets(Context context) {
        super(context, new BaseTaskCommander<Response<String>>() {
            @Override
            public Response<String> executeAsync(Context context, Object... params) {
                // Params are eventId followed by the regular, adult and kid counts, all as Strings
                // passed on unchanged; a missing or non-String param throws on the background
                // thread.
                String eventId = (String) params[0];

                String regularTickets = (String) params[1];
                String adultTickets = (String) params[2];
                String kidTickets = (String) params[3];


                ServerProxy proxy = new ServerProxy(context);
                Response<String> response = new Response<>();
                try {
                    // Status 1 with the reply string is set only if checkTickets returns without
                    // throwing.
                    String result = proxy.checkTickets(Config.getPref(context, "token"), Config.getPref(context, "MEMBER_ID"), eventId, regularTickets, adultTickets, kidTickets);
                    response.setStatus(1);
                    response.setData(result);
                } catch (ConnectivityException e) {
                    e.printStackTrace();
                    response.setStatus(4);
                    response.setExtra(e);
                } catch (DataException e) {
                    // A MessageException cause lifts status 8 to 16 and puts that cause in extra
                    // in place of the DataException.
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
